// Stand-in for the QQ open SDK (a vendor SDK that no registry serves). Sharing to QQ needs the QQ
// app and the vendor's service, so every share ends in onError with a "not available" UiError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ share not available", "stand-in: no QQ SDK in this build"));
        }
    }
}
