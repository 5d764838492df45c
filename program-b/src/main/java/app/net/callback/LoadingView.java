/*
 * Contract for a view that can show and hide a loading indicator.
 */
package app.net.callback;

public interface LoadingView {

    void showLoading();

    void hideLoading();
}
