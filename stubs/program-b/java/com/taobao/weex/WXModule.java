/* Stand-in for the Alibaba Weex SDK (com.taobao.weex), which no registry serves: only the members program B calls. */
package com.taobao.weex;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
