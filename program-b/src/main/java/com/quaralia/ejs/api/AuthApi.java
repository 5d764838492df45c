package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.EjsFragmentHost;
import app.jsbridge.AuthJsApi;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 鉴权相关的JS接口
 */
public class AuthApi implements IBridgeImpl {
    public static String RegisterName = "auth";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methods = new ArrayList<>();
        methods.add("getUserAuthCode");
        return methods;
    }

    @Override
    public void callMethod(String methodName, EjsFragmentHost fragment, EJSWebView webView, JSONObject param, Callback callback) {
        if ("getUserAuthCode".equals(methodName)) {
            getUserAuthCode(fragment, webView, param, callback);
        }
    }

    /**
     * 获取用户授权码
     */
    public void getUserAuthCode(EjsFragmentHost webLoader, EJSWebView view, JSONObject param, Callback callback) {
        AuthJsApi.d(webLoader, view, param, callback);
    }
}
