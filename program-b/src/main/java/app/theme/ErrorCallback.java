/*
 * Callback interface with one no-argument method, invoked on error.
 */
package app.theme;

public interface ErrorCallback {
    void invoke();
}
