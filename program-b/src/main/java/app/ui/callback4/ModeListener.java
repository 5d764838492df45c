/*
 * Callback pair that signals a mode being switched on and switched off.
 */
package app.ui.callback4;

public interface ModeListener {
    void onActivate();

    void onDeactivate();
}
