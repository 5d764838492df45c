/*
 * Switch control callbacks: a message, text with a flag, checked state and enabled state.
 */
package app.callback;

public interface SwitchView {
    void showSwitchMessage(String msg);

    void setSwitchText(boolean b, String message);

    void setSwitchChecked(boolean b);

    void setSwitchEnabled(boolean b);
}
