/* Stand-in for the Alibaba Weex SDK (com.taobao.weex), which no registry serves: only the members program B calls. */
package com.taobao.weex;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE, DATA_RENDER, JSON_RENDER
}
