package com.belrebex.qoffice.biz.tv;

import com.belrebex.qoffice.biz.tv.model.SyncModel;

/**
 * Handles the big-screen (TV) sync pushes. No TV screen is in this app, so a sync has nobody to
 * act on it.
 */
public class TvUtil {

    public static void handleSync(SyncModel syncModel) {
    }
}
