/*
 * Callbacks fired when a PopupMenu is shown and when it is dismissed.
 */
package app.ui.popup;

public interface PopupListener {

    void onShown(PopupMenu menu);

    void onDismissed(PopupMenu menu);

}
