/*
 * Update callbacks: show, show a message, or a dialog with URL and close options.
 */
package app.callback;

public interface UpdateView {
    void showUpdate();

    void showUpdateMessage(String s);

    void showUpdateDialog(String s, boolean isUrl, boolean isClose, String url);
}
