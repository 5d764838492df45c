package com.belrebex.router.service;

import android.content.Context;

/**
 * IM entry points for other modules, looked up under the key "app".
 */
public interface ImService {

    /**
     * Opens the screen a clicked push notification points to: type, sender id and name, extra data.
     */
    void startPushActivity(Context context, int type, String from, String name, String extra);
}
