/*
 * Callback interface with one no-argument method, invoked when ready.
 */
package app.theme;

public interface ReadyCallback {
    void invoke();
}
