/*
 * Exposes key/value storage to web pages through a bridge. callMethod maps a method name to one
 * handler, and provideMethodNames lists the same twelve names. Most handlers read the string array
 * under "key", or walk the request object's own properties. They run the store access inside a
 * ResultTask Callable and turn the listener outcome into callback.applySuccess or applyFail. When
 * the host resolves to an Epth5Bean, the AppStorage for its appid and debug flag is used;
 * otherwise several handlers fall back to ConfigStore. Two static maps are shared by all
 * instances: per-app value transformers and an in-memory cache written by setLongCache.
 */
package com.quaralia.ejs.api;

import android.text.TextUtils;

import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.common.ConfigStore;
import app.common2.JsonUtils;
import app.storage2.AppStorage;
import app.storage2.ShareStorage;
import floatwindow.control.AppletTaskManager;
import app.ejs.page.EjsFragmentHost;
import app.service2.ServiceLocator;
import app.task.ResultTask;
import app.common.task.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorageApi implements IBridgeImpl {
    /**
     * Public, static and not final, so any code can reassign it.
     */
    public static String RegisterName = "storage";

    //region Epth5PlatformParamTemplateFun
    public static final Map<String, Epth5PlatformParamTemplateFun> FUNS_MAP = new HashMap<>();
    /**
     * Written only by setLongCache in this class and never read here; values stay in memory while
     * the class is loaded.
     */
    public static final Map<String, String> longCacheMap = new HashMap<>();//内存级的缓存

    /**
     * A second registration under the same key replaces the earlier transformer.
     */
    public static void registerEpth5PlatformParamTemplateFun(String appPkgName, Epth5PlatformParamTemplateFun fun) {
        FUNS_MAP.put(appPkgName, fun);
    }

    /**
     * Drops every transformer, so later platform-param reads return the raw stored values.
     */
    public static void releaseEpth5PlatformParamTemplateFun() {
        FUNS_MAP.clear();
    }

    /**
     * Rewrites a stored platform value before it is returned to the page; it receives whatever
     * getPlatformString gave, which may be empty.
     */
    public interface Epth5PlatformParamTemplateFun {
        /**
         * @param originValue 存储的原始值
         * @return 转换后的value
         */
        String onGetEpth5PriParam(String originValue);
    }
    //endregion

    @Override
    public void callMethod(String methodName, EjsFragmentHost host, EJSWebView webView, JSONObject object, Callback callback) {
        // Unmatched names fall to default and do nothing, so the callback is never answered for
        // them. A new handler must be added both here and in provideMethodNames.
        switch (methodName) {
            case "getBusinessRestUrl":
                getBusinessRestUrl(host, webView, object, callback);
                break;
            case "getItem":
                getItem(host, webView, object, callback);
                break;
            case "setItem":
                setItem(host, webView, object, callback);
                break;
            case "removeItem":
                removeItem(host, webView, object, callback);
                break;
            case "clear":
                clear(host, webView, object, callback);
                break;
            case "setShareItem":
                setShareItem(host, webView, object, callback);
                break;
            case "getShareItem":
                getShareItem(host, webView, object, callback);
                break;
            case "removeShareItem":
                removeShareItem(host, webView, object, callback);
                break;
            case "getPlatformShareParam":
                getPlatformShareParam(host, webView, object, callback);
                break;
            case "getPlatformPrivateParam":
                getPlatformPrivateParam(host, webView, object, callback);
                break;
            case "getPlatformParam":
                getPlatformParam(host, webView, object, callback);
                break;
            case "setLongCache":
                setLongCache(host, webView, object, callback);
                break;
            default:
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Builds a fresh list on every call, so a caller that modifies it does not affect later
        // calls.
        ArrayList<String> methods = new ArrayList<>();
        methods.add("getBusinessRestUrl");
        methods.add("getItem");
        methods.add("setItem");
        methods.add("removeItem");
        methods.add("clear");
        methods.add("setShareItem");
        methods.add("getShareItem");
        methods.add("removeShareItem");
        methods.add("getPlatformShareParam");
        methods.add("getPlatformPrivateParam");
        methods.add("getPlatformParam");
        methods.add("setLongCache");
        return methods;
    }

    /**
     * Wipes the whole AppStorage of the current applet. Unlike setItem and removeItem, it has no
     * ConfigStore fallback: without an applet the Callable throws, and that message is what
     * onFailed passes to the page.
     */
    public void clear(final EjsFragmentHost host, EJSWebView webView, JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // A null env selects the failure branch.
                Epth5Bean env = AppletTaskManager.getEnvOfHost(host);
                if (env != null) {
                    AppStorage.getInstance(env.getAppid(), env.isDebug()).clearAll();
                } else {
                    throw new Exception("仅小程序环境可用");
                }
                return "";
            }
        }, new ResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });
    }

    /**
     * Runs directly, without ResultTask, so the callback is answered before this method returns.
     * The reply holds a single business-rest-url entry.
     */
    public void getBusinessRestUrl(EjsFragmentHost host, EJSWebView webView, JSONObject object, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("business-rest-url", ServiceLocator.getService(ICommonInfoProvider.class).getBusinessRestUrl());
        callback.applySuccess(result);
    }

   /**
    * Replies with a map from each requested name to its value. new String[0] is passed as the
    * fallback array for toStringArray.
    */
   public void getItem(final EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                String[] keys = JsonUtils.toStringArray(object.optJSONArray("key"), new String[0]);
                Map<String, Object> result = new HashMap<>();
                Epth5Bean env = AppletTaskManager.getEnvOfHost(host);
                if (env != null) {
                    // Each key walks four stores until one gives a non-empty string: the applet
                    // value, the applet's platform value, the user-shared value, then the global
                    // shared value. Example: if token is empty in AppStorage but set for the user,
                    // the user value is returned and getShared is not read. If all four are empty,
                    // the last result is stored, empty or null.
                    for (String key : keys) {
                        AppStorage appStorage = AppStorage.getInstance(env.getAppid(), env.isDebug());
                        String itemString = appStorage.getString(key);
                        //当前从应用存储数中往下读，直到有返回
                        if (TextUtils.isEmpty(itemString)) {
                            itemString = appStorage.getPlatformString(key);
                            if (TextUtils.isEmpty(itemString)) {
                                itemString = ShareStorage.getUserString(key);
                                if (TextUtils.isEmpty(itemString)) {
                                    itemString = ShareStorage.getShared(key);
                                }
                            }
                        }
                        result.put(key, itemString);
                    }
                } else {
                    // Outside an applet only ConfigStore is read. The "" + key concatenation turns
                    // a null key into the text null.
                    String itemString;
                    for (String key : keys) {
                        itemString = ConfigStore.instance.getString("" + key);
                        result.put(key, itemString);
                    }
                }
                return result;
            }
        }, new ResultListener<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                callback.applySuccess(stringObjectMap);
            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });
    }

    /**
     * Needs an applet. Each key gets the platform value passed through the appid's transformer, if
     * one is registered, then falls back to ShareStorage.getShared and finally ConfigStore.
     */
    public void getPlatformParam(final EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                String[] keys = JsonUtils.toStringArray(object.optJSONArray("key"), new String[0]);
                Map<String, Object> result = new HashMap<>();
                String itemString = "";
                Epth5Bean env = AppletTaskManager.getEnvOfHost(host);
                if (env != null) {
                    String appid = env.getAppid();
                    boolean debug = env.isDebug();
                    for (String key : keys) {
                        // A failed read or transform is only printed, so the key still goes on to
                        // the shared and ConfigStore fallbacks instead of failing the whole
                        // request.
                        try {
                            itemString = AppStorage.getInstance(appid, debug).getPlatformString(key);
                            if (FUNS_MAP.containsKey(appid)) {
                                itemString = FUNS_MAP.get(appid).onGetEpth5PriParam(itemString);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Emptiness is tested after the transformer runs, so an empty transformed
                        // value also falls back. Example: stored abc, transformer returns empty,
                        // shared value xyz; the page receives xyz.
                        if (TextUtils.isEmpty(itemString)) {
                            itemString = ShareStorage.getShared(key);
                        }
                        if (TextUtils.isEmpty(itemString)) {
                            itemString = ConfigStore.instance.getString("" + key);
                        }
                        result.put(key, itemString);
                    }
                } else {
                    throw new Exception("仅小程序可用");
                }
                return result;
            }
        }, new ResultListener<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                callback.applySuccess(stringObjectMap);
            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });
    }

    /**
     * Returns only the applet's platform value, transformed when a transformer is registered for
     * the appid, with no fallback. Empty values are returned as they are. Unlike getPlatformParam,
     * an exception from the read or the transformer is not caught and propagates out of call.
     */
    public void getPlatformPrivateParam(final EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                String[] keys = JsonUtils.toStringArray(object.optJSONArray("key"), new String[0]);
                Map<String, Object> result = new HashMap<>();
                Epth5Bean env = AppletTaskManager.getEnvOfHost(host);
                if (env != null) {
                    String appid = env.getAppid();
                    boolean debug = env.isDebug();
                    for (String key : keys) {
                        String itemString = AppStorage.getInstance(appid, debug).getPlatformString(key);
                        if (FUNS_MAP.containsKey(appid)) {
                            itemString = FUNS_MAP.get(appid).onGetEpth5PriParam(itemString);
                        }
                        result.put(key, itemString);
                    }
                } else {
                    throw new Exception("仅小程序可用");
                }
                return result;
            }
        }, new ResultListener<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                callback.applySuccess(stringObjectMap);
            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });
    }

    /**
     * Reads only the global shared store. The host is never consulted, so this works outside an
     * applet too.
     */
    public void getPlatformShareParam(final EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                String[] keys = JsonUtils.toStringArray(object.optJSONArray("key"), new String[0]);
                Map<String, Object> result = new HashMap<>();
                for (String key : keys) {
                    result.put(key, ShareStorage.getShared(key));
                }
                return result;
            }
        }, new ResultListener<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                callback.applySuccess(stringObjectMap);
            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });
    }

    /**
     * Reads each key from ShareStorage.getUserString, the same store getItem tries third. It
     * ignores the host and needs no applet.
     */
    public void getShareItem(EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                String[] keys = JsonUtils.toStringArray(object.optJSONArray("key"), new String[0]);
                Map<String, Object> result = new HashMap<>();
                for (String key : keys) {
                    result.put(key, ShareStorage.getUserString(key));
                }
                return result;
            }
        }, new ResultListener<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                callback.applySuccess(stringObjectMap);

            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });
    }

    /**
     * Deletes the keys from the applet's AppStorage, or from ConfigStore outside an applet.
     * Platform and shared values reached by getItem's fallbacks are left in place, so getItem can
     * still return a value for a removed key.
     */
    public void removeItem(final EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<String>() {
            @Override
            public String call() {
                String[] keys = JsonUtils.toStringArray(object.optJSONArray("key"), null);
                //NullPointerException if param is null
                Epth5Bean env = AppletTaskManager.getEnvOfHost(host);
                if (env != null) {
                    for (String key : keys) {
                        AppStorage.getInstance(env.getAppid(), env.isDebug()).deleteKey(key);
                    }
                } else {
                    for (String key : keys) {
                        ConfigStore.instance.removeKey("" + key);
                    }
                }
                return "";
            }
        }, new ResultListener<String>() {
            @Override
            public void onSuccess(String ignore) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });
    }

    /**
     * Removes keys through ShareStorage.removeShared, the store setShareItem writes to; values
     * read by getUserString are not touched.
     */
    public void removeShareItem(EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<String>() {
            @Override
            public String call() {
                String[] keys = JsonUtils.toStringArray(object.optJSONArray("key"), null);
                for (String key : keys) {
                    ShareStorage.removeShared(key);
                }
                return "";
            }
        }, new ResultListener<String>() {
            @Override
            public void onSuccess(String ignore) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });
    }

    /**
     * Stores every top-level property of the request as a key. optString gives text for non-string
     * values, so {"a":1} stores a as "1". Writes go to AppStorage inside an applet, otherwise to
     * ConfigStore.
     */
    public void setItem(final EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<String>() {
            @Override
            public String call() {
                Iterator<String> keys = object.keys();
                Epth5Bean env = AppletTaskManager.getEnvOfHost(host);
                if (env != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = object.optString(key);
                        AppStorage.getInstance(env.getAppid(), env.isDebug()).putString(key, value);
                    }
                } else {
                    String key, value;
                    while (keys.hasNext()) {
                        key = keys.next();
                        value = object.optString(key);
                        ConfigStore.instance.putString("" + key, value);
                    }
                }
                return "";
            }
        }, new ResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });

    }

    /**
     * Runs directly without ResultTask and copies each property as text into the static
     * longCacheMap. Keys are not split by appid, so equal keys sent from different applets
     * overwrite each other.
     */
    public void setLongCache(EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        Iterator<String> keys = object.keys();
        String key, value;
        while (keys.hasNext()) {
            key = keys.next();
            value = object.optString(key);
            longCacheMap.put(key, value);
        }
        callback.applySuccess();
    }

    /**
     * Writes each property as text to the global shared store with no applet check.
     * getPlatformShareParam, and the last fallback of getItem and getPlatformParam, read these
     * values back.
     */
    public void setShareItem(EjsFragmentHost host, EJSWebView webView, final JSONObject object, final Callback callback) {
        new ResultTask().execute(new Callable<String>() {
            @Override
            public String call() {
                Iterator<String> keys = object.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next();
                    ShareStorage.putShared(key, object.optString(key));
                }
                return "";
            }
        }, new ResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable error) {
                callback.applyFail(error.getMessage());
            }
        });
    }

}
