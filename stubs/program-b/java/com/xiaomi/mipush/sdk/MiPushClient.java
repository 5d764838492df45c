// Stand-in for the Xiaomi push SDK (not served by any registry). Only the member the app calls;
// there is no Xiaomi push service here, so setting an alias does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void setAlias(Context context, String alias, String category) {
    }
}
