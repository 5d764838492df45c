/*
 * Bridge module registered under the name "navigator": it reports no method names, and its
 * callMethod body does nothing with the page, parameters or callback.
 */
package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.EjsFragmentHost;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * EJS navigator 模块（容器注册时用到的名称）
 */
public class NavigatorApi implements IBridgeImpl {
    public static String RegisterName = "navigator";

    @Override
    public ArrayList<String> provideMethodNames() {
        // A fresh list is built on each call, so callers may add to it.
        return new ArrayList<>();
    }

    @Override
    public void callMethod(String methodName, EjsFragmentHost fragment, EJSWebView webView, JSONObject param, Callback callback) {
    }
}
