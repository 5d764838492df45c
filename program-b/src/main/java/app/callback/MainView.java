/*
 * Main screen callbacks: title and selected-tab changes, plus start, resume, pause, stop and
 * refresh.
 */
package app.callback;

public interface MainView {
    void onTitleChanged(String s);

    void onTabSelected(String simpleName);

    void onStart();

    void onResume();

    void onStop();

    void onPause();

    void onRefresh();
}
