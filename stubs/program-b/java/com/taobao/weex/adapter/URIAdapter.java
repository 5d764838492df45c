/* Stand-in for the Alibaba Weex SDK (com.taobao.weex), which no registry serves: only the members program B calls. */
package com.taobao.weex.adapter;

import android.net.Uri;

import com.taobao.weex.WXSDKInstance;

public interface URIAdapter {
    Uri rewrite(String bundleURL, String type, Uri uri);

    Uri rewrite(WXSDKInstance instance, String type, Uri uri);
}
