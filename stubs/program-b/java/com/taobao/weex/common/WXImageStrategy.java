/* Stand-in for the Alibaba Weex SDK (com.taobao.weex), which no registry serves: only the members program B calls. */
package com.taobao.weex.common;

public class WXImageStrategy {
    public String placeHolder;
}
