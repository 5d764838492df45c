/*
 * Decides whether an applet's resource bundle must be downloaded and, when needed, downloads,
 * verifies and unpacks it into the local cache. A detail record comes from the card or applet
 * request, extractData unwraps it from the server envelope, and compareVersion turns it into a
 * status code by checking it against the cached plugin.json. handleStatus then acts on that code:
 * 1 and 2 mean use the cache, 3 downloads synchronously before reporting, 4 reports success at
 * once and refreshes in the background through redownload, and -1, -2 and -3 are failures.
 * Registered progress listeners see one combined scale, 0 to 80 for the download and 80 to 100 for
 * extraction. The listener, callback and copy-target lists are shared by every run on the same
 * instance.
 */
package app.plugin;

import android.app.Activity;
import android.os.RecoverySystem;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5CardDetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.midevik.bean.PluginJsonBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.google.gson.JsonObject;

import app.net.ApiResult;
import app.core.network.callback.ResponseCallback;
import app.crypto.CryptoUtil;
import midevik.cache.Epth5CacheManager;
import app.logging.Logger;
import app.error.ApiException;
import app.common.AppContext;
import d.j.g.client.net.LoadingTransformers;
import app.common.file.FileUtils;
import app.image.archive.Downloader;
import floatwindow.control.AppletHost;
import floatwindow.control.AppletTaskManager;
import floatwindow.control.WorkflowAppletLoader;
import app.ui.contract.ActionDialogContract;
import app.remote.api.MpRequestFactory;
import app.ejs.page.EjsFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PluginLoader {

    public final String appId;
    /**
     * When true, processDetail skips compareVersion and always treats the detail as status 3, a
     * full download; it is also passed to the cache manager that the two-argument constructor
     * builds.
     */
    public final boolean directMode;
    /**
     * Cache manager for this applet; supplies the cache and unzip directories and the stored
     * plugin.json that compareVersion reads.
     */
    public final Epth5CacheManager store;
    /**
     * Told the status code and detail before handleStatus runs, on the io scheduler thread used by
     * the pipeline.
     */
    public StatusListener listener;
    /**
     * When true, the status-3 download path unpacks without comparing the hash; redownload checks
     * the hash regardless.
     */
    public boolean skipVerify;
    /**
     * Receives true or false after a background redownload has passed the hash check and been
     * unpacked; it is not called when the download fails or the hash differs.
     */
    public WorkflowAppletLoader.UnzipCallback updateCallback;
    /**
     * Each listener gets the combined progress: the download is mapped to 0–80 and extraction to
     * 80–100.
     */
    public List<RecoverySystem.ProgressListener> progressListeners = new ArrayList<>();
    /**
     * Only notifyCardResult reports to these, with "success" or a failure message.
     */
    public List<ResponseCallback<String>> callbacks = new ArrayList<>();
    /**
     * Directory paths that, when the list is non-empty, each receive a fresh copy of the unpacked
     * bundle in place of the cache directory; each target is deleted first.
     */
    public List<String> copyTargets = new ArrayList<>();

    /**
     * Builds a cache manager keyed by the same appId and directMode.
     */
    public PluginLoader(String appId, boolean directMode) {
        this(appId, directMode, new Epth5CacheManager(appId, directMode));
    }

    public PluginLoader(String appId, boolean directMode, Epth5CacheManager store) {
        this.appId = appId;
        this.directMode = directMode;
        this.store = store;
    }

    public static void copyDirectory(File srcDir, File destDir) {
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // listFiles lists only direct children; an empty directory ends the copy after destDir has
        // already been created.
        File[] files = srcDir.listFiles();
        if (files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                // A file that fails to copy is logged and skipped, so the copy goes on with the
                // rest.
                try {
                    FileUtils.copyFile(file.getAbsolutePath(), destDir.getAbsolutePath() + File.separator + file.getName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (file.isDirectory()) { // 如果是子文件夹
                // Recurses into each subfolder, creating the matching folder under destDir.
                copyDirectory(file, new File(destDir.getAbsolutePath() + File.separator + file.getName()));
            }
        }
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public void setUpdateCallback(WorkflowAppletLoader.UnzipCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public void addCallback(ResponseCallback<String> callback) {
        this.callbacks.add(callback);
    }

    public void addCopyTarget(String path) {
        this.copyTargets.add(path);
    }

    public void addProgressListener(RecoverySystem.ProgressListener listener) {
        this.progressListeners.add(listener);
    }

    /**
     * Emits true when the fetched detail needs a download or refresh (status 3 or 4) and false
     * otherwise; for example, status 1 for a matching cached version gives false. It only compares
     * versions and downloads nothing, and envelope errors arrive as ApiException.
     */
    public Observable<Boolean> load(boolean isCard, Epth5Bean epth5Bean) {
        return fetchBundle(isCard, epth5Bean)
                .compose(LoadingTransformers.defaultTransformer())
                .compose(new ObservableTransformer<BaseData<? extends IEpth5DetailBean>, Boolean>() {
                    @Override
                    public ObservableSource<Boolean> apply(Observable<BaseData<? extends IEpth5DetailBean>> upstream) {
                        Observable<? extends IEpth5DetailBean> data = extractData(upstream);
                        Observable<Integer> status = mapToVersionStatus(data);
                        return mapToBoolean(status);
                    }
                });
    }

    public Observable<ApiResult<? extends IEpth5DetailBean, Void>> processDetail(Observable<? extends IEpth5DetailBean> data) {
        if (directMode) {
            return processWithoutCheck(data);
        }
        // compareVersion and handleStatus both touch files, and the status-3 branch downloads
        // synchronously, so the whole chain runs on the io scheduler.
        return data
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(detailBean -> new Pair<Integer, IEpth5DetailBean>(compareVersion(detailBean), detailBean))
                .observeOn(Schedulers.io())
                .map(pair -> {
                    // The listener sees the status before any download or deletion is done for it.
                    if (listener != null) {
                        listener.onStatus(pair.first, pair.second);
                    }
                    return pair;
                })
                .map((Pair<Integer, IEpth5DetailBean> pair) -> {
                    Logger.logInfoWithTag("ejs", () -> "与接口返回值比对");
                    Logger.logVerboseWithTag("ejs", () -> pairAsObject(pair));
                    // A successful handling carries the detail bean onward; a failure keeps the
                    // handler's code and message, e.g. -3 with the download-failed text.
                    ApiResult<Void, Void> result = handleStatus(pair);
                    ApiResult<IEpth5DetailBean, Void> finalResult = new ApiResult<>();
                    if (result.isOk()) {
                        finalResult.setResult(result.code, result.message, pair.second);
                    } else {
                        finalResult.setFailure(result.code, result.message, result.error);
                    }

                    return finalResult;
                });
    }

    /**
     * Returns the pair unchanged as an Object for the verbose log supplier.
     */
    public static Object pairAsObject(Pair pair) {
        return pair;
    }

    /**
     * Returns true when the host version "4.1.9-sp13" meets the plugin's minimum EJS version, and
     * an empty minimum always passes. Parts are split on dots, and the first two are compared
     * numerically where they parse. For example, "3.9.9" passes at the first part because 3 < 4,
     * and "4.2.0" fails at the second part because 2 > 1.
     */
    public boolean checkMinVersion(PluginJsonBean pluginJson) {
        String minEjsVer = pluginJson.getMinEJSVersion();
        if (TextUtils.isEmpty(minEjsVer)) {
            return true;
        }
        if (TextUtils.isEmpty(minEjsVer) && TextUtils.isEmpty("4.1.9-sp13")) {
            return false;
        }
        if (TextUtils.equals(minEjsVer, "4.1.9-sp13")) {
            return true;
        }

        String[] source = minEjsVer.split("\\.");
        String[] target = "4.1.9-sp13".split("\\.");
        // A version with fewer than three dot-separated parts is treated as not satisfied.
        if (source.length < 3 || target.length < 3) {
            return false;
        }
        if (source.length > 3) {
            StringBuilder lastStr = new StringBuilder();
            for (int i = 2; i < source.length; i++) {
                lastStr.append(source[i]);
            }
            source[2] = lastStr.toString();
        }
        if (target.length > 3) {
            StringBuilder lastStr = new StringBuilder();
            for (int i = 2; i < target.length; i++) {
                lastStr.append(target[i]);
            }
            target[2] = lastStr.toString();
        }

        int result = compareVersionPart(source[0], target[0]);
        if (result > 0) {
            return false;
        } else if (result < 0) {
            return true;
        }
        result = compareVersionPart(source[1], target[1]);

        if (result > 0) {
            return false;
        } else if (result < 0) {
            return true;
        }

        // When the marker appears past the first character, the last nine characters (the length
        // of "-SNAPSHOT") are cut, which removes a trailing marker.
        int s2Mark = source[2].indexOf("-SNAPSHOT");
        String s2 = source[2];
        if (s2Mark > 0) {
            s2 = s2.substring(0, s2.length() - "-SNAPSHOT".length());
        }

        int t2Mark = target[2].indexOf("-SNAPSHOT");
        String t2 = target[2];
        if (t2Mark > 0) {
            t2 = t2.substring(0, s2.length() - t2.length());
        }

        // Equal third parts pass only when the host's part carried the marker; the host's "9-sp13"
        // has none, so this yields false.
        if (TextUtils.equals(s2, t2)) {
            return t2Mark > 0;
        }

        // Otherwise the third parts are compared as strings: a minimum of "8" gives true because
        // "9-sp13" sorts after it.
        return t2.compareTo(s2) > 0;
    }

    /**
     * Compares numerically when both parse as int, so "10" beats "9"; if either does not parse, it
     * falls back to String.compareTo.
     */
    private static int compareVersionPart(String a, String b) {
        try {
            return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /**
     * Compares the hash that CryptoUtil computes for the file with the detail's md5 text;
     * TextUtils.equals treats two nulls as equal.
     */
    public boolean checkMd5(File dest, IEpth5DetailBean detailBean) {
        String fileMD5 = CryptoUtil.computeHash(dest);
        return TextUtils.equals(fileMD5, detailBean.getMd5());
    }

    /**
     * Maps a server detail to the status code handleStatus acts on. It returns -2 when neither the
     * appid nor a non-empty alias matches appId, and 3 when there is no cache, when the cached
     * plugin.json can't be loaded, or when there is no unzip directory and updateNow is set. It
     * returns 1 when the cached version equals the server version, and 4 when the versions differ
     * and either the unzip directory exists or updateNow is false.
     */
    public int compareVersion(IEpth5DetailBean detailBean) {
        if (!TextUtils.equals(detailBean.getAppid(), appId)) {
            if (TextUtils.isEmpty(detailBean.getAppkeyalias()) || !TextUtils.equals(detailBean.getAppkeyalias(), appId)) {
                return -2;
            }
        }
        if (store.hasCache()) {
            PluginJsonBean localPluginJson = store.loadPluginJson();
            Logger.logInfoWithTag("ejs", () -> "本地已有小程序的资源plugin.json：");
            Logger.logVerboseWithTag("ejs", () -> beanAsObject(localPluginJson));
            // Deleting the whole cache directory makes the next check see no cache.
            if (localPluginJson == null) { //如果缓存不可用或者不存在
                FileUtils.deleteFile(store.getAppCacheDir());
                return 3;
            }
            String localVer = localPluginJson.getVersion();
            // 本地版本与获取的版本相同，则不更新，直接打开
            if (TextUtils.equals(localVer, detailBean.getVersion())) {
                return 1;
            }

            if (store.getUnzipDir().exists()) {
                // 解压目录已经存在
                if (TextUtils.equals(localVer, detailBean.getVersion())) {
                    return 2;
                } else {
                    // 本版本号不一致，也存在解压文件，则进行直接使用，并静默刷新覆盖
                    return 4;
                }
            }
            // 解压目录不存在
            if (detailBean.updateNow()) {
                return 3;
            } else {
                return 4;
            }
        } else { // 发现本地的所有数据对线上本应用的描述都是不可用或不存在的
            return 3;
        }
    }

    /**
     * Clears the stored plugin.json before extracting; the result is true only when
     * Downloader.extract returns a value above zero.
     */
    public boolean unzipTo(File zipFile, File dest) {
        store.clearPluginJson();
        return Downloader.getInstance().extract(zipFile.getAbsolutePath(), dest.getAbsolutePath(), null,
                progress -> {
                    // 解压进度映射到总进度的 80~100
                    if (progressListeners != null && !progressListeners.isEmpty()) {
                        for (RecoverySystem.ProgressListener listener : progressListeners) {
                            // Extraction progress 0 reports 80 and full extraction reports about
                            // 100, which continues the 0–80 download scale.
                            listener.onProgress((int) (80 + 0.19999999f * progress));
                        }
                    }
                }) > 0;
    }

    /**
     * 3 and 4 are the codes that involve a download, either immediate or in the background.
     */
    public boolean isUpdateStatus(int updateStatus) {
        return updateStatus == 3 || updateStatus == 4;
    }

    /**
     * Finishes every activity recorded for this appId except the first. If that first one is an
     * Epth5AppletsWebLoader whose webFragment implements ActionDialogContract, it asks the
     * presenter to refresh the detail and returns true; every other case returns false.
     */
    public boolean closeOldActivities() {
        List<Activity> activityList = AppletTaskManager.appidActivities.get(appId);
        if (activityList != null) {
            // 关闭除第一个页面之外的所有页面
            for (int i = activityList.size() - 1; i >= 0; i--) {
                // Walking from the end keeps the remaining indices valid while entries are
                // removed.
                if (i != 0) {
                    Activity activity = activityList.get(i);
                    if (activity instanceof AppletHost) {
                        ((AppletHost) activity).finishWithAnimation();
                    } else {
                        activity.finish();
                    }
                    // Removal keeps the shared task list in step with the activities just
                    // finished.
                    activityList.remove(i);
                }
            }
            if (activityList.size() == 1) {
                Activity item = activityList.get(0);
                if (item instanceof Epth5AppletsWebLoader) {
                    EjsFragment fragment = ((Epth5AppletsWebLoader) item).webFragment;
                    if (fragment instanceof ActionDialogContract) {
                        ((ActionDialogContract) fragment).getPresenter2().refreshDetail();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Background refresh used by status 4: downloads asynchronously into the cache directory and,
     * after a hash match, unpacks into the unzip directory and reports the outcome to
     * updateCallback. Unlike the status-3 path, it checks the hash regardless of skipVerify and
     * ignores copyTargets; a mismatch or a failed download reports nothing.
     */
    public void redownload(IEpth5DetailBean detailBean) {
        File destFile = store.getAppCacheDir();
        FileDownloader.download(detailBean.getDownloadUrl(), detailBean.getVersion(),
                destFile.getAbsolutePath(), new ResponseCallback<File>() {
                    @Override
                    public void onResponse(File result) {
                        if (result != null && result.exists()) {
                            // 静默下载完成,准备解压
                            if (checkMd5(result, detailBean)) {
                                // md5验证通过
                                File unzipDir = store.getUnzipDir();
                                if (unzipTo(result, unzipDir)) {
                                    if (updateCallback != null) updateCallback.onResult(true);
                                } else {
                                    // A failed extraction leaves no partial unzip directory for
                                    // compareVersion to find.
                                    FileUtils.deleteFile(unzipDir);
                                    if (updateCallback != null) updateCallback.onResult(false);
                                }
                            }
                            // The downloaded archive is removed whether or not it was unpacked.
                            result.delete();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, JsonObject result) {

                    }
                });
    }

    /**
     * Same pipeline as processDetail, but it forces status 3, so every detail is downloaded and
     * unpacked without comparing the version or the applet id.
     */
    public Observable<ApiResult<? extends IEpth5DetailBean, Void>> processWithoutCheck(Observable<? extends IEpth5DetailBean> data) {
        return data
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<IEpth5DetailBean, Pair<Integer, IEpth5DetailBean>>() {
                    @Override
                    public Pair<Integer, IEpth5DetailBean> apply(IEpth5DetailBean detailBean) throws Exception {
                        Pair<Integer, IEpth5DetailBean> pair = new Pair<>(3, detailBean);
                        if (listener != null) {
                            listener.onStatus(pair.first, pair.second);
                        }
                        return pair;
                    }
                })
                .map(new Function<Pair<Integer, IEpth5DetailBean>, ApiResult<? extends IEpth5DetailBean, Void>>() {
                    @Override
                    public ApiResult<? extends IEpth5DetailBean, Void> apply(Pair<Integer, IEpth5DetailBean> pair) throws Exception {
                        ApiResult<Void, Void> result = handleStatus(pair);
                        ApiResult<IEpth5DetailBean, Void> finalResult = new ApiResult<>();
                        if (result.isOk()) {
                            finalResult.setResult(result.code, result.message, pair.second);
                        } else {
                            finalResult.setFailure(result.code, result.message, result.error);
                        }

                        return finalResult;
                    }
                });
    }

    /**
     * Downloads a card bundle unconditionally on the io scheduler and reports to every registered
     * callback: "success", or code 0 with the handler's message.
     */
    public void notifyCardResult(Epth5CardDetailBean detailBean) {
        processWithoutCheck(Observable.just(detailBean))
                .subscribe(result -> {
                    if (result.isOk()) {
                        if (callbacks != null && !callbacks.isEmpty()) {
                            for (ResponseCallback<String> callback : callbacks) {
                                callback.onResponse("success");
                            }
                        }
                    } else {
                        if (callbacks != null && !callbacks.isEmpty()) {
                            for (ResponseCallback<String> callback : callbacks) {
                                callback.onFailure(0, result.message, null);
                            }
                        }
                    }
                });
    }

    /**
     * Turns each status into true for 3 or 4 and false for any other code.
     */
    public Observable<Boolean> mapToBoolean(Observable<Integer> status) {
        return status.map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                return isUpdateStatus(integer);
            }
        });
    }

    public Observable<Integer> mapToVersionStatus(Observable<? extends IEpth5DetailBean> data) {
        return data.map(new Function<IEpth5DetailBean, Integer>() {
            @Override
            public Integer apply(IEpth5DetailBean iEpth5DetailBean) throws Exception {
                return compareVersion(iEpth5DetailBean);
            }
        });
    }

    /**
     * Unwraps the server envelope: status code 1 or 200 yields the custom payload. Any other code
     * becomes an ApiException with the server text, and a missing status becomes code -1 with a
     * local error string.
     */
    public Observable<? extends IEpth5DetailBean> extractData(Observable<? extends BaseData<? extends IEpth5DetailBean>> upstream) {
        return upstream.map(baseData -> {
            BaseData.StatusBean status = baseData.getStatus();
            if (status == null) {
                throw new ApiException(-1, AppContext.getApplication().getString(R.string.midevik_load_server_error));
            }
            int code = status.getCode();
            if (code == 1 || code == 200) {
                return baseData.getCustom();
            } else {
                throw new ApiException(code, status.getText());
            }
        });
    }

    public Epth5CacheManager getStore() {
        return store;
    }

    /**
     * Card and applet requests use different factory calls, but both take the bean's URI data.
     */
    public Observable<? extends BaseData<? extends IEpth5DetailBean>> fetchBundle(boolean isCard, Epth5Bean epth5Bean) {
        return isCard ? MpRequestFactory.getCardDetail(epth5Bean.epth5UriBean)
                : MpRequestFactory.getMpDetail(epth5Bean.epth5UriBean);
    }

    public static Object beanAsObject(PluginJsonBean localPluginJson) {
        return localPluginJson;
    }

    /**
     * Performs the work for a status code and returns a result with no payload. -3, -2 and -1
     * become failures with a message, and 1 and 2 succeed directly. 3 downloads and unpacks on the
     * calling thread, while 4 succeeds and starts a background redownload; any other code returns
     * a reset result.
     */
    public ApiResult<Void, Void> handleStatus(Pair<Integer, IEpth5DetailBean> pair) {
        ApiResult<Void, Void> finalResult = new ApiResult<>();
        IEpth5DetailBean detailBean = pair.second;
        String downloadUrl = detailBean.getDownloadUrl();
        File destFile = store.getAppCacheDir();
        switch (pair.first) {
            case -3:
                finalResult.setFailure(-3, "下载失败", null);
                break;
            case -2:
                finalResult.setFailure(-2, "接口数据不匹配", null);
                break;
            case -1:
                finalResult.setFailure(-1, "解压失败", null);
                break;
            case 1:
            case 2:
                finalResult.setSuccessCode(pair.first);
                break;
            case 3:
                // A null URL is passed on as an empty string.
                downloadUrl = downloadUrl == null ? "" : downloadUrl;
                // The cache directory is wiped and recreated so the download starts in an empty
                // folder.
                FileUtils.deleteFile(destFile);
                destFile.mkdirs();

                ApiResult<File, String> downloadResult = FileDownloader.downloadSync(downloadUrl,
                        detailBean.getVersion(),
                        destFile.getAbsolutePath(),
                        // 下载进度映射到总进度的 0~80
                        progress -> {
                            if (progressListeners != null && !progressListeners.isEmpty()) {
                                for (RecoverySystem.ProgressListener listener : progressListeners) {
                                    // For example, download progress 50 reports 40 and 100 reports
                                    // 80; extraction continues from 80.
                                    listener.onProgress((int) (0.8f * progress));
                                }
                            }
                        });

                // 下载完成,准备解压
                if (downloadResult.isOk() && downloadResult.data != null) {
                    // skipVerify bypasses the hash check on this path only; a mismatch prevents
                    // extraction below.
                    boolean match = skipVerify || checkMd5(downloadResult.data, detailBean);
                    File unzipDir = store.getUnzipDir();
                    // Any earlier unpacked copy is removed so extraction writes into an empty
                    // directory.
                    if (unzipDir.exists()) {
                        FileUtils.deleteFile(unzipDir);
                    }
                    // md5验证通过后才解压
                    boolean unzip = match && unzipTo(downloadResult.data, unzipDir);
                    if (unzip) {
                        // The cache directory, which was the download destination, is cleared
                        // before the unpacked files take its place.
                        FileUtils.deleteFile(destFile);
                        // With copy targets, each target is emptied and receives a copy, and the
                        // unzip directory is then discarded; without them, the unzip directory is
                        // renamed into the cache directory's place.
                        if (copyTargets != null && !copyTargets.isEmpty()) {
                            for (String target : copyTargets) {
                                File targetDir = new File(target);
                                FileUtils.deleteFile(targetDir);
                                copyDirectory(unzipDir, targetDir);
                            }
                            FileUtils.deleteFile(unzipDir);
                        } else {
                            unzipDir.renameTo(destFile);
                        }
                        finalResult.setSuccessCode(3);
                    } else {// 校验或解压缩失败
                        FileUtils.deleteFile(unzipDir);
                        // Recursing with -1 here, or -3 below, turns the failure into the matching
                        // failure result.
                        return handleStatus(new Pair<>(-1, detailBean));
                    }
                } else { // 下载失败
                    return handleStatus(new Pair<>(-3, detailBean));
                }
                break;
            case 4:
                finalResult.setSuccessCode(4);
                // The caller gets success at once while redownload refreshes the bundle
                // asynchronously.
                redownload(detailBean);
                break;
            default:
                finalResult.reset();
                break;
        }

        return finalResult;
    }

    /**
     * Receives each status code with its detail before handleStatus acts on it.
     */
    public interface StatusListener {
        void onStatus(Integer status, IEpth5DetailBean detailBean);
    }
}
