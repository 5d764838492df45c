package platform.client.app.receiver.peripheral.detector;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.app.receiver.peripheral.PeripheralBean;

import app.logging.Logger;

public class SdCardDetector implements PeripheralDetector {
    @Override
    public PeripheralBean detect(Context paramContext, Intent paramIntent) {
        String actionString = paramIntent.getAction();
        boolean b = TextUtils.equals(actionString, Intent.ACTION_MEDIA_MOUNTED);
        if (b) {
            Uri uri = paramIntent.getData();
            Logger.logDebug(()->"sdcard mounted");
            return uri != null ? new PeripheralBean
                    (3,
                            uri.toString(),
                            "SD卡",
                            true) : null;

        } else if (TextUtils.equals(actionString, Intent.ACTION_MEDIA_UNMOUNTED)) {
                Logger.logDebug(()->"sdcard unmounted");
            Uri uri = paramIntent.getData();

            return uri != null ? new PeripheralBean
                    (3, uri.toString(),
                            "SD卡",
                            false) : null;
        }

        return null;
    }
}
