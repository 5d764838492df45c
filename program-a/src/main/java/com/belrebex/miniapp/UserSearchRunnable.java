/*
 * Runs a user search for a key, capped at a count, on whatever thread executes it, then posts the
 * results to the main thread to send them to the page as JSON.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.List;

class UserSearchRunnable implements Runnable {
    final String callbackId;
    final int count;
    final String key;
    final MiniController controller;

    UserSearchRunnable(MiniController controller, String key, int count, String callbackId) {
        this.controller = controller;
        this.key = key;
        this.count = count;
        this.callbackId = callbackId;
    }

    public void run() {
        List searchUsers = ServiceManager.getInstance().getSearchManager().getUserSearchManager().searchUsers(null, false, this.key, this.count);
        // Only the web view call moves to the main thread; the search itself stays on the thread
        // running run().
        Handlers.postMain(() -> {
            // The results are written with toJsonExpose rather than toJson, so that serializer's
            // rules apply to the user objects.
            ResponeUtil.callJsNew(this.controller.mWebview, this.callbackId, CommonUtils.toJsonExpose(searchUsers));
        });
    }
}
