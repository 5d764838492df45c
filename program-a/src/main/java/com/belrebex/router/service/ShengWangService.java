package com.belrebex.router.service;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The video meeting module, looked up under the key "shengwang"; absent when not installed.
 */
public interface ShengWangService {

    /**
     * Hands a video meeting message that arrived over IM (conversation id, message text) to the module.
     */
    void push(String cid, String message);

    Fragment getMeetingListFragmentInstance(boolean showTitle);

    void joinMeetByCode(Context context, long orgId, String meetCode);
}
