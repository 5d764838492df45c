/* Stand-in for the Alibaba Weex SDK (com.taobao.weex), which no registry serves: only the members program B calls. */
package com.taobao.weex;

import android.view.View;

/** Told of an instance's rendering: its root view once made, and the outcome. */
public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
