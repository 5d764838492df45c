// Stand-in for WMRouter's DefaultUriRequest (no registry serves WMRouter): a path plus extras and
// an optional request code; start() hands it to the stand-in Router.
package com.sankuai.waimai.router.common;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.Router;

/**
 * Carries only a path, extras and a request code; WMRouter's request also takes completion
 * listeners, intent flags and other options.
 */
public class DefaultUriRequest {

    private final Context mContext;
    private final String mUri;
    private final Bundle mExtras = new Bundle();
    private Integer mRequestCode;

    public DefaultUriRequest(Context context, String uri) {
        mContext = context;
        mUri = uri;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUri() {
        return mUri;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public Integer getRequestCode() {
        return mRequestCode;
    }

    public DefaultUriRequest putExtra(String name, boolean value) {
        mExtras.putBoolean(name, value);
        return this;
    }

    public DefaultUriRequest putExtra(String name, long value) {
        mExtras.putLong(name, value);
        return this;
    }

    public DefaultUriRequest putExtra(String name, String value) {
        mExtras.putString(name, value);
        return this;
    }

    public DefaultUriRequest putExtras(Bundle extras) {
        if (extras != null) {
            mExtras.putAll(extras);
        }
        return this;
    }

    public DefaultUriRequest activityRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public void start() {
        Router.startUri(this);
    }
}
