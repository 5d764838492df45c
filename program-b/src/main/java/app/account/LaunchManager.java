/*
 * Runs launch-time work for LaunchContract: it fetches portal tabs, app config, gesture settings
 * and version support, caches results in ConfigStore and JsonStore, and reports each outcome to a
 * ResponseCallback. loadFestival is the main path: on an io thread it wipes login state if the
 * platform address or app key changed since loadProviderConfig ran, stores launch pictures, start
 * parameters and feature flags, then answers on the main thread. hideLaunch drains crash files in
 * the background.
 */
package app.account;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.api.DeviceRequests;
import app.api.MobileApi;
import app.api.SecurityRequests;
import app.callback.LaunchContract;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common.file.FileUtils;
import app.common2.StorageDirs;
import app.component.manager.ComponentManager;
import app.crash.CrashReporter;
import app.image.util.JsonStore;
import d.j.m.channel.MessageChannelManager;
import app.core.network.callback.ResponseCallback;
import app.net.observer.ApiObserver;
import app.net.observer.BaseObserver;
import app.net.observer.BaseTransformer;
import d.j.g.client.net.LoadingTransformers;
import uikit.security.lock.state.GestureLockState;
import app.service2.ServiceLocator;
import app.storage2.ShareStorage;
import app.task.ResultTask;
import app.util.DownloadCallback;
import app.util.DownloadHelper;
import app.util.VersionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class LaunchManager implements LaunchContract {
    /**
     * Created on first use by loadLaunchImage and reused by later calls.
     */
    public ResultTask configLoader;
    /**
     * Looked up in the constructor before loadProviderConfig, which dereferences it; every
     * server-facing method reads login, user and platform data through it.
     */
    public ICommonInfoProvider infoProvider;
    public final Gson gson;

    /**
     * Null until loadFestival finishes parsing, then the provider's app key as re-read after
     * initEMPParams.
     */
    public String clientId;
    /**
     * Snapshot of the provider's platform URL and app key taken by loadProviderConfig;
     * clearStaleConfig compares the provider's current values against it, and loadFestival doesn't
     * refresh it.
     */
    public String platformUrl;
    public String appKey;

    public LaunchManager() {
        infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        loadProviderConfig();
        readInitFlags();
        gson = new Gson();
    }

    /**
     * Returns at once when the JSON stored under "params_startappparams" already equals params, so
     * nothing below reruns unless the set changed. Keys in the old set but absent from the new one
     * are overwritten with "": old {a, b} and new {b, c} saves "a" as "", then stores b and c if
     * non-empty.
     */
    public void saveStartParams(JsonObject params) {
        if (JsonStore.isStoredJsonEqual("params_startappparams", params)) return;

        String hasOld = ConfigStore.instance.getString("params_startappparams");
        JsonObject oldParams = null;
        try {
            // When nothing is stored yet Gson yields null and the finally substitutes an empty
            // object; a parse exception still propagates once the finally has run.
            oldParams = gson.fromJson(hasOld, new TypeToken<JsonObject>() {
            }.getType());
        } finally {
            oldParams = oldParams == null ? new JsonObject() : oldParams;
        }

        Set<String> oldIds = oldParams.keySet();
        Set<String> currentIds = params.keySet();
        for (String oldId : oldIds) {
            if (!currentIds.contains(oldId)) {
                JsonStore.saveString(oldId, "");
            }
        }
        JsonStore.saveJsonObject("params_startappparams", params, false);

        String channelId = "";
        String restUrl = "";
        String mqttIp = "";
        for (Map.Entry<String, JsonElement> param : params.entrySet()) {
            String key = param.getKey();
            // Each value must be a JSON primitive; a nested object or null value makes getAsString
            // throw out of this method.
            String value = param.getValue().getAsString();
            if (!TextUtils.isEmpty(value)) {
                JsonStore.saveString(key, value, false, true);
            }
            // The three message-* keys are collected in the same pass; a missing one stays "" when
            // handed to configureChannel.
            if (TextUtils.equals("message-channel-id", key)) {
                channelId = value;
            }
            if (TextUtils.equals("message-rest-url", key)) {
                restUrl = value;
            }
            if (TextUtils.equals("message-mqtt-uri", key)) {
                mqttIp = value;
            }
        }

        MessageChannelManager.getInstance().configureChannel(channelId, restUrl, mqttIp);
        ShareStorage.importParams(params);
    }

    public void readInitFlags() {
        ConfigStore cache = ConfigStore.instance;
        String initUrl = cache.getString("app-init-jump-url");
        boolean afterCheck = TextUtils.isEmpty(cache.getString("key_isFirst"));
    }

    /**
     * Snapshots the provider's platform URL and app key into the fields clearStaleConfig checks;
     * the platform and security type getters are called but their results aren't kept.
     */
    public void loadProviderConfig() {
        platformUrl = infoProvider.getPlatformRestUrl();
        appKey = infoProvider.getAppKey();
        infoProvider.getPlatformType();
        infoProvider.getSecurityType();
    }

    /**
     * Fetches the available portals and caches "tablist" under "tab_list_" plus the user's
     * loginid, then reports success with null.
     */
    @Override
    public void loadLaunchConfig(ResponseCallback<Void> listener) {
        MobileApi.getAvailablePortals()
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {

                    // With a cached tab list for this user the failure becomes a success, so
                    // launch continues on the earlier list; only with no cache does the listener
                    // get onFailure, with the code but no message.
                    @Override
                    public void handleFailure(int code, String msg, JsonObject data) {
                        if (listener != null) {
                            if (JsonStore.isStoredEmpty("tab_list_" + infoProvider.getUserInfo().optString("loginid"))) {
                                listener.onFailure(code, null, null);
                            } else {
                                listener.onResponse(null);
                            }
                        }

                    }

                    @Override
                    public void handleSuccess(JsonObject data) {
                        // A response without "tablist" leaves the cache untouched and still counts
                        // as success.
                        if (data != null && data.has("tablist")) {
                            JsonStore.saveJsonArray("tab_list_" + infoProvider.getUserInfo().optString("loginid"), data.get("tablist"));
                        }
                        if (listener != null) {
                            listener.onResponse(null);
                        }
                    }
                });
    }

    /**
     * Runs a ConfigCallable on the lazily created ResultTask; the callable sends the device-info
     * report, and the listener gets the server's JSON or a failure through ConfigCallback.
     */
    @Override
    public void loadLaunchImage(ResponseCallback<JsonObject> listener) {
        if (configLoader == null) {
            configLoader = new ResultTask();
        }
        configLoader.execute(new ConfigCallable(this, listener), null);
    }

    @Override
    public void loadLaunchVideo(ResponseCallback<Void> listener) {
        // When the user is not logged in, this succeeds at once. When logged in but gesture
        // checking is off, it also succeeds at once.
        if (isFestivalActive()) {
            if (VersionUtils.isGestureCheckEnabled()) {
                SecurityRequests.enableGesturePassword()
                        .compose(LoadingTransformers.withRefresh(false))
                        .subscribe(new BaseObserver<JsonObject>() {

                            @Override
                            public void handleFailure(int code, String msg, JsonObject data) {
                                if (listener != null) {
                                    listener.onFailure(code, msg, data);
                                }
                            }

                            @Override
                            public void handleSuccess(JsonObject data) {
                                // A null body becomes failure code -1 with a localized message, so
                                // onResponse is reached only after the gesture state is stored.
                                if (data == null) {
                                    handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.status_data_error), data);
                                    return;
                                }
                                // Stores "1" or "0" from "enablegesturepassword"; if the field is
                                // absent, data.get returns null and this line throws before the
                                // listener is called.
                                GestureLockState.setState(data.get("enablegesturepassword").getAsBoolean() ? "1" : "0");
                                if (listener != null) {
                                    listener.onResponse(null);
                                }
                            }
                        });
            } else if (listener != null) {
                listener.onResponse(null);
            }
        } else if (listener != null) {
            listener.onResponse(null);
        }
    }

    @Override
    public String getLaunchTitle() {
        return appKey;
    }

    @Override
    public String getLaunchUrl() {
        return platformUrl;
    }

    @Override
    public String getLaunchType() {
        return StorageDirs.getBaseDir() + File.separator + "fesLanuch";
    }

    /**
     * Reports the release channel only when the start_multi_channel_count resource is "1" and
     * "multi_channel_tag" isn't yet "1"; MultiChannelCallback stores the tag on success, so a
     * failed report is retried on the next call and a successful one never repeats.
     */
    @Override
    public void showLaunch() {
        if (TextUtils.equals(AppContext.getApplication().getBaseContext().getString(R.string.start_multi_channel_count), "1") && !TextUtils.equals(ConfigStore.instance.getString("multi_channel_tag"), "1")) {
            io.reactivex.Observable<BaseData<JsonObject>> observable = MobileApi.getReleaseChannel();
            if (observable != null) {
                observable.compose(LoadingTransformers.defaultTransformer()).subscribe(new MultiChannelCallback(this));
            }
        }
    }

    /**
     * Loads the app config; a null observable fails at once with code -1 and sends no request.
     */
    @Override
    public void loadFestival(ResponseCallback listener) {
        io.reactivex.Observable<BaseData<JsonObject>> observable = MobileApi.getAppConfig();
        if (observable == null) {
            if (listener != null) {
                listener.onFailure(-1, null, null);
            }
            return;
        }

        // Parsing runs on an io thread because it writes to storage and starts picture downloads;
        // the listener is then called back on the main thread.
        observable
                .compose(LoadingTransformers.withRefresh(false))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(new BaseTransformer<JsonObject, Boolean>() {
                    @Override
                    public Boolean parseData(JsonObject data) throws Exception {
                        // Runs before any new value is stored, so login data tied to a different
                        // platform or app key is wiped first.
                        clearStaleConfig();

                        if (data.has("launchpic")) {
                            JsonObject picLanuch = data.get("launchpic").getAsJsonObject();
                            applyLaunchConfig(picLanuch);
                        }

                        if (data.has("params")) {
                            JsonObject startappparams = data.get("params").getAsJsonObject();
                            saveStartParams(startappparams);
                        }

                        if (data.has("hasface")) {
                            String hasface = data.get("hasface").getAsString();
                            ConfigStore.instance.putString("hasface", hasface);
                        }

                        if (data.has("hassms")) {
                            String hassms = data.get("hassms").getAsString();
                            ConfigStore.instance.putString("hassms", hassms);
                        }

                        // Once the params are stored the provider re-initializes; its app key
                        // becomes clientId and is written, with the platform URL, under three
                        // ConfigStore keys.
                        infoProvider.initEMPParams();
                        clientId = infoProvider.getAppKey();
                        ConfigStore.instance.putString("key_PlatformURL", infoProvider.getPlatformRestUrl());
                        ConfigStore.instance.putString("key_AppKey", clientId);
                        ConfigStore.instance.putString("oauth-client-id", clientId);
                        return true;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Boolean>() {
                    @Override
                    public void handleError(int errorCode, String errorMsg, JsonObject resultObj) {
                        if (listener != null) {
                            listener.onFailure(errorCode, errorMsg, resultObj);
                        }
                    }

                    @Override
                    public void handleResult(Boolean data) {
                        if (listener != null) {
                            listener.onResponse(null);
                        }
                    }
                });
    }

    /**
     * Parses the JSON applyLaunchConfig cached under "defaultLanuch"; malformed JSON yields an
     * empty bean, while nothing cached gives null from Gson, so callers can receive null.
     */
    @Override
    public DefaultLanuchBean getDefaultLaunch() {
        String jsonStr = ConfigStore.instance.getString("defaultLanuch");
        DefaultLanuchBean defaultLanuchBean;
        try {
            defaultLanuchBean = gson.fromJson(jsonStr, new TypeToken<DefaultLanuchBean>() {
            }.getType());
        } catch (Exception e) {
            defaultLanuchBean = new DefaultLanuchBean();
        }
        return defaultLanuchBean;
    }

    @Override
    public String getFestivalName() {
        return StorageDirs.getBaseDir() + File.separator + "defaultLanuch";
    }

    /**
     * Java crash logs are handled one at a time on an io thread: each is read, sent to the
     * "sm.provider.operation" component with method "encryptSM2", and the thread waits until
     * LogUploadCallback reports back. Native crash files are uploaded without waiting and deleted
     * by FileUploadCallback whatever the result. When shouldUploadLog is false every file is
     * deleted unread.
     */
    @Override
    public void hideLaunch() {
        io.reactivex.Observable.just(1).map(integer -> {
            List<File> errorFiles = getErrorLogFiles();
            for (File logFile : errorFiles) {
                if (!shouldUploadLog()) {
                    deleteFile(logFile);
                    continue;
                }
                String fileStr = readFileText(logFile);
                Map<String, String> params = new HashMap<>();
                params.put("method", "encryptSM2");
                params.put("plaintext", fileStr);
                CountDownLatch latch = new CountDownLatch(1);
                // The callback gets the file and latch so it can delete the file after a
                // successful upload and release this thread either way.
                ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "sm.provider.operation", params, new LogUploadCallback(this, logFile, latch));
                // block until the encryption callback has run
                latch.await();
            }

            List<File> nativeFiles = getUploadFiles();
            for (File crashFile : nativeFiles) {
                if (!shouldUploadLog()) {
                    deleteFile(crashFile);
                    continue;
                }
                io.reactivex.Observable<BaseData<String>> observable = MobileApi.uploadCrashFile(crashFile);
                if (observable != null) {
                    observable.subscribe(new FileUploadCallback(this, crashFile));
                }
            }
            return integer;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Looks up the "mobile_version_support" string resource by name; id 0 (no such resource) or an
     * empty value reports success at once with no request. Otherwise the server checks that
     * version, and a failure passes code and message but drops the data.
     */
    @Override
    public void loadFestivalList(ResponseCallback listener) {
        int version = ResManager.getStringInt("mobile_version_support");
        String support = "";
        if (version != 0) {
            support = AppContext.getApplication().getBaseContext().getString(version);
        }

        if (TextUtils.isEmpty(support)) {
            if (listener != null) {
                listener.onResponse(null);
            }
        } else {
            DeviceRequests.checkMobileVersion(support)
                    .compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {

                        @Override
                        public void handleFailure(int code, String msg, JsonObject data) {
                            if (listener != null) {
                                listener.onFailure(code, msg, null);
                            }
                        }

                        @Override
                        public void handleSuccess(JsonObject data) {
                            if (listener != null) {
                                listener.onResponse(null);
                            }
                        }
                    });
        }

    }

    /**
     * Same rules as getDefaultLaunch: malformed JSON gives an empty list, nothing cached gives
     * null.
     */
    @Override
    public List<FestivalLanuchBean> getFestivalList() {
        String jsonStr = ConfigStore.instance.getString("festivalLanuch");
        List<FestivalLanuchBean> festivalLanuchBeans;
        try {
            festivalLanuchBeans = gson.fromJson(jsonStr, new TypeToken<List<FestivalLanuchBean>>() {
            }.getType());
        } catch (Exception e) {
            festivalLanuchBeans = new ArrayList<>();
        }
        return festivalLanuchBeans;
    }

    /**
     * True exactly when the provider reports a login; loadLaunchVideo uses it to decide whether to
     * query gesture settings.
     */
    @Override
    public boolean isFestivalActive() {
        return infoProvider.isLogin();
    }

    /**
     * 清空缓存的信息,存在两个种情况,
     * 一、切换平台站点
     * 二、切换平台站点的相同客户大平台
     */
    public void clearStaleConfig() {
        // A field counts as changed only if it was captured non-empty and differs now: appKey "k1"
        // against a provider value "k2" triggers the reset, while an empty snapshot never does.
        boolean changed = (!TextUtils.isEmpty(platformUrl) && !TextUtils.equals(platformUrl, infoProvider.getPlatformRestUrl()))
                || (!TextUtils.isEmpty(appKey) && !TextUtils.equals(appKey, infoProvider.getAppKey()));

        if (changed) {
            infoProvider.clearPlatformConfig();
            infoProvider.clearToken();
            infoProvider.setUserInfo(null);
            infoProvider.setUserPwd("");
            infoProvider.setLoginState(false);
            readInitFlags();
        }
    }

    public final void deleteFile(File logFile) {
        FileUtils.delete(logFile);
    }

    public final List<File> getErrorLogFiles() {
        return CrashReporter.getInstance().getJavaCrashFiles();
    }

    public final List<File> getUploadFiles() {
        return CrashReporter.getInstance().getNativeCrashFiles();
    }

    /**
     * Reads the whole file, appending "\n" after every line, so "a\r\nb" becomes "a\nb\n"; any
     * exception, such as a missing file, yields "" instead.
     */
    public static String readFileText(File file) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line = br.readLine();
            String result = "";
            while (line != null) {
                result += line + "\n";
                line = br.readLine();
            }
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    public void downloadDefaultPics(DefaultLanuchBean data) {
        downloadPic(data.phone, true);
        downloadPic(data.pad_horizontal, true);
        downloadPic(data.pad_vertical, true);
    }

    public void downloadFestivalPics(List<FestivalLanuchBean> dataList) {
        for (FestivalLanuchBean f : dataList) {
            downloadPic(f.phone, false);
            downloadPic(f.pad_horizontal, false);
            downloadPic(f.pad_vertical, false);
        }
    }

    public void downloadPic(String url, boolean isUseDefault) {
        // URLs that are empty or lack "filename=" are ignored; the 9 skipped characters are the
        // length of "filename=", so "x?filename=a.png" gives "a.png".
        if (!TextUtils.isEmpty(url) && url.contains("filename=")) {
            // the file name is everything after "filename="
            String name = url.substring(url.indexOf("filename=") + 9);
            String displayName;
            if (isUseDefault) {
                displayName = getFestivalName();
            } else {
                displayName = getLaunchType();
            }
            // A name such as "../x.png" that would resolve outside the chosen directory is skipped
            // without download.
            if (!isInsideDir(new File(displayName), new File(displayName, name))) {
                return;
            }
            // The flag is shared by all picture downloads: each start sets it to "0" and each end
            // sets it to "1", and applyLaunchConfig downloads again while it isn't "1".
            ConfigStore.instance.putString("picDownloadCompeteTag", "0");
            DownloadHelper.download(url, name, displayName, false, null, new DownloadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long progress) {

                }

                @Override
                public void onConnectEnd() {

                }

                @Override
                public void onBlockEnd() {

                }

                @Override
                public void onBlockProgress() {

                }

                @Override
                public void onInfoReady(long windowPosMs) {

                }

                @Override
                public void onConnected() {

                }

                @Override
                public void onEnd(com.liulishuo.okdownload.core.cause.EndCause playbackEvent) {
                    // The end of the download, however it ended, sets the flag to "1"; the other callbacks do nothing.
                    ConfigStore.instance.putString("picDownloadCompeteTag", "1");
                }
            });
        }
    }

    /**
     * Compares canonical paths, adding a trailing separator to the base so "/data/pics" doesn't
     * accept "/data/pics2/x"; an IOException from resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True in non-debug builds; in debug builds only when the allow_debug_upload_error_log
     * resource is "1".
     */
    public boolean shouldUploadLog() {
        return TextUtils.equals(AppContext.getApplication().getString(R.string.allow_debug_upload_error_log), "1") || !AppContext.isDebug();
    }

    /**
     * Treats the "default" object and the "fes" array alike: read the cached JSON, store the new
     * one, parse it (a parse error gives an empty bean or list), and download when the JSON
     * differs from the cache or the last download didn't end.
     */
    public void applyLaunchConfig(JsonObject data) {
        if (data.has("default")) {
            JsonObject defaultLanuch = data.get("default").getAsJsonObject();
            String defaultLanuchStr = defaultLanuch.toString();
            String defaultLanuchStrCache = ConfigStore.instance.getString("defaultLanuch");
            ConfigStore.instance.putString("defaultLanuch", defaultLanuchStr);

            DefaultLanuchBean data1;
            try {
                data1 = gson.fromJson(defaultLanuch, new TypeToken<DefaultLanuchBean>() {
                }.getType());
            } catch (Exception e) {
                data1 = new DefaultLanuchBean();
            }

            if (!TextUtils.equals(defaultLanuchStr, defaultLanuchStrCache) || !TextUtils.equals(ConfigStore.instance.getString("picDownloadCompeteTag"), "1")) {
                downloadDefaultPics(data1);
            }
        }

        if (data.has("fes")) {
            JsonArray festivalLanuch = data.get("fes").getAsJsonArray();
            String festivalLanuchStr = festivalLanuch.toString();
            String festivalLanuchCache = ConfigStore.instance.getString("festivalLanuch");
            ConfigStore.instance.putString("festivalLanuch", festivalLanuchStr);

            List<FestivalLanuchBean> data1;
            try {
                data1 = gson.fromJson(festivalLanuch, new TypeToken<List<FestivalLanuchBean>>() {
                }.getType());
            } catch (Exception e) {
                data1 = new ArrayList<>();
            }

            // Default-picture downloads started just above set the flag to "0", so unless they
            // have already ended this branch downloads the festival pictures too.
            if (!TextUtils.equals(festivalLanuchStr, festivalLanuchCache) || !TextUtils.equals(ConfigStore.instance.getString("picDownloadCompeteTag"), "1")) {
                downloadFestivalPics(data1);
            }
        }
    }
}
