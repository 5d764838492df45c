/*
 * Turns an incoming deep-link Uri into a redirect command, or null when the link is not
 * recognised. The one-argument getCommand accepts only the yiyangc scheme with a non-empty host
 * and passes the host and encoded path on to the four-argument form. That form matches the launch
 * host with a path starting with /main to a main-screen redirect, and the outershare host to a
 * share redirect built from a JSON object in the data query parameter.
 */
package com.belrebex.core.common;

import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.core.common.redirect.MainRedirect;
import com.belrebex.core.common.redirect.ShareRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class RedirectCommandFactory {

    public static final String HOST_MAIN = "launch";
    public static final String PATH_MAIN = "/main";
    public static final String HOST_SHARE = "outershare";

    /**
     * 生成command
     */
    public static RedirectCommand getCommand(Uri data, RedirectListener redirectListener) {
        // A wrong or missing scheme or an empty host gives null, so callers must handle a null
        // command.
        String scheme = data.getScheme();
        if (!TextUtils.isEmpty(scheme) && "yiyangc".equals(scheme)) {
            String host = data.getHost();
            if (!TextUtils.isEmpty(host)) {
                return getCommand(data, host, data.getEncodedPath(), redirectListener);
            }
        }
        return null;
    }

    /**
     * 生成Command
     */
    public static RedirectCommand getCommand(Uri data, String host, String path, RedirectListener redirectListener) {
        if (!TextUtils.isEmpty(host)) {
            // E.g. host launch with path /main/home gives MainRedirect; host launch with any other
            // path falls through to null.
            if (host.equals(HOST_MAIN)) {
                if (path.startsWith(PATH_MAIN)) {
                    return new MainRedirect("", redirectListener);
                }
            } else if (host.equals(HOST_SHARE)) {
                //分享
                String param = data.getQueryParameter("data");
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        // optString returns an empty string for a missing key, so absent fields
                        // never stop the redirect from being built.
                        String title = jsonObject.optString("title");
                        String desc = jsonObject.optString("desc");
                        String link = jsonObject.optString("link");
                        String pic = jsonObject.optString("pic");
                        String from = jsonObject.optString("from");
                        String icon = jsonObject.optString("icon");
                        return new ShareRedirect(title, redirectListener, desc, pic, link, from, icon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
