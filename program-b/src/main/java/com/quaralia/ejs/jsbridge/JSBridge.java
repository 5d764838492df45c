/*
 * Static registry of bridge modules keyed by name. register instantiates a module class and
 * records its static bridge-shaped methods. parseUrl splits a page request into port, module,
 * method and parameter text. callNewAndroidMethod parses that text as a JSON object and passes it,
 * with the fragment's web view, to the module's callMethod.
 */
package com.quaralia.ejs.jsbridge;

import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.EjsFragmentHost;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * EJS的JS接口注册表：页面的调用 EpointJSBridge://模块:端口/方法?参数 按模块名分发给注册的实现
 */
public class JSBridge {
    /**
     * 模块名 - 接口实现
     */
    public static Map<String, IBridgeImpl> registeredApiMap = new HashMap<>();
    /**
     * 模块名 - 以静态方法暴露的接口
     */
    public static Map<String, HashMap<String, Method>> exposedMethods = new HashMap<>();
    /**
     * 额外注册的模块，容器创建时注册
     */
    public static Map<String, Class<? extends IBridgeImpl>> extraApiClazzMap = new HashMap<>();

    /**
     * A repeated name replaces both entries. The class needs an accessible no-argument
     * constructor; if creating it throws, the exception is only printed and neither map changes.
     */
    public static void register(String name, Class<? extends IBridgeImpl> clazz) {
        try {
            registeredApiMap.put(name, clazz.newInstance());
            exposedMethods.put(name, getAllMethod(clazz));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 类中形如 (EjsFragmentHost, EJSWebView, JSONObject, Callback) 的静态方法
     */
    public static HashMap<String, Method> getAllMethod(Class<?> clazz) {
        HashMap<String, Method> methods = new HashMap<>();
        // Only methods declared in the class itself count, not inherited ones; if two matches
        // share a name, whichever comes last is kept.
        for (Method method : clazz.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) && types.length == 4
                    && types[0] == EjsFragmentHost.class && types[1] == EJSWebView.class
                    && types[2] == JSONObject.class && types[3] == Callback.class) {
                methods.put(method.getName(), method);
            }
        }
        return methods;
    }

    /**
     * @return {端口, 模块, 方法, 参数}；格式不对时为 {端口, 失败原因}
     */
    public static String[] parseUrl(String url) {
        // Example: the prefix followed by map:12/open?%7B%7D gives {"12", "map", "open", "{}"}.
        if (url == null || !url.startsWith("EpointJSBridge://")) {
            return new String[]{"", "Illegal url"};
        }
        String rest = url.substring("EpointJSBridge://".length());
        int colon = rest.indexOf(':');
        // The slash is sought only after the colon, so the port is the text between them.
        int slash = colon < 0 ? -1 : rest.indexOf('/', colon);
        if (colon < 0 || slash < 0) {
            return new String[]{"", "Illegal url"};
        }
        String port = rest.substring(colon + 1, slash);
        int query = rest.indexOf('?', slash);
        String module = rest.substring(0, colon);
        String method = query < 0 ? rest.substring(slash + 1) : rest.substring(slash + 1, query);
        if (module.isEmpty() || method.isEmpty()) {
            // The port is already parsed, so this failure can still be answered on it.
            return new String[]{port, "Illegal url"};
        }
        String param = query < 0 ? "{}" : rest.substring(query + 1);
        try {
            // Decoding also turns + into a space; text the decoder rejects is kept as received.
            param = URLDecoder.decode(param, "utf-8");
        } catch (Exception e) {
            // 未编码的参数按原样使用
        }
        return new String[]{port, module, method, param.isEmpty() ? "{}" : param};
    }

    public static void callNewAndroidMethod(IBridgeImpl impl, String methodName, EjsFragmentHost fragment, String param, Callback callback) {
        JSONObject json;
        try {
            json = new JSONObject(param);
        } catch (Exception e) {
            // Text that is not a JSON object is answered as a failure with the parser's message,
            // and the module is never called.
            callback.applyFail(e.getMessage());
            return;
        }
        impl.callMethod(methodName, fragment, fragment.getWebView(), json, callback);
    }
}
