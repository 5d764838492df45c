/*
 * Two-method hook for attach and detach notifications, with no arguments.
 */
package app.callback;

public interface Lifecycle {
    void onAttach();
    void onDetach();
}
