package com.belrebex.router;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.Map;

/**
 * Starts router pages.
 */
public class RouterHelp {

    /**
     * Opens the page at path with each map entry as a string extra.
     */
    public static void navigationWithMap(Context context, String path, Map<String, String> params) {
        DefaultUriRequest request = new DefaultUriRequest(context, path);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.putExtra(entry.getKey(), entry.getValue());
            }
        }
        request.start();
    }
}
