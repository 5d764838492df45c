/*
 * Callback that hands a single string result back to its caller.
 */
package app.privacy.callback;

public interface ValueCallback2 {
    void onResult(String result);
}
