/*
 * Decides whether a JS bridge API, named by module and method, may be called from a given page,
 * using name lists read from string-array resources plus the registered API maps. canIUse runs the
 * checks in a fixed order and returns AVAILABLE_CODE or one negative code, which
 * getUnavailableReason turns into a message. All lists are built in static initialisers when the
 * class loads, so AppContext must already hold the application by then.
 */
package com.quaralia.ejs.jsbridge;

import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;

import app.common.AppContext;
import floatwindow.control.AppletTaskManager;
import app.ejs.page.EjsFragmentHost;

import kotlin.collections.SetsKt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 专门管理api可用性的策略
 */
public class JSApiEnable {
    /**
     * 公开api，非小程序环境下免鉴权
     */
    public final static Map<String, Set<String>> PUBLIC_EXPOSED_API = getApiConfigList(R.array.public_exposed_api);
    /**
     * 小程序环境下不可用的api
     */
    public final static Map<String, Set<String>> MIDEVIK_UNABLE_LIST = getApiConfigList(R.array.midevik_unable_list);
    /**
     * 卡片中不可用的api
     */
    public final static Map<String, Set<String>> CARD_UNABLE_LIST = getApiConfigList(R.array.card_unable_list);
    /**
     * api跨平台，但在Android上不支持，所以要卡调用
     */
    public final static Map<String, Set<String>> ANDROID_UNSUPPORT_LIST = getApiConfigList(R.array.android_unsupport_list);
    /**
     * Android上才有的api
     */
    public final static Map<String, Set<String>> ANDROID_SPECIFIC_LIST = getApiConfigList(R.array.android_specific_list);
    /**
     * 不对外暴露的内置api
     */
    public final static Map<String, Set<String>> HIDDEN_LIST = getApiConfigList(R.array.hidden_list);
    /**
     * 仅小程序环境可用的api
     */
    public final static Map<String, Set<String>> MIDEVIK_SPECIFIC_LIST = getApiConfigList(R.array.midevik_specific_list);
    /**
     * 系统级api
     */
    public final static Map<String, Set<String>> SYSTEM_LEVEL_LIST = getApiConfigList(R.array.system_level_list);
    /**
     * 已经标记废弃的方法列表
     */
    public final static Map<String, Set<String>> DEPRECATED_LIST = getApiConfigList(R.array.deprecated_list);

    /**
     * 匹配模块下所有方法的通配符
     */
    public final static String METHOD_NAME_ALL_PATTERN = "*";

    /**
     * 判断api是否在数组清单内
     *
     * @param list   名单
     * @param module api的模块
     * @param method api模块下的方法名
     * @return 是否包含在列表内
     */
    public static boolean isApiInList(Map<String, Set<String>> list, String module, String method) {
        // A module mapped to "*" matches every one of its methods; a module absent from the list
        // or mapped to null matches nothing. E.g. with {"ui": {"toast"}}, ("ui","toast") matches
        // but ("ui","alert") does not.
        if (list.containsKey(module)) {
            Set<String> methods = list.get(module);
            if (methods == null) {
                return false;
            }
            return methods.contains(method) || methods.contains(METHOD_NAME_ALL_PATTERN);
        }
        return false;
    }

    /**
     * Reads the array as key/value pairs: each even entry is a module name and the following odd
     * entry holds its method names separated by single spaces. E.g. ["ui", "toast alert"] gives
     * {"ui": {"toast","alert"}}. The loop runs length/2 times, so a trailing unpaired entry is
     * dropped, and a repeated module key replaces its earlier set.
     */
    public static Map<String, Set<String>> getApiConfigList(int resId) {
        String[] cfgArr = AppContext.getApplication().getResources().getStringArray(resId);
        Map<String, Set<String>> result = new HashMap<>();
        for (int i = 0; i < cfgArr.length / 2; i++) {
            String key = cfgArr[i * 2].trim();
            String value = cfgArr[i * 2 + 1].trim();
            // Splitting on a single space means two adjacent spaces put an empty string into the
            // method set.
            String[] values = value.split(" ");
            result.put(key, SetsKt.setOf(values));
        }
        return result;
    }

    /**
     * Results of canIUse: 1 means usable and each negative value names why not;
     * getUnavailableReason maps them to messages.
     */
    public static final int AVAILABLE_CODE = 1;
    public static final int UNAVAILABLE_CODE_UNKNOW = 0;
    public static final int UNAVAILABLE_CODE_MIDEVIK_UNABLE = -1;
    public static final int UNAVAILABLE_CODE_MIDEVIK_SPECIFIC = -2;
    public static final int UNAVAILABLE_CODE_ISV_UNSUPPORT = -3;
    public static final int UNAVAILABLE_CODE_SYSTEM_LEVEL = -4;
    public static final int UNAVAILABLE_CODE_AUTH_NEED = -5;
    public static final int UNAVAILABLE_CODE_CARD_UNABLE = -6;
    public static final int UNAVAILABLE_API_MOT_EXISTS = -10;
    public static final int UNAVAILABLE_CODE_DATA_ERROR = -11;
    public static final int UNAVAILABLE_CODE_API_DEPRECATED = -12;
    public static final int UNAVAILABLE_CODE_ANDROID_UNSUPPORT = -13;

    /**
     * Each helper below tests one resource list through isApiInList, so "*" entries apply to all
     * of them.
     */
    public static boolean isEpth5Specific(String module, String method) {
        return isApiInList(MIDEVIK_SPECIFIC_LIST, module, method);
    }

    public static boolean isPublicApi(String module, String method) {
        return isApiInList(PUBLIC_EXPOSED_API, module, method);
    }

    public static boolean isEpth5UnableApi(String module, String method) {
        return isApiInList(MIDEVIK_UNABLE_LIST, module, method);
    }

    public static boolean isCardUnableApi(String module, String method) {
        return isApiInList(CARD_UNABLE_LIST, module, method);
    }

    public static boolean isSysLevel(String module, String method) {
        return isApiInList(SYSTEM_LEVEL_LIST, module, method);
    }

    public static boolean isDeprecated(String module, String method) {
        return isApiInList(DEPRECATED_LIST, module, method);
    }

    public static boolean isAndroidUnsupport(String module, String method) {
        return isApiInList(ANDROID_UNSUPPORT_LIST, module, method);
    }

    /**
     * A null auth counts as not registered, which canIUse reports as UNAVAILABLE_API_MOT_EXISTS.
     */
    public static boolean isJsApiExists(JSBridgeAuth auth, String module, String method) {
        if (auth == null) {
            return false;
        }
        Map<String, IBridgeImpl> regMap = auth.getCustomRegisteredApiMap();

        // A module entry in the page's own registry that reports method names decides the answer
        // alone, even when the method is absent there; only otherwise is the global JSBridge
        // registry consulted.
        if (regMap != null && regMap.get(module) != null && regMap.get(module).provideMethodNames() != null) {
            return regMap.get(module).provideMethodNames().contains(method);
        }
        IBridgeImpl impl = JSBridge.registeredApiMap.get(module);
        return impl != null && impl.provideMethodNames().contains(method);
    }

    /**
     * ISV在小程序环境下不可用系统级api
     *
     * @param epth5Host 小程序信息
     * @return api的可用性以及error类别
     */
    public static int isSysApiCanUseInMidevik(Epth5Bean epth5Host) {
        // ISV applets are refused; any exception while reading the detail, including a null
        // epth5Host, yields UNAVAILABLE_CODE_DATA_ERROR instead of propagating.
        try {
            if (epth5Host.epth5Detail != null && epth5Host.epth5Detail.getIsisv()) {
                return UNAVAILABLE_CODE_ISV_UNSUPPORT;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return UNAVAILABLE_CODE_DATA_ERROR;
        }
        return AVAILABLE_CODE;
    }

    /**
     * 返回api的可用性以及error类别
     *
     * @return api的可用性以及error类别
     */
    public static int canIUse(EjsFragmentHost fragment, String module, String method) {
        // The checks run in order and the first match wins, so a deprecated API returns -12 even
        // if it is also unregistered or unauthorised.
        if (fragment == null || module == null || method == null) {
            return UNAVAILABLE_CODE_DATA_ERROR;
        } else if (isDeprecated(module, method)) {
            return UNAVAILABLE_CODE_API_DEPRECATED;
        } else if (isAndroidUnsupport(module, method)) {
            return UNAVAILABLE_CODE_ANDROID_UNSUPPORT;
        } else if (isAndroidUnsupport(module, method)) {
            return UNAVAILABLE_CODE_ANDROID_UNSUPPORT;
        } else if (fragment.getNavStyle() != null && isCardUnableApi(module, method)) {
            return UNAVAILABLE_CODE_CARD_UNABLE;
        } else {
            // The page's auth object serves both the registration check and the authorisation
            // rules of the non-applet branch below.
            JSBridgeAuth jsAuth = fragment.getPageController().getAuth();
            if (!isJsApiExists(jsAuth, module, method)) {
                return UNAVAILABLE_API_MOT_EXISTS;
            } else if (isEpth5Specific(module, method)) {
                // Applet-only APIs need an applet environment for this page; system-level ones are
                // further limited by isSysApiCanUseInMidevik.
                Epth5Bean epth5Host = AppletTaskManager.getEnvOfHost(fragment);
                if (epth5Host != null) {
                    if (isSysLevel(module, method)) {
                        return isSysApiCanUseInMidevik(epth5Host);
                    }
                    return AVAILABLE_CODE;
                } else {
                    return UNAVAILABLE_CODE_MIDEVIK_SPECIFIC;
                }
            } else {
                // For APIs that are not applet-only, an applet environment applies the applet deny
                // list first and then the system-level restriction; a system-level API inside a
                // non-ISV applet ends up available.
                Epth5Bean epth5Host = AppletTaskManager.getEnvOfHost(fragment);
                if (epth5Host != null) {
                    if (isEpth5UnableApi(module, method)) {
                        return UNAVAILABLE_CODE_MIDEVIK_UNABLE;
                    }
                    if (isSysLevel(module, method)) {
                        return isSysApiCanUseInMidevik(epth5Host);
                    }
                    return AVAILABLE_CODE;
                } else {
                    //不在小程序内的，公开API或系统域名下视为可用，其他API都要系统级判定和鉴权判定
                    if (jsAuth.isAuthEnable() && !JSApiEnable.isPublicApi(module, method)
                            && !jsAuth.isSysDomain(fragment.getWebView().getUrl())) {
                        // Reached only with auth enabled, a non-public API and a URL outside the
                        // system domain: system-level APIs are refused outright and others need
                        // successful auth. E.g. a non-public, non-system-level API on a page whose
                        // auth has not succeeded returns -5.
                        if (isSysLevel(module, method)) {
                            return UNAVAILABLE_CODE_SYSTEM_LEVEL;
                        } else if (!jsAuth.isAuthSuccess()) {
                            return UNAVAILABLE_CODE_AUTH_NEED;
                        }
                    }
                    // Auth disabled, a public API, a system-domain URL or a passed auth all end
                    // here as available.
                    return AVAILABLE_CODE;
                }
            }
        }
    }

    /**
     * Codes without a case, AVAILABLE_CODE and UNAVAILABLE_CODE_UNKNOW among them, fall through to
     * the default unknown-error message.
     */
    public static String getUnavailableReason(int code) {
        switch (code) {
            case UNAVAILABLE_CODE_MIDEVIK_UNABLE:
                return "当前不可用";
            case UNAVAILABLE_CODE_MIDEVIK_SPECIFIC:
                return "仅小程序可用";
            case UNAVAILABLE_CODE_ISV_UNSUPPORT:
                return "isv不可调用此api";
            case UNAVAILABLE_CODE_SYSTEM_LEVEL:
                return "系统级api";
            case UNAVAILABLE_CODE_AUTH_NEED:
                return "api未鉴权";
            case UNAVAILABLE_CODE_CARD_UNABLE:
                return "卡片不可用";
            case UNAVAILABLE_API_MOT_EXISTS:
                return "api未注册";
            case UNAVAILABLE_CODE_DATA_ERROR:
                return "数据异常";
            case UNAVAILABLE_CODE_API_DEPRECATED:
                return "方法不支持";
            case UNAVAILABLE_CODE_ANDROID_UNSUPPORT:
                return "Android平台不支持此api";
            default:
                return "未知错误";
        }

    }
}
