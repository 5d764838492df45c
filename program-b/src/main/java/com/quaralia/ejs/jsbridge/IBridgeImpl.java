package com.quaralia.ejs.jsbridge;

import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.EjsFragmentHost;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>JSApi实现接口</p>
 */

public interface IBridgeImpl {

    /**
     * The names returned here decide whether a module method counts as registered in the
     * availability checks.
     */
    ArrayList<String> provideMethodNames();

    /**
     * @param method   方法名
     * @param fragment 容器页面本身
     * @param webView  调用者
     * @param param    参数封装
     * @param tag      回调
     */
    void callMethod(String method, EjsFragmentHost fragment, EJSWebView webView, JSONObject param, Callback tag);
}
