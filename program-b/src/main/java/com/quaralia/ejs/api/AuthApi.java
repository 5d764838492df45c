/*
 * Bridge module registered as auth that exposes one method, getUserAuthCode, and passes it to
 * AuthJsApi with the host, web view, parameters and callback. Any other method name reaching
 * callMethod is ignored without a reply. A static helper reads the configured SM2 key pair from
 * ConfigStore.
 */
package com.quaralia.ejs.api;

import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.common.ConfigStore;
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

    /**
     * 配置的国密SM2密钥对（公钥, 私钥），没有配置私钥时为 null
     */
    public static Pair<String, String> getConfiguredSMKey() {
        String privateKey = ConfigStore.instance.getString("sm2-private-key");
        // TextUtils.isEmpty treats a null or empty private key as unset; the public key may still
        // be empty in the returned pair.
        if (TextUtils.isEmpty(privateKey)) {
            return null;
        }
        return new Pair<>(ConfigStore.instance.getString("sm2-public-key"), privateKey);
    }
}
