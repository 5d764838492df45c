/*
 * Callback interface with one no-argument method, invoked on dismissal.
 */
package app.theme;

public interface DismissCallback {
    void invoke();
}
