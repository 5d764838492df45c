/*
 * Item with a string key and a string value, plus a load call that reports through
 * ResponseCallback.
 */
package app.callback;

import android.content.Context;

import app.core.network.callback.ResponseCallback;

public interface ItemAccessor {
    String getKey();
    String getValue();
    void load(Context context, String item, ResponseCallback callback);
}
