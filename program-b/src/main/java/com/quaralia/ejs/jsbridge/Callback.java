/*
 * Answers one page call on its port. apply builds a {code, msg, result} response, turns it into a
 * script with JsCallbackBuilder and posts the loading of that script to the page's web view.
 * Success sends code 1 with an empty msg, failure sends code 0.
 */
package com.quaralia.ejs.jsbridge;

import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.jsbridge2.JsCallbackBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * JS调用的回调，结果按调用端口回传给页面
 */
public class Callback {
    private final String port;
    /**
     * Weak, so a pending callback does not keep a closed page's web view alive; once the view is
     * collected, responses are dropped.
     */
    private final WeakReference<EJSWebView> webViewRef;

    public Callback(String port, EJSWebView webView) {
        this.port = port;
        this.webViewRef = new WeakReference<>(webView);
    }

    public String getPort() {
        return port;
    }

    public EJSWebView getWebView() {
        return webViewRef.get();
    }

    public void applySuccess() {
        apply(1, "", null);
    }

    public void applySuccess(Object result) {
        apply(1, "", result);
    }

    public void applyFail(String msg) {
        apply(0, msg, null);
    }

    /**
     * 页面加载出错时通知页面
     */
    public void applyNativeError(String url, String description) {
        Map<String, Object> result = new HashMap<>();
        result.put("url", url);
        result.put("description", description);
        // The description serves as msg and is repeated in result beside the url.
        apply(0, description, result);
    }

    public void apply(int code, String msg, Object result) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("msg", msg == null ? "" : msg);
        response.add("result", toJson(result));
        final String script = JsCallbackBuilder.instance.buildCallbackScript(port, response, null);
        final EJSWebView webView = getWebView();
        if (webView != null) {
            // Posting lets apply be called from any thread, since the load then runs on the view's
            // thread.
            webView.post(() -> webView.loadUrl(script));
        }
    }

    private static JsonElement toJson(Object result) {
        if (result == null) {
            // A null result is sent as an empty object, not as JSON null.
            return new JsonObject();
        }
        if (result instanceof JsonElement) {
            return (JsonElement) result;
        }
        if (result instanceof JSONObject || result instanceof JSONArray) {
            return JsonParser.parseString(result.toString());
        }
        if (result instanceof Map) {
            return JsonParser.parseString(new JSONObject((Map<?, ?>) result).toString());
        }
        // Any other object is turned into a JSON tree by Gson from its fields.
        return new Gson().toJsonTree(result);
    }
}
