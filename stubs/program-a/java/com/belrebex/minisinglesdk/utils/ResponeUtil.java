// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belrebex.component.util.Jsons;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 把调用结果回传给小程序页面
 */
public class ResponeUtil {
    /**
     * 为false时下一次回调的字符串按原样传给页面，不再转义为JS字符串，用后恢复为true
     */
    public static boolean shouldEscapes = true;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * callbackId(result)
     */
    public static void callJsNew(WebView webview, String callbackId, Object result) {
        if (webview == null || TextUtils.isEmpty(callbackId)) {
            shouldEscapes = true;
            return;
        }
        callJs(webview, callbackId + "(" + toJsArgument(result) + ")");
    }

    /**
     * callbackId(result)，结果按JSON传给页面
     */
    public static void callMiniJsNew(WebView webview, String callbackId, Object result) {
        shouldEscapes = false;
        callJsNew(webview, callbackId, result instanceof String ? result : Jsons.toJson(result));
    }

    /**
     * 以 evaluateJavascript 回调，结果已是JSON
     */
    public static void callJsNewEvaluate(WebView webview, String callbackId, String result) {
        if (webview == null || TextUtils.isEmpty(callbackId)) {
            return;
        }
        String script = callbackId + "(" + result + ")";
        sHandler.post(() -> webview.evaluateJavascript(script, null));
    }

    /**
     * callbackId({code, data})
     */
    public static void callAppJs(WebView webview, int code, String callbackId, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("data", data);
        shouldEscapes = false;
        callJsNew(webview, callbackId, Jsons.toJson(map));
    }

    public static void callParentJs(WebView webview, String funcName, String params) {
        if (webview == null || TextUtils.isEmpty(funcName)) {
            return;
        }
        callJs(webview, "window.parent." + funcName + "(" + toJsArgument(params) + ")");
    }

    public static void callJsOnEvent(WebView webview, int code, String event, Object data) {
        if (webview == null) {
            return;
        }
        callJs(webview, "window.onEvent && window.onEvent(" + code + "," + JSONObject.quote(event) + "," + toJsArgument(data) + ")");
    }

    private static String toJsArgument(Object result) {
        String arg;
        if (result == null) {
            arg = "\"\"";
        } else if (result instanceof String) {
            String str = (String) result;
            arg = shouldEscapes ? JSONObject.quote(str) : str;
        } else if (result instanceof Number || result instanceof Boolean) {
            arg = result.toString();
        } else {
            arg = Jsons.toJson(result);
        }
        shouldEscapes = true;
        return arg;
    }

    private static void callJs(WebView webview, String script) {
        sHandler.post(() -> webview.loadUrl("javascript:" + script));
    }
}
