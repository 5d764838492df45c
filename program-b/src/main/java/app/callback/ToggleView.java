/*
 * Single callback that sets visible and enabled state together in one call.
 */
package app.callback;

public interface ToggleView {
    void setToggle(boolean isVisible, boolean isEnabled);
}
