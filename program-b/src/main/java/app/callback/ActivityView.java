/*
 * Callback contract with a creation hook, an open-state query and a close hook.
 */
package app.callback;

public interface ActivityView {
    void onCreate2();
    boolean isOpen();
    void onClose();
}
