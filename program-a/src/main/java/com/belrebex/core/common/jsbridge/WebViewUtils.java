/*
 * Wraps an error code in a one-field JSON object and sends its text to ResponeUtil.callJsNew under
 * the given callback id.
 */
package com.belrebex.core.common.jsbridge;

import org.json.JSONObject;

/**
 * 把错误回传给页面：callbackId 以 "_return_error" 结尾的调用要错误对象而不是弹框
 */
public class WebViewUtils {

    public static void callErrorJs(ProxyWebview webview, String callbackId, String errorCode) {
        JSONObject error = new JSONObject();
        try {
            // org.json removes the key when the value is null, so a null errorCode sends an empty
            // object, {}.
            error.put("error", errorCode);
        } catch (Exception ignored) {
        }
        ResponeUtil.shouldEscapes = false;
        ResponeUtil.callJsNew(webview, callbackId, error.toString());
    }
}
