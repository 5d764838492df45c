/*
 * Downloads an APK from a URL into the public Downloads folder, shows its progress in a
 * notification, then starts installation. downloadApk records the URL in DOWNLOADING_IDS, posts a
 * notification, and subscribes to a DownloadSubscribe observable whose progress events update both
 * the notification and the static callback. On completion, third-party downloads go straight to
 * the installer, while upgrade downloads are first checked by MD5 against the UpgradeVerDetail
 * that UpgradeManager.checkUpdate saved under "newversionupgradeinfo". An incremental download is
 * a patch, applied to the installed package with BsPatch and checked a second time. Completion or
 * error frees the URL and cancels the notification.
 */
package com.belrebex.qoffice.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.Md5Util;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.baasappupgrade.UpgradeVerDetail;
import com.belrebex.qoffice.biz.clouddisk.DownloadSubscribe;
import com.belrebex.qoffice.biz.clouddisk.model.DownLoadFileInfo;
import com.belrebex.utils.BsPatch;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class FileDownloadUtils {
    /**
     * URLs with a download in flight: each is added before its download starts and removed in
     * onError or onComplete, so a repeat request for the same URL gets a toast instead.
     * UpgradeManager.checkUpdate also skips checking while this set is non-empty.
     */
    public static final Set<String> DOWNLOADING_IDS = new HashSet<>();
    /**
     * One listener shared by every download: progress goes to onProgress with the URL, failure to
     * onException(1, ""), and completion to onDataReceived(null). Setting it replaces the listener
     * for downloads already running.
     */
    public static ApiCallback callback;
    private final static int DOWNLOAD_ID = 11110000;
    /**
     * When false, no notification is posted or updated, but the callback still gets progress and
     * cancel still runs at the end.
     */
    public static boolean isNotify = true;
    //全量升级
    public final static int TYPE_UPGRADE_FULL = 1;
    //增量
    public final static int TYPE_UPGRADE_INCREAMENT = 2;
    //三方下载
    public final static int TYPE_THIRD_DOWNLOAD = 3;

    /**
     * type picks what happens after the download: TYPE_THIRD_DOWNLOAD installs without checks,
     * TYPE_UPGRADE_FULL checks pkgMd5 and then installs, and TYPE_UPGRADE_INCREAMENT checks
     * diffPkgMd5, patches, checks pkgMd5 and installs the result.
     */
    public static void downloadApk(Context context, String downloadUrl, String fileName, String title, int type) {

        if (DOWNLOADING_IDS.contains(downloadUrl)) {
            ToastUtil.show(context, context.getString(R.string.being_processed));
            return;
        }
        DOWNLOADING_IDS.add(downloadUrl);
        // The id is computed after the add, so a lone download gets 11110001, and a second one
        // started while it runs gets 11110002.
        int NotiId = DOWNLOAD_ID + DOWNLOADING_IDS.size();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same builder is reused for every progress update, so the title and icon set here
        // persist.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
        // API 21 to 23 inclusive use the push small-notification icon; every other version uses
        // the logo mipmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            builder.setSmallIcon(com.belrebex.push.R.drawable.mipush_small_notification);
        } else {
            builder.setSmallIcon(com.belrebex.push.R.mipmap.logo);
        }
        builder.setContentTitle(title);
        builder.setAutoCancel(false);
        // Starts as a determinate bar at 0 out of 100.
        builder.setProgress(100, 0, false);
        if (isNotify) {
            manager.notify(NotiId, builder.build());
        }
        // This path is the download target and also the file that is later hashed and installed or
        // patched.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + File.separator + fileName;
        // subscribe(Observer) returns nothing, so nothing outside holds the observer; the download
        // ends only through onError or onComplete.
        Observable.create(new DownloadSubscribe(downloadUrl, filePath))
                .compose(TransformUtils.schedule())
                .subscribe(new DisposableObserver<DownLoadFileInfo>() {
                    @Override
                    public void onNext(DownLoadFileInfo downLoadFileInfo) {
                        // Treated as a percentage, matching the bar maximum of 100.
                        int currentProgress = downLoadFileInfo.currentProgress;
                        if (isNotify) {
                            //通知栏展示
                            builder.setContentText("下载进度：" + currentProgress + "%");
                            builder.setProgress(100, currentProgress, false);
                            Notification notification = builder.build();
                            // FLAG_NO_CLEAR stops the user from swiping the progress notification
                            // away; only the cancel at the end removes it.
                            notification.flags = Notification.FLAG_NO_CLEAR;
                            manager.notify(NotiId, notification);
                        }
                        if (callback != null) {
                            callback.onProgress(downloadUrl, currentProgress);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure shows a toast, reports code 1 with an empty message, then
                        // frees the URL for a retry and removes the notification.
                        ToastUtil.show(context, context.getString(R.string.disk_download_error));
                        if (callback != null) {
                            callback.onException(1, "");
                        }
                        DOWNLOADING_IDS.remove(downloadUrl);
                        manager.cancel(NotiId);

                    }

                    @Override
                    public void onComplete() {
                        // Third-party downloads have no saved upgrade detail to compare with.
                        if (type == TYPE_THIRD_DOWNLOAD) {
                            AppCommonUtils.startInstallApk(context, new File(filePath));
                        } else {
                            //判断download完整性。
                            UpgradeVerDetail detail = SharePrefsManager.getInstance().
                                    getBean("newversionupgradeinfo", UpgradeVerDetail.class);
                            // The detail read above is the one checkUpdate stored; its MD5 values
                            // describe the package being downloaded.
                            String signNew = Md5Util.getFileMD5(filePath);
                            String pkgMd5 = detail.getPkgMd5();
                            // An incremental download is a patch, so it is compared with the patch
                            // MD5 rather than the full package MD5.
                            if (type == TYPE_UPGRADE_INCREAMENT) {
                                pkgMd5 = detail.getDiffPkgMd5();
                            }
                            // An empty hash or any mismatch ends with a toast and no install, but
                            // the callback and cleanup below still run.
                            if (TextUtils.isEmpty(signNew) || !signNew.equals(pkgMd5)) {
                                ToastUtil.show(context, context.getString(R.string.disk_download_error));
                            } else {
                                if (type == TYPE_UPGRADE_FULL) {
                                    //开始安装
                                    AppCommonUtils.startInstallApk(context, new File(filePath));
                                } else {
                                    // The installed app's APK is the base that the patch applies
                                    // to.
                                    String oldPackagePath = context.getPackageResourcePath();
                                    //合成后的新文件
                                    String newPackagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                            .getAbsolutePath() + File.separator + detail.getAppVersion() + ".apk";
                                    // Builds <appVersion>.apk in Downloads from the installed APK
                                    // plus the downloaded patch; version 1.3.0 gives
                                    // Downloads/1.3.0.apk. An exception is only printed, and the
                                    // MD5 check below runs either way.
                                    try {
                                        BsPatch.bspatch(oldPackagePath, newPackagePath, filePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //校验合成后文件的完整性
                                    String signPatched = Md5Util.getFileMD5(newPackagePath);
                                    // The patched result must equal the full APK, so it is checked
                                    // against pkgMd5, not diffPkgMd5.
                                    if (TextUtils.isEmpty(signPatched) || !signPatched.equals(detail.getPkgMd5())) {
                                        ToastUtil.show(context, context.getString(R.string.disk_download_error));
                                    } else {
                                        //开始安装
                                        AppCommonUtils.startInstallApk(context, new File(newPackagePath));
                                    }
                                }
                            }
                        }
                        // Called with null on every completion, whether an install was started or
                        // a check failed.
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                        // Cleanup comes last, so the URL stays blocked until the install step has
                        // been attempted.
                        DOWNLOADING_IDS.remove(downloadUrl);
                        manager.cancel(NotiId);

                    }
                });
    }
}
