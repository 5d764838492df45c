/*
 * Handles the "miniH5" group of bridge calls that web pages make for mini applets. These calls
 * cover opening another applet with query-style extra data, closing the current applet and sending
 * result data back to the page that opened it, changing the navigation bar, checking for updates,
 * and fetching card packages into the host applet's cache folder. navigateTo and close share
 * miniH5ResultFragments: navigateTo records the opener under the target appId, and a later close
 * from that applet removes the entry and notifies the opener. checkerMap holds one PluginLoader
 * per appkey and version while a card download runs, so repeated applyCard calls reuse it until it
 * reports success or failure.
 */
package com.quaralia.ejs.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5CardDetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.midevik.bean.PluginJsonBean;
import com.quaralia.ejs.h5applets.bean.AppletsBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.common.AppContext;
import app.core.network.callback.ResponseCallback;
import app.plugin.PluginLoader;
import app.ui.contract.ActionDialogContract;
import app.ejs.page.EjsFragmentHost;
import app.theme.MainHeaderBinding;
import applets.page.AppletsPage;
import midevik.cache.Epth5CacheManager;
import floatwindow.control.AppletLauncher;
import floatwindow.control.AppletTaskManager;
import midevik.page.Epth5BasePage;

import io.reactivex.functions.Consumer;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniH5Api implements IBridgeImpl {

    public static String RegisterName = "miniH5";
    /**
     * Maps the appId opened by navigateTo to the host page that opened it. The references are
     * weak, so an opener destroyed in the meantime is not kept alive. A second navigateTo for the
     * same appId replaces the earlier opener.
     */
    public Map<String, WeakReference<EjsFragmentHost>> miniH5ResultFragments = new HashMap<>();

    /**
     * Keyed by appkey concatenated with version, so appkey "c1" and version "2.0" give "c12.0". An
     * entry is removed when its loader reports success or failure.
     */
    public Map<String, PluginLoader> checkerMap = new HashMap<>();


    /**
     * Picks the handler by method name. A name without a case falls through the switch, so its
     * callback is never answered.
     */
    @Override
    public void callMethod(String method, EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        switch (method) {
            case "navigateTo":
                navigateTo(fragmentHost, webView, params, callback);
                break;
            case "close":
                close(fragmentHost, webView, params, callback);
                break;
            case "onNavigateBack":
                onNavigateBack(fragmentHost, webView, params, callback);
                break;
            case "getEpointCodeInfo":
                getEpointCodeInfo(fragmentHost, webView, params, callback);
                break;
            case "setNavigationBarTitle":
                setNavigationBarTitle(fragmentHost, webView, params, callback);
                break;
            case "setNavigationBarColor":
                setNavigationBarColor(fragmentHost, webView, params, callback);
                break;
            case "checkForUpdate":
                checkForUpdate(fragmentHost, webView, params, callback);
                break;
            case "applyUpdate":
                applyUpdate(fragmentHost, webView, params, callback);
                break;
            case "applyCard":
                applyCard(fragmentHost, webView, params, callback);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add("navigateTo");
        list.add("close");
        list.add("onNavigateBack");
        list.add("getEpointCodeInfo");
        list.add("setNavigationBarTitle");
        list.add("setNavigationBarColor");
        list.add("checkForUpdate");
        list.add("applyUpdate");
        list.add("applyCard");
        return list;
    }

    /**
     * Fails at once without an appId. alive defaults to "0", and the launcher's third argument is
     * true only when alive equals "0".
     */
    public void navigateTo(EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        String appId = params.optString("appId");
        if (TextUtils.isEmpty(appId)) {
            callback.applyFail("缺少appId");
            return;
        }
        String path = params.optString("path");
        String alive = params.optString("alive", "0");
        String extraData = params.optString("extraData");
        //将json形式的extraData转换成 key=value 拼接的字符串
        if (!TextUtils.isEmpty(extraData)) {
            StringBuilder extras = new StringBuilder();
            // This parse has no try block, unlike the one in close, so extraData that is not a
            // JSON object throws out of this method. For example, {"a":"1","b":"2"} is turned into
            // "&a=1&b=2" by the loop.
            JsonObject jsonObject = new JsonParser().parse(extraData).getAsJsonObject();
            for (String key : jsonObject.keySet()) {
                extras.append("&")
                        .append(key)
                        .append("=")
                        .append(jsonObject.get(key).getAsString());
            }
            //去除开头的&
            extraData = StringsKt.trimStart(extras.toString(), '&');
        }

        AppletLauncher.openAppletWithParams(
                webView.getContext()
                , appId
                , TextUtils.equals(alive, "0")
                , path
                , extraData
        );
        // Stored after the launch so that close, run inside the opened applet, can find this host
        // by the same appId.
        miniH5ResultFragments.put(appId, new WeakReference<>(fragmentHost));
        // The callback is not answered here. Instead, its port is stored as the handler for the
        // OnPageResultMiniH5Close event on the opener's page controller.
        fragmentHost.getPageController().putEvent("OnPageResultMiniH5Close", callback.getPort());

    }

    public void close(EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        // Only a host that runs inside an applet environment can close. Any other host gets the
        // failure message at the end.
        Epth5Bean epth5Bean = AppletTaskManager.getEnvOfHost(fragmentHost);
        if (epth5Bean != null) {
            String appid = epth5Bean.getAppid();
            String extraData = params.optString("extraData");
            Map<String, String> keep = new HashMap<>();
            Map<String, Object> data = new HashMap<>(1);

            // extraData becomes the map of key to string value when it parses as a JSON object.
            // Otherwise the raw text is passed on. For example, {"k":"v"} gives {k=v}, "abc" fails
            // to parse and is sent as "abc", and a missing value or {} gives "".
            if (!TextUtils.isEmpty(extraData)) {
                keep.clear();
                try {
                    JsonObject jsonObject = new JsonParser().parse(extraData).getAsJsonObject();
                    for (String key : jsonObject.keySet()) {
                        keep.put(key, jsonObject.get(key).getAsString());
                    }
                } catch (Exception e) {
                    data.put("extraData", extraData);
                }
            }
            // data is still empty here only if no extraData was given or it parsed without error.
            if (data.isEmpty()) {
                if (keep.isEmpty()) {
                    data.put("extraData", "");
                } else {
                    data.put("extraData", keep);
                }
            }
            // Removing the entry means the opener receives the result at most once, even if close
            // is called again.
            WeakReference<EjsFragmentHost> previousFragmentRef = miniH5ResultFragments.remove(appid);
            if (previousFragmentRef != null) {
                EjsFragmentHost    previousFragmentHost = previousFragmentRef.get();
                if (previousFragmentHost != null) {
                    previousFragmentHost.getPageController().eventDispatcher.notifyPageResultMiniH5Close(data);
                }
            }


            String alive;
            // An explicit alive parameter wins. Otherwise the value comes from keepInMemory in
            // plugin.json: "dead" gives "0", while "alive" or any other value gives "1".
            if (params.has("alive")) {
                alive = params.optString("alive", "1");
            } else {
//                根据插件配置中的keepInMemory来判断
                PluginLoader pluginLoader = new PluginLoader(appid, epth5Bean.isDebug());
                PluginJsonBean pluginJsonBean = pluginLoader.getStore().loadPluginJson();
                String keepInMemory = pluginJsonBean.getKeepInMemory();
                if (TextUtils.equals(keepInMemory, "alive")) {
                    alive = "1";
                } else if (TextUtils.equals(keepInMemory, "dead")) {
                    alive = "0";
                } else {
                    alive = "1";
                }
            }
            // When alive is not "1", the applet's task is closed and the current task is brought
            // to the front. None of the success paths answer the callback.
            if (!TextUtils.equals(alive, "1")) {
                AppletTaskManager.closeAppid(appid);
                AppletTaskManager.moveCurrentTaskToFront();
            } else {
                // An applet that is no longer active is only closed, and no page is finished.
                if (!AppletTaskManager.isAppidActive(appid)) {
                    AppletTaskManager.closeAppid(appid);
                    return;
                }
                Activity topActivity = fragmentHost.getTopBar().getActivity();
                if (topActivity instanceof Epth5AppletsWebLoader) {
                    // Looks up the activities recorded for this task id. The first one stays in
                    // the background so the applet can resume; later pages are finished.
                    List<Activity> taskList = AppletTaskManager.taskActivities.get(topActivity.getTaskId());
                    // 任务中的第一个页面退到后台，其余页面直接结束
                    if (taskList != null && taskList.get(0) == topActivity) {
                        ((Epth5AppletsWebLoader)topActivity).moveToBackground();
                        return;
                    }
                    topActivity.finish();
                } else if (topActivity instanceof EJSWebLoader) {
                    EJSWebLoader ejsWebLoader = (EJSWebLoader) topActivity;
                    ejsWebLoader.finishWithAnimation();
                } else {
                    topActivity.finish();
                }
            }
        } else {
            callback.applyFail("关闭失败！");
        }
    }

    /**
     * Needs a navigation bar. It writes the callback port and the event key into params and hands
     * registration, and the answer to the callback, to EventApi.registerEvent. This mutates the
     * caller's params object.
     */
    public void onNavigateBack(EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        if (fragmentHost.getTopBar().getNavBar() == null) {
            callback.applyFail("设置失败");
            return;
        }
        try {
            params.put("port", callback.getPort());
            params.put("key", "OnClickMiniH5Close");
            EventApi.registerEvent(fragmentHost, webView, params, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
    }

    /**
     * Answers with appId, and with name only when the environment has detail data.
     */
    public void getEpointCodeInfo(EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        Epth5Bean epth5Bean = AppletTaskManager.getEnvOfHost(fragmentHost);
        if (epth5Bean != null) {
            HashMap<String, Object> extraData = new HashMap<>();
            extraData.put("appId", epth5Bean.getAppid());
            IEpth5DetailBean epth5DetailBean = epth5Bean.epth5Detail;
            if (epth5DetailBean != null) {
                extraData.put("name", epth5DetailBean.getName());
            }
            callback.applySuccess(extraData);
        } else {
            callback.applyFail("当前页面不支持");
        }
    }

    public void setNavigationBarTitle(EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        MainHeaderBinding mainHeaderBinding = fragmentHost.getTopBar().getNavBar();
        if (mainHeaderBinding == null) {
            callback.applyFail("设置失败");
            return;
        }
        // optString gives "" for a missing title, so calling this without a title clears the bar
        // title.
        mainHeaderBinding.setTitleText(params.optString("title"));
        callback.applySuccess();
    }

    /**
     * Only hosts that implement ActionDialogContract are supported, and at least one of the two
     * colors must be given.
     */
    public void setNavigationBarColor(EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        if (!(fragmentHost instanceof ActionDialogContract)) {
            callback.applyFail("当前页面不支持");
            return;
        }
        ActionDialogContract contract = (ActionDialogContract) fragmentHost;
        String frontColor           = params.optString("frontColor");
        String backgroundColor      = params.optString("backgroundColor");
        if (TextUtils.isEmpty(frontColor) && TextUtils.isEmpty(backgroundColor)) {
            callback.applyFail("设置失败");
            return;
        }
        // Both setters run on a copy of the presenter's current config even when one value is "".
        // The copy is then applied with false as the second argument.
        NavStyleConfig navStyleConfig = contract.getPresenter2().navStyleConfig.copy();
        navStyleConfig.setNavigationBarBackgroundColor(backgroundColor);
        navStyleConfig.setNavigationBarTextStyle(frontColor);
        contract.applyNavStyleConfig(navStyleConfig, false);
        callback.applySuccess();
    }

    public void checkForUpdate(EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        // A host that does not implement ActionDialogContract returns here without answering the
        // callback.
        if (!(fragmentHost instanceof ActionDialogContract)) {
            return;
        }
        ActionDialogContract presenter = (ActionDialogContract) fragmentHost;
        AppletsPage appletsPage = presenter.getPresenter2();
        if (appletsPage != null) {
            AppletsBean appletsBean = appletsPage.getEpth5Bean();
            // load runs on the RxJava io scheduler. There is no observeOn here, so the callback is
            // answered on that background thread, and the returned Disposable is discarded.
            appletsPage.getLoader().load(appletsPage.isFromServer(), appletsBean)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean s) throws Exception {
//                            "hasUpdate":"1"//1表示有，0表示没有
                            JSONObject result = new JSONObject();
                            // A true result from load becomes "1" and false becomes "0".
                            result.put("hasUpdate", s ? "1" : "0");
                            callback.applySuccess(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            callback.applyFail(throwable.getMessage());
                        }
                    });
        } else {
            callback.applyFail("数据异常");

        }
    }

    /**
     * Reports success only when the page's loader store already has a cached package. Every other
     * case, including a host of the wrong type, ends in the failure below.
     */
    public void applyUpdate(EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        if (fragmentHost instanceof ActionDialogContract) {
            ActionDialogContract presenter = (ActionDialogContract) fragmentHost;
            Epth5BasePage ePth5BasePage = presenter.getPresenter2();
            if (ePth5BasePage != null) {
                PluginLoader loader = ePth5BasePage.getLoader();
                if (loader != null && loader.getStore().hasCache()) {
                    callback.applySuccess();
                    return;
                }
            }
        }
        callback.applyFail("数据异常");
    }

    public void applyCard(EjsFragmentHost fragmentHost, EJSWebView webView, JSONObject params, Callback callback) {

        // isforce and isdebug are true only for the exact string "1". appkey, cardguid and version
        // are required.
        Boolean isforce = params.optString("isforce").equals("1");
        Boolean isdebug = params.optString("isdebug").equals("1");
        String appkey = params.optString("appkey");
        String cardguid = params.optString("cardguid");
        String version = params.optString("version");
        Object pluginLoadCallback = params.opt("onprogress");
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(cardguid) || TextUtils.isEmpty(version)) {
            callback.applyFail("参数缺失");
            return;
        }
        Epth5Bean host = AppletTaskManager.getEnvOfHost(fragmentHost);
        if (host == null) {
            callback.applyFail("当前页面不支持");
            return;
        }
        String cacheRootDir = Epth5CacheManager.getCacheRootDir(isdebug);

        // Cards are kept under <cache root>/<host appid>/cardlist/<appkey>, with the cache root
        // chosen by isdebug.
        String path = cacheRootDir + "/" + host.getAppid();
        final String dirPath = path + "/cardlist";

        // Rejects an appkey that would leave the cardlist folder. Without this check, "../x" would
        // make downloads and plugin.json reads point outside it.
        if (!isInsideDir(dirPath, appkey)) {
            callback.applyFail("参数错误");
            return;
        }

        File dir = new File(dirPath);
        // mkdir creates only the last folder and its result is ignored, so the host appid folder
        // must already exist for this to take effect.
        if (!dir.exists()) {
            dir.mkdir();
        }

        Callback progressCallback = null;
        // onprogress is used only when the bridge delivered it as a Callback object; any other
        // value means no progress reports.
        if (pluginLoadCallback != null && pluginLoadCallback instanceof Callback) {
            progressCallback = (Callback) pluginLoadCallback;
        }
        // A forced request skips the version check and always downloads.
        if (isforce) {
            downloadMiniCardH5BackgroundThread(params, dirPath, host, progressCallback, callback);
            return;
        }


        String jsonPath = dirPath + "/" + appkey + "/plugin.json";
        File file = new File(jsonPath);

        // If a cached plugin.json has exactly the requested version, status 1 is returned without
        // downloading. For example, cached "1.2" and requested "1.2" reply at once, while
        // requested "1.3" downloads.
        if (file.exists()) {
            String s = FilesKt.readText(file, Charsets.UTF_8);
            Gson gson = new Gson();
            PluginJsonBean mPluginJsonBean = gson.fromJson(s, PluginJsonBean.class);
            String filevlesion = mPluginJsonBean.getVersion();
            if (filevlesion.equals(version)) {
                Map<String, Object> data = new HashMap<>();
                data.put("status", 1);
                callback.apply(1, "success", data);
                return;
            }

        }

        downloadMiniCardH5BackgroundThread(params, dirPath, host, progressCallback, callback);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. For example, base
     * /c/cardlist with name "../x" gives /c/x, which does not start with "/c/cardlist/", so the
     * result is false. An empty name resolves to the base itself, which lacks the trailing
     * separator, so it is also false. An IOException also counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String name) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(dirPath, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each call starts a new thread, so the callbacks are answered from that thread or from the
     * loader's own threads.
     */
    private void downloadMiniCardH5BackgroundThread(JSONObject params, String dirPath, Epth5Bean host, Callback progressCallback, Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadMiniCardH5(params, dirPath, host, progressCallback, callback);
            }
        }).start();
    }

    @SuppressLint("CheckResult")
    private void downloadMiniCardH5(JSONObject params, String dirPath, Epth5Bean host, Callback progressCallback, Callback callback) {
        Boolean isdebug = params.optBoolean("isdebug");
        String appkey = params.optString("appkey");
        String cardguid = params.optString("cardguid");
        String version = params.optString("version");
        String host1 = params.optString("downloadurl");


        Epth5CacheManager mEpth5CacheManager = new Epth5CacheManager(appkey, host.epth5UriBean.isDebug());
        PluginLoader pluginLoader = null;

        // A loader that already exists for this appkey and version is reused and not configured
        // again. Only a new loader gets skipVerify, a download URL and card details.
        if (checkerMap.containsKey(appkey + version) && checkerMap.get(appkey + version) != null) {
            pluginLoader = checkerMap.get(appkey + version);
        } else {
            pluginLoader = new PluginLoader(appkey, host.epth5UriBean.isDebug(), mEpth5CacheManager);
            checkerMap.put(appkey + version, pluginLoader);

            pluginLoader.skipVerify = true;
            String aliveHost = AppletLauncher.getHost();
            // Without a downloadurl, the URL is built from the launcher host. For example,
            // cardguid "g1" with isdebug false gives host +
            // "mp/downloadcardmp?cardmpguid=g1&editiontype=1", and isdebug true gives
            // editiontype=0.
            if (TextUtils.isEmpty(host1)) {
                host1 = aliveHost + "mp/downloadcardmp?cardmpguid=" + cardguid + "&editiontype=" + (isdebug ? 0 : 1);
            }

            // Builds the card detail as JSON text, with cardguid also used as cardname and
            // updatetype set to realtime, and parses it into Epth5CardDetailBean for
            // notifyCardResult.
            String json = new StringBuffer()
                    .append("{")
                    .append("\"minih5type\":\"card\",")
                    .append("\"cardguid\":\"" + cardguid + "\",")
                    .append("\"cardname\":\"" + cardguid + "\",")
                    .append("\"downloadurl\":\"" + host1 + "\",")
                    .append("\"updatetype\":\"realtime\",")
                    .append("\"appkey\":\"" + appkey + "\",")
                    .append("\"params\":" + "{},")
                    .append("\"version\":\"" + version + "\",")
                    .append("\"isisv\":" + 0 + ",")
                    .append("\"md5\":\"" + appkey + "\"")
                    .append("}").toString();

            if (!URLUtil.isNetworkUrl(host1)) {
                AppContext app = null;
                callback.applyFail(app.getApplication().getString(R.string.midevik_load_server_download_url_error));
                return;
            }

            pluginLoader.notifyCardResult(new Gson().fromJson(json, Epth5CardDetailBean.class));
        }

        // Copy target dirPath/appkey is the same folder where applyCard looks for plugin.json.
        pluginLoader.addCopyTarget(dirPath + "/" + appkey);

        // Progress is forwarded as a double under the key "process", and only when a progress
        // callback was given.
        pluginLoader.addProgressListener((progress) -> {
            Map<String, Object> data = new HashMap<>();
            data.put("process", ((double) progress));
            if (progressCallback != null) {
                progressCallback.apply(1, "success", data);
            }
        });

        // The checkerMap entry is removed in both outcomes, so a later request builds a fresh
        // loader.
        pluginLoader.addCallback(new ResponseCallback<String>() {
            @Override
            public void onResponse(String data) {
                Map<String, Object> result = new HashMap<>();
                result.put("status", 1);
                callback.apply(1, "success", result);
                checkerMap.remove(appkey + version);
            }

            @Override
            public void onFailure(int eCode, String eMsg, JsonObject exception) {
                // If a plugin.json already exists in the card folder, the failure is reported as
                // status 1 success, so an earlier copy is still usable. Without one, the reply has
                // status 0 and the loader's message.
                Map<String, Object> result = new HashMap<>();

                File pluginJson = new File(dirPath + "/" + appkey + "/plugin.json");
                if (pluginJson.exists()) {
                    result.put("status", 1);
                    callback.apply(1, "success", result);
                } else {
                    result.put("status", 0);
                    callback.apply(0, eMsg, result);
                }
                checkerMap.remove(appkey + version);
            }


        });
    }

}
