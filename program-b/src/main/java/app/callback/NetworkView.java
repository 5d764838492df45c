/*
 * Network state callbacks: ready, lost, and an error or a warning with its text.
 */
package app.callback;

public interface NetworkView {
    void onNetworkError(String errorType);
    void onNetworkReady();
    void onNetworkLost();
    void onNetworkWarning(String warningMessage);
}
