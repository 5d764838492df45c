/*
 * Single callback reporting a key together with its new string value.
 */
package app.callback;

public interface ValueListener {
    void onValueChanged(String key, String obtainValue);
}
