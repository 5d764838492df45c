/*
 * Checks a server for a newer app version, asks the user to update, then downloads, verifies and
 * installs the APK. checkUpdate chooses an endpoint and fetchUpdate stores the returned
 * UpdateBean. Without a callback, fetchUpdate then calls promptUpdate, which uses hasNewVersion
 * and a per-user, per-version skip date to decide whether showUpdateDialog runs. The dialog's
 * buttons come back to onClick, which records a skip, opens the URL externally or downloads the
 * APK with okdownload; onDownloadComplete checks the MD5 and calls installApk. The shared checking
 * flag stops overlapping checks, dialogs and downloads. An app-state listener resumes an install
 * or forced-update dialog that was deferred while the app was in the background.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.Observable;

import app.api.MobileApi;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common2.AppUtils;
import app.common2.DateUtils;
import app.common2.StorageDirs;
import app.common2.StringUtils;
import app.common2.ToastUtils2;
import app.common.file.FileUtils;
import app.dialog.DialogUtils;
import floatwindow.control.AppletTaskManager;
import floatwindow.control.FloatAppletManager;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.ui.progress.ProgressDialog;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 应用更新管理类
 */
public class UpdateManager implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Latest server answer; onClick, the app-state listener and the download paths dereference it,
     * so it must be set before the dialog appears.
     */
    public UpdateBean updateBean;
    public Activity activity;
    /**
     * Installed version name, filled in registerAppListener and compared against
     * updateBean.version.
     */
    public String localVersion;
    /**
     * The APK path is built as this value plus the version plus ".apk"; no separator is added
     * here.
     */
    public String downloadDir;
    /**
     * When true, promptUpdate ignores the stored skip-for-today date and always shows the dialog
     * for a newer version.
     */
    public boolean skipToday;
    /**
     * 是否正在检测更新
     */
    public boolean checking = false;

    /**
     * When false, promptUpdate stays silent if no newer version exists.
     */
    public boolean showNoUpdateToast = true;

    /**
     * Created lazily in onClick, only when showProgress is set and an activity is present, then
     * reused by later downloads.
     */
    public ProgressDialog progressDialog;
    public boolean showProgress = false;
    public EpointAppManager.AppStateListener appStateListener;
    /**
     * Set by installApk when the app is in the background; the app-state listener consumes it on
     * return to the foreground.
     */
    public boolean pendingInstall = false;
    /**
     * Set after the browser chooser opens, so a forced update dialog is shown again when the user
     * comes back.
     */
    public boolean pendingForceUpdate = false;

    /**
     * A null frame leaves activity null, so checkUpdate does nothing for this instance.
     */
    public UpdateManager(PageFrame pageFrame) {
        if (pageFrame != null) {
            activity = pageFrame.getActivity();
        }
        registerAppListener();
    }

    public UpdateManager(Activity activity) {
        this.activity = activity;
        registerAppListener();
    }

    /**
     * Returns FALSE when no expected hash is given, the file is missing or hashing throws; in the
     * last case localMd5 stays empty and cannot match a non-empty expected hash.
     */
    public final Boolean checkFileMd5(File file) {
        String localMd5 = "";

        if (TextUtils.isEmpty(updateBean.md5)) {
            return Boolean.FALSE;
        }
        if (!file.exists()) {
            return Boolean.FALSE;
        }
        try {
            localMd5 = Md5Util.md5File(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.equals(localMd5, updateBean.md5)) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    public void checkUpdate() {
        checkUpdate(null);
    }

    /**
     * Without a callback the result is shown as a dialog or toast; with one, the caller is told
     * and must read updateBean itself.
     */
    public void checkUpdate(final ResponseCallback<UpdateBean> callback) {
        // Ignored while a check, dialog or download is already in progress, or when no activity is
        // attached.
        if (activity != null && !checking) {
            checking = true;
            Observable<BaseData<UpdateBean>> service = null;
            ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
            // Logged-in users with the "grayupdate" config set to "1" use the gray-release
            // endpoint; everyone else uses the general one.
            if (commonInfoProvider.isLogin() && VersionUtils.isGrayUpdate()) {
                service = MobileApi.checkUpdate();
            } else {
                service = MobileApi.getAppUpdate();
            }
            fetchUpdate(service, callback);
        }
    }

    public void fetchUpdate(Observable<BaseData<UpdateBean>> service, final ResponseCallback<UpdateBean> callback) {
        if (service != null) {
            service.compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<UpdateBean>() {

                @Override
                public void handleFailure(int code, String msg, JsonObject data) {
                    // checking is reset before reporting so a retry from the callback is not
                    // blocked.
                    checking = false;
                    if (callback != null) {
                        callback.onFailure(code, msg, data);
                    } else {
                        ToastUtils2.showShortToast(msg);
                    }
                }

                @Override
                public void handleSuccess(UpdateBean data) {
                    setUpdateBean(data);
                    checking = false;
                    if (callback != null) {
                        // The callback receives null; the fetched data is only available through
                        // the updateBean field set just above.
                        callback.onResponse(null);
                    } else if (activity != null && !activity.isFinishing()) {
                        promptUpdate();
                    }
                }
            });
        } else {
            // A null observable is reported as failure code 0 so callers are never left waiting.
            checking = false;
            if (callback != null) {
                callback.onFailure(0, "service is null", new JsonObject());
            }
        }
    }

    /**
     * Compares dot-separated segments as integers, treating missing segments as 0. Example: remote
     * "1.10" against local "1.9.3" gives 1 equals 1, then 10 > 9, so true. "2.0" against "2" ends
     * equal and gives false. Any segment that fails to parse (-1) makes the result false.
     */
    public boolean hasNewVersion() {
        if (updateBean != null && !TextUtils.isEmpty(updateBean.version) && !TextUtils.isEmpty(localVersion)) {
            String[] remoteVersionArr = updateBean.version.split("\\.");
            String[] localVersionArr = localVersion.split("\\.");

            int remoteLen = remoteVersionArr.length;
            int localLen = localVersionArr.length;

            int max = Math.max(remoteLen, localLen);
            for (int i = 0; i < max; i++) {
                int remote;
                if (i < remoteLen) {
                    remote = StringUtils.toIntOrDefault(remoteVersionArr[i], -1);
                } else {
                    remote = 0;
                }

                int local;
                if (i < localLen) {
                    local = StringUtils.toIntOrDefault(localVersionArr[i], -1);
                } else {
                    local = 0;
                }
                if (remote == -1 || local == -1) {
                    return false;
                }

                if (remote != local) {
                    return remote > local;
                }
            }
        }

        return false;
    }

    /**
     * 注册应用状态监听器
     */
    public final void registerAppListener() {
        // Also initialises localVersion and downloadDir, which hasNewVersion and onClick depend
        // on; both constructors call it.
        localVersion = AppUtils.getVersionName(activity);
        downloadDir = StorageDirs.getUpgradeDir();
        appStateListener = new EpointAppManager.AppStateListener() {

            @Override
            public void onBackground() {

            }

            @Override
            public void onForeground(Activity activity, boolean backGround) {
                // 回到前台后继续执行在后台时未能完成的安装或强制更新提示
                if (pendingInstall) {
                    pendingInstall = false;
                    // Same path that onClick builds, so the deferred install picks up the file
                    // that was downloaded.
                    File file = new File(downloadDir + updateBean.version + ".apk");
                    installApk(file);
                }

                // Only forced updates are re-shown; the flag stays set for optional ones.
                if (pendingForceUpdate && updateBean.isforce == 1) {
                    pendingForceUpdate = false;
                    showUpdateDialog();
                }
            }
        };
        // The listener stays on the global manager until destroy removes it.
        EpointAppManager.getInstance().addAppStateListener(appStateListener);

    }

    public boolean isChecking() {
        return checking;
    }

    /**
     * Clearing activity makes later checkUpdate calls return without doing anything.
     */
    public void destroy() {
        if (null != activity) {
            activity = null;
        }
        if (appStateListener != null) {
            EpointAppManager.getInstance().removeAppStateListener(appStateListener);
        }
    }

    /**
     * The installer is launched only while the app is in the foreground; otherwise the install
     * waits for onForeground through pendingInstall.
     */
    public void installApk(File file) {
        if (EpointAppManager.getInstance().isForeground()) {
            Intent intent = FileUtils.getInstallIntent(FileUtils.getUriForFile(file));
            AppContext.getApplication().startActivity(intent);
        } else {
            pendingInstall = true;
        }
    }

    public void setSkipToday(boolean skipToday) {
        this.skipToday = skipToday;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The neutral button stores today's date as yyyyMMdd under loginid + version +
        // "UpdateCancel", e.g. "u1" and "2.3" give "u12.3UpdateCancel". promptUpdate reads that
        // key to skip this version for the rest of the day.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            String key = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid")
                    + updateBean.version + "UpdateCancel";

            ConfigStore.instance.putString(key, DateUtils.format2(new Date(), "yyyyMMdd"));
            checking = false;
            return;
        }

        // Both download routes below need the URL, so an empty one stops here with an error toast.
        if (TextUtils.isEmpty(updateBean.downloadurl)) {
            ToastUtils2
                    .showShortToast(AppContext.getApplication().getString(com.quaralia.app.R.string.download_error));
            return;
        }
        // The negative button opens the download URL through a browser chooser instead of
        // downloading in the app.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(updateBean.downloadurl);
            intent.setData(content_url);
            // 获取系统已安装的浏览器
            if (intent.resolveActivity(AppContext.getApplication().getPackageManager()) != null) {
                try {
                    Intent selectIntent = Intent.createChooser(intent,
                            AppContext.getApplication().getString(R.string.about_select_browser));
                    // Required because the chooser is started from the application context, not
                    // from an Activity.
                    selectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getApplication().startActivity(selectIntent);
                    pendingForceUpdate = true;
                } catch (Exception e) {
                    ToastUtils2.showShortToast(
                            AppContext.getApplication().getString(R.string.about_start_browser_error));
                }
            } else {
                ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.about_no_browser));
            }
            return;
        }

        // Example: a standby version of "3.2.0" against a local "3.1.5" compares as 1, so the URL
        // is handed to the system through the activity and no in-app download starts.
        String standbyVersion = ConfigStore.instance.getString("standby-update-version");
        // 配置的备用更新版本号不低于本地版本号时，直接交给系统打开下载地址
        if (activity != null && !TextUtils.isEmpty(standbyVersion)
                && VersionUtils.compareVersionStrings(standbyVersion, localVersion) >= 0) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(updateBean.downloadurl);
            intent.setData(content_url);
            activity.startActivity(intent);
            return;
        }
        // Same naming as the app-state listener: downloadDir + version + ".apk".
        File file = new File(downloadDir + updateBean.version + ".apk");

        // A previously downloaded file whose hash matches is installed straight away without
        // downloading again.
        if (Boolean.TRUE.equals(checkFileMd5(file))) {
            installApk(file);
            return;
        }

        // 下载新版本APK
        if (activity != null && progressDialog == null && showProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIcon(com.quaralia.app.R.mipmap.img_refresh_pic);
            progressDialog.setMessage(AppContext.getApplication().getString(R.string.update_downloading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        // A leftover file that failed the hash check is removed so the download starts from an
        // empty file.
        if (file.exists()) {
            file.delete();
        }
        final DownloadTask.Builder builder = new DownloadTask.Builder(updateBean.downloadurl, file);
        // 进度回调的最小间隔（毫秒）
        builder.setMinIntervalMillisCallbackProcess(150);
        // 文件已下载完成时不跳过
        builder.setPassIfAlreadyCompleted(false);
        // 回调在主线程执行
        builder.setAutoCallbackToUIThread(true);
        // 设置下载连接数
        builder.setConnectionCount(1);

        DownloadTask downloadTask = builder.build();
        // 取消同一任务并清除断点记录，确保重新下载
        OkDownload.with().downloadDispatcher().cancel(downloadTask.getId());
        OkDownload.with().breakpointStore().remove(downloadTask.getId());
        // Callbacks arrive later on the UI thread; taskStart, infoReady and progress drive the
        // dialog, and taskEnd hands off to onDownloadComplete.
        downloadTask.enqueue(new DownloadListener4WithSpeed() {

            // Filled by infoReady; -1 means the server gave no length, which switches the dialog
            // to indeterminate.
            public long totalBytes;

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset,
                    SpeedCalculator blockSpeed) {
            }

            @Override
            public void progress(DownloadTask task, long savedBytes, SpeedCalculator taskSpeed) {
                if (showProgress && progressDialog != null) {
                    if (totalBytes == -1) {
                        progressDialog.setIndeterminate(true);
                    } else {
                        // The last character of the formatted size is dropped and the rest parsed
                        // as a number, so this relies on the format ending in a one-character
                        // unit.
                        String sizeText = FileUtils.formatFileSize(totalBytes);
                        // Example: 5,000,000 of 20,000,000 bytes gives 0.25; with a dialog max of
                        // 100 the bar is set to 25.
                        float scale = (float) savedBytes / (float) totalBytes;
                        progressDialog.setProgress((int) (scale * progressDialog.getMax()),
                                Double.parseDouble(sizeText.substring(0, sizeText.length() - 1)));
                    }
                }
            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
                    Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalBytes = info.getTotalLength();
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaders) {
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception e, SpeedCalculator taskSpeed) {
                onDownloadComplete(task, cause);
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int statusCode,
                    Map<String, List<String>> responseHeaders) {
            }

            @Override
            public void taskStart(DownloadTask task) {
                // Marks the download as live for onDownloadComplete and keeps checking set so no
                // new check or dialog starts mid-download.
                downloading = true;
                checking = true;
                if (showProgress && progressDialog != null) {
                    progressDialog.show();
                    progressDialog.startLoadingAnimation();
                    progressDialog.setProgress(0, 0);
                }
            }

        });
    }

    /**
     * Guard read by onDownloadComplete so the end of one download is handled at most once.
     */
    public boolean downloading;

    public final synchronized void onDownloadComplete(DownloadTask downloadTask, EndCause cause) {
        // Synchronised with this flag, a second end callback for the same download returns here.
        if (!downloading) {
            return;
        }
        downloading = false;
        // Detaching the listener stops further callbacks from this task.
        downloadTask.replaceListener(null);
        checking = false;
        if (cause == EndCause.COMPLETED) {
            if (progressDialog != null && progressDialog.isShowing() && activity != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            File file = downloadTask.getFile();
            // 校验MD5后安装
            if (TextUtils.isEmpty(updateBean.md5)) {
                installApk(file);
            } else {
                String localMd5 = "";
                try {
                    localMd5 = Md5Util.md5File(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(localMd5, updateBean.md5)) {
                    installApk(file);
                } else if (activity != null) {
                    DialogUtils.showDialogWithButtons(activity, activity.getString(R.string.prompt),
                            activity.getString(R.string.download_md5_error), true,
                            AppContext.getApplication().getBaseContext().getString(R.string.confirm),
                            AppContext.getApplication().getBaseContext().getString(R.string.cancel),
                            (dialog, which) -> installApk(file), (dialog, which) -> showUpdateDialog());
                }
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Any end other than COMPLETED, such as an error or cancel, reports the file name with
            // an error and offers the update dialog again.
            ToastUtils2.showShortToast(
                    downloadTask.getFilename()
                            + AppContext.getApplication().getString(com.quaralia.app.R.string.download_error));
            showUpdateDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        checking = false;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowNoUpdateToast(boolean showNoUpdateToast) {
        this.showNoUpdateToast = showNoUpdateToast;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    public void showUpdateDialog() {
        // checking doubles as "dialog open", so a second call while one is shown or a download
        // runs does nothing.
        if (!checking) {
            checking = true;
            if (updateBean.isforce == 1) {
                // A forced update switches to the current top activity, brings its task forward
                // when a task id is set, and hides the floating window so the dialog cannot be
                // bypassed.
                activity = AppletTaskManager.getCurrentActivity();
                if (ServiceLocator.getService(ICommonInfoProvider.class).getTaskId() > 0) {
                    AppletTaskManager.finishOtherTasks();
                    AppletTaskManager.moveCurrentTaskToFront();
                }
                FloatAppletManager.hideFloatWindow();
            }
            // The forced flag selects different values in two arguments; the title reads like
            // "...:V2.3.1", and this object handles the clicks and the dismissal.
            DialogUtils.showFullDialog(activity, com.quaralia.app.R.mipmap.img_update_pic, 0,
                    updateBean.isforce == 1 ? 0 : 1,
                    AppContext.getApplication().getString(com.quaralia.app.R.string.about_hasnew) + ":V"
                            + updateBean.version,
                    updateBean.updatedesc, updateBean.isforce == 1 ? false : true,
                    AppContext.getApplication().getString(com.quaralia.app.R.string.update_now),
                    AppContext.getApplication().getString(R.string.about_skip_browser),
                    this,
                    this, this);
        }
    }

    public void promptUpdate() {
        if (hasNewVersion()) {
            // The skip date is checked only when skipToday is false; the key format matches the
            // neutral-button branch of onClick.
            if (!skipToday) {
                ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
                String key = commonInfoProvider.getUserInfo().optString("loginid") + updateBean.version
                        + "UpdateCancel";
                String checkDate = ConfigStore.instance.getString(key);
                String today = DateUtils.format2(new Date(), "yyyyMMdd");
                if (TextUtils.equals(checkDate, today))// 今天跳过
                {
                    return;
                }
            }
            showUpdateDialog();
        } else {
            // With no newer version no dialog will reset checking, so it is cleared here.
            checking = false;
            if (showNoUpdateToast) {
                ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.about_noupdate));
            }
        }
    }
}
