/*
 * Sends results back into a page by loading javascript: URLs. Each URL calls a named function with
 * the result converted to a JS literal, and every call is posted to the main looper. The static
 * shouldEscapes flag is a one-shot switch: a caller clears it before one call, and toJsArgument or
 * an early return sets it back to true.
 */
package com.belrebex.core.common.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrebex.component.util.Jsons;

import org.json.JSONObject;

/**
 * 把调用结果回传给页面：执行页面传来的回调函数 callbackId(result)
 */
public class ResponeUtil {
    /**
     * 为false时下一次回调的字符串按原样传给页面，不再转义为JS字符串，用后恢复为true
     */
    public static boolean shouldEscapes = true;

    /**
     * Bound to the main looper, so replies that start on background threads, such as the upload
     * latches in SchemaController, still reach the WebView on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * A null result is no answer: the page's dispatcher hands on what a synchronous action returns, and an action
     * that answers by itself returns nothing (void), so answering null would answer it a second time, empty.
     */
    public static void callJsNew(ProxyWebview webview, String callbackId, Object result) {
        if (webview == null || TextUtils.isEmpty(callbackId) || result == null) {
            shouldEscapes = true;
            return;
        }
        callJs(webview, callbackId + "(" + toJsArgument(result) + ")");
    }

    /**
     * 带结果码的回调：callbackId(code, data)
     */
    public static void callAppJs(ProxyWebview webview, int code, String callbackId, String data) {
        if (webview == null || TextUtils.isEmpty(callbackId)) {
            shouldEscapes = true;
            return;
        }
        // The code goes in unquoted as a number. Example: code 200, callbackId cb and data hi
        // produce the script cb(200,"hi").
        callJs(webview, callbackId + "(" + code + "," + toJsArgument(data) + ")");
    }

    public static void callParentJs(ProxyWebview webview, String funcName, String params) {
        if (webview == null || TextUtils.isEmpty(funcName)) {
            return;
        }
        // Runs the function on window.parent. In a top-level page window.parent is the window
        // itself, so the call then reaches the page's own function.
        callJs(webview, "window.parent." + funcName + "(" + toJsArgument(params) + ")");
    }

    public static void callJsOnEvent(ProxyWebview webview, int code, String event, String data) {
        if (webview == null) {
            return;
        }
        // The window.onEvent && guard makes the script a no-op when the page has not defined
        // onEvent. The event name is always quoted, whatever the value of shouldEscapes.
        callJs(webview, "window.onEvent && window.onEvent(" + code + "," + JSONObject.quote(event) + "," + toJsArgument(data) + ")");
    }

    public static void callJsOnEvent(ProxyWebview webview, int code, String event, Exception e) {
        // A null exception sends an empty string. A null message becomes the four-letter text
        // null, through String.valueOf.
        callJsOnEvent(webview, code, event, e == null ? "" : String.valueOf(e.getMessage()));
    }

    /**
     * Strings are quoted with JSONObject.quote unless escaping was switched off; numbers and
     * booleans are inserted bare; other objects go through Jsons. Example: "a" becomes "\"a\"" in
     * the script, 3 stays 3, and a list becomes its JSON array.
     */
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
        // Reset after every conversion, so one cleared flag affects only the very next argument
        // built.
        shouldEscapes = true;
        return arg;
    }

    private static void callJs(ProxyWebview webview, String script) {
        // The script is prefixed with javascript: and loaded into the current page, where it runs
        // in the page's context.
        sHandler.post(() -> webview.loadUrl("javascript:" + script));
    }
}
