/*
 * Holds the state that decides whether a web page may call native bridge APIs, and routes each
 * bridge call to its implementation. Authorization combines a configured switch, an authSuccess
 * flag set by callers, and a match of the page host against the domain list from
 * ICommonInfoProvider. callJava parses the bridge URL and rechecks the domain of the last page in
 * history. It rejects unusable or unknown methods through JSApiEnable, stores callback names in
 * the static apiPortMap keyed by port, then dispatches to the implementation from
 * getRegisteredApi. unRegister resets the flag and every custom registration.
 */
package com.quaralia.ejs.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.service2.ServiceLocator;
import app.ejs.page.EjsFragmentHost;
import floatwindow.control.AppletTaskManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EJS调用权限认证
 */
public class JSBridgeAuth {
    /**
     * 存储自定义api的名称和方法
     */
    @Deprecated
    public Map<String, HashMap<String, Method>> ejsCustomMethods = new HashMap<>();
    /**
     * Custom API instances keyed by API name. getRegisteredApi looks here before
     * JSBridge.registeredApiMap, so a custom entry shadows a global one with the same name.
     * register fills it together with ejsCustomMethods, and unRegister swaps in an empty map.
     */
    public Map<String, IBridgeImpl> customRegisteredApiMap = new HashMap<>();
    /**
     * 记录权限
     */
    public volatile boolean authSuccess = false;
    /**
     * 权限认证是否启用
     */
    public boolean authEnable = "1".equals(AppContext.getApplication().getString(R.string.ejs_auth_enable));
    /**
     * 注册权限的url
     */
    public String registerUrl;
    /**
     * Created lazily by getGson; callJava calls getGson before parsing, and recordJsApiCalled
     * reuses the instance.
     */
    public Gson gson;


    /**
     * 回调函数
     */
    public static Map<String, String> apiPortMap;

    /**
     * Stores the callback name for a port so getPortCallBackFunc can take it later. The map is
     * created on first use, and an empty or null callback is not stored, which leaves any earlier
     * entry for that port in place. Being static and synchronized, one map is shared by all
     * instances and guarded by the class lock.
     */
    public static synchronized void addApiPort(String portName, String callBackFunc) {
        if (apiPortMap == null) {
            apiPortMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(callBackFunc))
            apiPortMap.put(portName, callBackFunc);
    }

    public static synchronized String getCallBackFunc(String param) {
        return getCallBackFuncFromParams(param, "callbackFunc");
    }

    /**
     * Parses param as a JSON object and returns String.valueOf the value under key. A missing key
     * gives the text "null" rather than an empty string. Input that is not an object, fails to
     * parse, or that Gson turns into null ends in the catch and gives "". Numbers come back in
     * Gson's double form, so {"callbackFunc":5} yields "5.0".
     */
    public static synchronized String getCallBackFuncFromParams(String param, String key) {
        try {
            Gson gson = new Gson();
            Map<String, Object> paramMap = gson.fromJson(param, new TypeToken<Map<String, Object>>() {
            }.getType());
            return String.valueOf(paramMap.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static synchronized String getCallbackIframeUid(String param) {
        // Same lookup for the callbackIframeUUid field; callJava stores the result under the port
        // plus "_iframeuuid".
        return getCallBackFuncFromParams(param, "callbackIframeUUid");
    }

    /**
     * Returns only the host part of the URL. Null or empty input, a relative path such as "/x"
     * that has no host, or a parse exception all give null.
     */
    public static String getDomain(String pageUrl) {
        String host = null;
        if (!TextUtils.isEmpty(pageUrl)) {
            try {
                Uri uri = Uri.parse(pageUrl);
                host = uri.getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return host;
    }

    /**
     * Hands out the stored callback once: a non-empty entry is removed as it is returned. For
     * example, addApiPort("p1", "cb") then getPortCallBackFunc("p1") twice yields "cb" and then
     * "". An unknown port, or a map never created, gives "".
     */
    public static synchronized String getPortCallBackFunc(String port) {
        if (apiPortMap != null && apiPortMap.containsKey(port)) {

            String callBackFunc = apiPortMap.get(port);
            if (TextUtils.isEmpty(callBackFunc)) {
                return "";
            } else {
                apiPortMap.remove(port);
                return callBackFunc;
            }
        } else {
            return "";
        }
    }

    private boolean notInSysAuthDomains(EJSBean ejsBean) {
        // A null bean counts as outside the list, so it never passes the domain check.
        if (ejsBean == null) {
            return true;
        }
        String url = ejsBean.pageUrl;
        return notInSysAuthDomains(url);

    }

    /**
     * Compares the page host with each authorized domain by exact string equality, so a subdomain
     * of a listed entry does not match. No host, a null or empty list, or no equal entry all
     * return true.
     */
    private boolean notInSysAuthDomains(String pageUrl) {
        String domain = getDomain(pageUrl);
        if (TextUtils.isEmpty(domain)) {
            return true;
        }
        String[] domains = ServiceLocator.findService(ICommonInfoProvider.class).getEjsAuthorizeDomains();
        if (domains != null && domains.length != 0) {
            for (String authDomain : domains) {
                if (TextUtils.equals(authDomain, domain)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否在系统授权域名列表中
     */
    public boolean isSysDomain(String pageUrl) {
        return !notInSysAuthDomains(pageUrl);
    }

    /**
     * 设置注册权限的url
     */
    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    /**
     * 判断是否是自定义api
     */
    public boolean isRegister(String registerUrl, String apiName) {
        // True only when the URL equals the one set through setRegisterUrl and the name was added
        // through register. Under TextUtils.equals two nulls are equal, so after unRegister a null
        // URL still compares equal, but the cleared map then makes the result false.
        return TextUtils.equals(this.registerUrl, registerUrl) && ejsCustomMethods.containsKey(apiName);
    }

    public void setAuthSuccess(boolean authSuccess) {
        this.authSuccess = authSuccess;
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    public boolean isAuthEnableAndIsSysDomain(EJSBean ejsBean) {
        // Needs both the configured switch and a listed host; a null bean yields false.
        return authEnable && !notInSysAuthDomains(ejsBean);
    }

    /**
     * 返回是否启用鉴权
     */
    public boolean isAuthEnable() {
        return authEnable;
    }

    /**
     * 优先在自定义api列表中查找
     */
    public IBridgeImpl getRegisteredApi(String object) {
        // An API name absent from both maps gives null, which callJava treats as nothing to
        // dispatch.
        if (customRegisteredApiMap.get(object) != null) {
            return customRegisteredApiMap.get(object);
        } else {
            return JSBridge.registeredApiMap.get(object);
        }
    }

    /**
     * 注册自定义api
     */
    @Deprecated
    public void register(String key, Class<? extends IBridgeImpl> clazz) {
        // The first registration of a key wins, and later calls with that key are ignored. The
        // method table comes from JSBridge.getAllMethod and the instance from the class's
        // no-argument constructor. If that constructor throws, the exception is printed, and the
        // key stays in ejsCustomMethods with no entry in customRegisteredApiMap.
        try {
            // 注册自定义api
            if (!ejsCustomMethods.containsKey(key)) {
                ejsCustomMethods.put(key, JSBridge.getAllMethod(clazz));
                customRegisteredApiMap.put(key, clazz.newInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消自定义api注入
     */
    public void unRegister() {
        // Each map is cleared and then replaced, so a map handed out earlier by
        // getCustomEjsMethods or getCustomRegisteredApiMap is left empty and no longer tracks this
        // object.
        authSuccess = false;
        registerUrl = null;
        ejsCustomMethods.clear();
        ejsCustomMethods = new HashMap<>();
        customRegisteredApiMap.clear();
        customRegisteredApiMap = new HashMap<>();
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 获取自定义注册的方法
     */
    @Deprecated
    public Map<String, HashMap<String, Method>> getCustomEjsMethods() {
        return ejsCustomMethods;
    }

    public Map<String, IBridgeImpl> getCustomRegisteredApiMap() {
        return customRegisteredApiMap;
    }

    /**
     * 检查权限，权限不足则直接返回
     *
     * @return 空字符串表示已交给对应接口执行，否则为失败原因
     */
    @Deprecated
    public String callJava(EjsFragmentHost ejsFragment, String url) {
        // Reports a message instead of throwing, because the Callback below needs the web view to
        // answer the page.
        if (ejsFragment == null || ejsFragment.getWebView() == null) {
            return "EJSContainer is null";
        }

        getGson();
        // The parts used below are port, API name, method name and parameter string, in that
        // order. With fewer than four parts the second part is treated as the failure text.
        String[] urlArr = JSBridge.parseUrl(url);

        Callback callback = new Callback(urlArr[0], ejsFragment.getWebView());
        if (urlArr.length < 4) {
            String message = urlArr[1];
            callback.applyFail(message);
            return message;
        }

        String apiKey = urlArr[1];
        String methodName = urlArr[2];
        String methodParam = urlArr[3];

        // Only with more than one page in history is the earlier authSuccess kept, and then only
        // if the last entry's host is listed. This step can clear the flag but never set it. A
        // single-page history skips the check.
        if (ejsFragment.getPageController() != null) {
            if (ejsFragment.getPageController().pageDelegate != null
                    && ejsFragment.getPageController().pageDelegate.getHistory() != null
                    && ejsFragment.getPageController().pageDelegate.getHistory().size() > 1) {
                // 页面栈中最后一个页面不在授权域名内时，视为鉴权失败
                List<String> pageUrlStack = ejsFragment.getPageController().pageDelegate.getHistory();
                String currentUrl = pageUrlStack.get(pageUrlStack.size() - 1);
                boolean isNotSysDomain = notInSysAuthDomains(currentUrl);
                authSuccess = authSuccess && !isNotSysDomain;
            }
        }

        // 小程序API不需要鉴权
        if (AppletTaskManager.isAppletHost(ejsFragment)) {
            // Both fields are written on this object, so the change also holds for later calls
            // through the same instance.
            authEnable = false;
            authSuccess = true;
        }

        // canIUse signals problems with negative codes, which getUnavailableReason turns into
        // text; zero or above lets the call go on.
        int resultCode = JSApiEnable.canIUse(ejsFragment, apiKey, methodName);
        if (resultCode < 0) {
            String tipMessage = apiKey + "." + methodName + "，不可用：" + JSApiEnable.getUnavailableReason(resultCode);
            callback.applyFail(tipMessage);
            return tipMessage;
        }
        // A missing API or method also gets its failure text from getUnavailableReason, through a
        // fixed code.
        if (!JSApiEnable.isJsApiExists(this, apiKey, methodName)) {
            String tipMessage = JSApiEnable.getUnavailableReason(-10);
            callback.applyFail(tipMessage);
            return tipMessage;
        }
        // The case-insensitive substring test is only a filter. getCallBackFunc looks up the exact
        // key, so a parameter spelled CallbackFunc passes here, finds no key, and the text "null"
        // is stored for the port.
        if (methodParam.toLowerCase().contains("callbackfunc")) {
            addApiPort(urlArr[0], getCallBackFunc(methodParam));
        }
        if (methodParam.toLowerCase().contains("callbackiframeuuid")) {
            // The separate key keeps the iframe id from overwriting the callback name stored for
            // the same port.
            addApiPort(urlArr[0] + "_iframeuuid", getCallbackIframeUid(methodParam));
        }

        // If no implementation is found, nothing is dispatched and "" is still returned. Otherwise
        // the implementation reports its own outcome through callback.
        if (getRegisteredApi(apiKey) != null) {
            JSBridge.callNewAndroidMethod(getRegisteredApi(apiKey), methodName, ejsFragment, methodParam, callback);
        }
        return "";
    }

    /**
     * 记录api调用日志
     */
    public void recordJsApiCalled(EjsFragmentHost ejsFragment, String api, boolean success) {
        // belong is "1" for an applet host, with the applet id as guid. Otherwise it is "2", with
        // the bean's h5appguid or the fallback "H5" as guid. successorfail is "1" or "0".
        Map<String, String> param = new HashMap<>();
        param.put("ejsapi", api);
        if (AppletTaskManager.isAppletHost(ejsFragment)) {
            param.put("belong", "1");
            param.put("guid", AppletTaskManager.getAppidOfHost(ejsFragment));
        } else {
            param.put("belong", "2");
            if (ejsFragment.getBean() != null && !TextUtils.isEmpty(ejsFragment.getBean().h5appguid)) {
                param.put("guid", ejsFragment.getBean().h5appguid);
            } else {
                param.put("guid", "H5");
            }
        }
        param.put("successorfail", success ? "1" : "0");

        // The record is serialized to JSON and sent as the log field of a write request to the
        // named component action, with no result callback.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "write");
        paramMap.put("log", getGson().toJson(param));
        paramMap.put("type", "4");
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation", paramMap, null);
    }
}
