// Stand-in for WMRouter's DefaultRootUriHandler (no registry serves WMRouter): maps each
// @RouterUri path to its Activity and starts it with the request's extras.
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.core.AnnotatedClasses;

import java.util.HashMap;
import java.util.Map;

public class DefaultRootUriHandler {

    private static final String TAG = "WMRouterStandIn";
    private final Context mContext;
    private Map<String, Class<?>> mPages;

    public DefaultRootUriHandler(Context context) {
        mContext = context;
        AnnotatedClasses.setContext(context);
    }

    public void startUri(DefaultUriRequest request) {
        // Only the path is matched here, while WMRouter also matches the scheme and host given on
        // @RouterUri.
        String path = pathOf(request.getUri());
        Class<?> page = pages().get(path);
        Context context = request.getContext() != null ? request.getContext() : mContext;
        // An unmatched path is only logged here, while WMRouter reports it to the request's
        // completion listener as not found.
        if (page == null) {
            Log.w(TAG, "no page registered for " + request.getUri());
            return;
        }
        Intent intent = new Intent(context, page);
        intent.putExtras(request.getExtras());
        if (context instanceof Activity) {
            if (request.getRequestCode() != null) {
                ((Activity) context).startActivityForResult(intent, request.getRequestCode());
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private synchronized Map<String, Class<?>> pages() {
        if (mPages == null) {
            mPages = new HashMap<>();
            for (Class<?> c : AnnotatedClasses.get()) {
                RouterUri uri = c.getAnnotation(RouterUri.class);
                if (uri != null && Activity.class.isAssignableFrom(c)) {
                    for (String path : uri.path()) {
                        mPages.put(pathOf(path), c);
                    }
                }
            }
        }
        return mPages;
    }

    private static String pathOf(String uri) {
        if (uri == null) {
            return "";
        }
        if (uri.contains("://")) {
            String path = Uri.parse(uri).getPath();
            return path == null ? "" : path;
        }
        int query = uri.indexOf('?');
        return query >= 0 ? uri.substring(0, query) : uri;
    }
}
