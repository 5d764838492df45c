package app.ui.dialog;

/**
 * Data of the dialog DialogUtils.showCancelableCustomDialog shows.
 */
public class DialogItem {
}
