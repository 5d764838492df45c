// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import android.content.Context;

/**
 * 网络是否可用，交给应用自己的 {@link com.belrebex.base.core.utils.NetworkUtils}
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return context != null && com.belrebex.base.core.utils.NetworkUtils.isNetworkAvailable(context);
    }
}
