/*
 * Callbacks for a cleanup step, reporting a boxed success flag and a count.
 */
package app.callback;

public interface CleanupView {
    void onDestroy();
    void onCleanup();
    void onCleanupResult(Boolean success, int count);
}
