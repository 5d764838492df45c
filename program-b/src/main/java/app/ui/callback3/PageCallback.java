/*
 * Callback for a load, reporting its start, a bitmap with a flag, or an error code and message.
 */
package app.ui.callback3;

import android.graphics.Bitmap;

public interface PageCallback {
    void onStart();

    void onLoaded(Bitmap bitmap, boolean flag);

    void onError(int code, String message);
}
