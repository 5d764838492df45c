/*
 * Two callbacks that mark the start and the end of a refresh.
 */
package app.callback;

public interface RefreshView {
    void onRefreshStart();
    void onRefreshEnd();
}
