/*
 * Maps media mount and unmount broadcasts to type-3 beans whose sign is the intent's data URI,
 * active on mount and inactive on unmount; other actions or a missing URI give null.
 */
package platform.client.app.receiver.peripheral.detector;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.app.receiver.peripheral.PeripheralBean;

import app.logging.Logger;

public class SdCardDetector implements PeripheralDetector {
    @Override
    public PeripheralBean detect(Context context, Intent intent) {
        String actionString = intent.getAction();
        boolean mounted = TextUtils.equals(actionString, Intent.ACTION_MEDIA_MOUNTED);
        if (mounted) {
            Uri uri = intent.getData();
            Logger.logDebug(()->"sdcard mounted");
            // The URI string becomes the sign, so the unmount bean carries the same sign and name
            // as the mount bean.
            return uri != null ? new PeripheralBean
                    (3,
                            uri.toString(),
                            "SD卡",
                            true) : null;

        } else if (TextUtils.equals(actionString, Intent.ACTION_MEDIA_UNMOUNTED)) {
                Logger.logDebug(()->"sdcard unmounted");
            Uri uri = intent.getData();

            return uri != null ? new PeripheralBean
                    (3, uri.toString(),
                            "SD卡",
                            false) : null;
        }

        return null;
    }
}
