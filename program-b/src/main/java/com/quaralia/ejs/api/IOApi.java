/*
 * Exposes file operations to web pages through a JS bridge: callMethod routes a method name to the
 * matching handler, and each handler reads its arguments from the JSON parameter object and
 * answers through the page's Callback. Downloads either run in the background on OkDownload, or
 * are handed to another component through ComponentManager to open a download page. A background
 * download can fall back to a plain downloader or restart itself on one connection, and on
 * completion it returns the file path and can open the file in a live activity. The open, size,
 * delete, copy and rename handlers first check storage permission, requesting it and failing the
 * call when it is missing. Screenshot and file selection are passed to other managers, and
 * selection answers later through an event registered on the page controller.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.filechoose.FileChooseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.component.manager.ComponentManager;
import app.net.HttpService;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common.file.FileUtils;
import app.common.util.PermissionUtils;
import app.common2.StorageDirs;
import app.ejs.bridge.PageController;
import app.capture.ScreenCaptureManager;
import download.Downloader;
import floatwindow.control.AppletTaskManager;
import app.ejs.page.EjsFragmentHost;
import app.theme.PageFrame;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.exception.ResumeFailedException;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no per-call state; every handler gets the host page, its web view, the parsed parameters
 * and the callback for that single call.
 */
public class IOApi implements IBridgeImpl {

    /**
     * Namespace key for this bridge; it is public and not final, so any code can reassign it.
     */
    public static String RegisterName = "io";

    /**
     * All flag parameters count as on only when they are the exact string "1"; anything else means
     * off. The url is checked before any file or network work starts.
     */
    public static void downloadFile(final EjsFragmentHost ejsFragmentHost, final EJSWebView webview, JSONObject paraObj, final Callback callback) {
        String url = paraObj.optString("url");//地址
        String previewUrl = "";
        if (paraObj.has("previewUrl"))
            previewUrl = paraObj.optString("previewUrl");//地址
        String fileName = paraObj.optString("fileName");//文件名称
        String reDownloaded = paraObj.optString("reDownloaded");//重复下载
        // optString returns an empty string for a missing key, so a missing flag reads as false
        // rather than throwing.
        boolean isRedownload = "1".equals(reDownloaded);
        String isBackground = paraObj.optString("isBackground");//采用后台
        boolean bBackgroundDownload = "1".equals(isBackground);
        String defaultStart = paraObj.optString("defaultStart");//勾选下载
        boolean isStart = "1".equals(defaultStart);
        String openAfterComplete = paraObj.optString("openAfterComplete");//下载完成后自动打开
        boolean bOpenAfterComplete = "1".equals(openAfterComplete);
        // An empty url fails here with its own message, before the network-URL check below.
        if (TextUtils.isEmpty(url)) {
            callback.applyFail("地址不能为空");
            return;
        }
        // URLUtil.isNetworkUrl accepts only http and https URLs, so file or content schemes are
        // rejected.
        if (!URLUtil.isNetworkUrl(url)) {
            callback.applyFail("地址有误");
            return;
        }
        // Example: a 50-character base plus ".pdf" becomes its first 40 characters plus ".pdf". A
        // name with no dot is never shortened, and an empty name skips this step.
        if (!TextUtils.isEmpty(fileName)) {
            //文件名过长时截断并保留后缀，处理文件名称中包含/
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                String suffix = fileName.substring(dotIndex);
                String name = fileName.substring(0, dotIndex);
                if (name.length() > 40)
                    fileName = fileName.substring(0, 40) + suffix;
            }
            // Replacing "/" keeps the name from being read as a subdirectory of the target folder.
            fileName = fileName.replace("/", ":");
        }
        // The background path downloads straight into the default attachment folder with
        // OkDownload and reports the result through the callback.
        if (bBackgroundDownload) {
            //后台下载
            Map<String, List<String>> httpHeaders = new HashMap<>();
            List<String> values0 = new ArrayList<>();
            values0.add(HttpService.bearerAuthHeader());
            List<String> values1 = new ArrayList<>();
            values1.add("SampleApp/Platform_ANDROID");
            httpHeaders.put("Authorization", values0);
            httpHeaders.put("User-Agent", values1);
            String dirPath = StorageDirs.getDefaultAttachDir();
            final String finalFileName = fileName;
            final String finalDirPath = dirPath;
            // One-element array so the anonymous listener can swap in a rebuilt task on restart,
            // since captured locals must be effectively final.
            final DownloadTask[] downloadTask = new DownloadTask[1];
            DownloadTask.Builder builder = new DownloadTask.Builder(url, dirPath, fileName);
            // Throttles OkDownload progress callbacks to at most one per 150 ms.
            builder.setMinIntervalMillisCallbackProcess(150);
            // Unless a re-download was asked for, a task whose file is already complete passes
            // straight to completion without fetching again.
            builder.setPassIfAlreadyCompleted(!isRedownload);//重复下载
            builder.setHeaderMapFields(httpHeaders);
            builder.setConnectionCount(1);
            downloadTask[0] = builder.build();
            //开始任务
            downloadTask[0].enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {
                // Last path reported by the fallback downloader. The completion lambda reads it,
                // so it must be set by at least one progress emission first.
                public String downloadedPath;

                @Override
                public void taskStart(DownloadTask task) {

                }

                @Override
                public void connectTrialEnd(DownloadTask task, int requestHeaderBlockCount, Map<String, List<String>> requestHeaders) {
                    // When the task does not report exactly one connection, the trial response
                    // must carry a Content-Range value with a "/" total. If it does not, the task
                    // is tagged and cancelled, and taskEnd turns that into a single-connection
                    // restart.
                    super.connectTrialEnd(task, requestHeaderBlockCount, requestHeaders);
                    //开始下载，校验Content-Range
                    Integer lastProgress = task.getSetConnectionCount();
                    if (lastProgress == null || task.getSetConnectionCount() != 1) {
                        boolean isContainContentRange = false;
                        // The whole-map string search is a cheap filter; the loop then finds the
                        // header key without regard to case.
                        if (requestHeaders.toString().toLowerCase().contains("content-range")) {
                            for (String s : requestHeaders.keySet()) {
                                if ("content-range".equalsIgnoreCase(s)) {
                                    for (String needCheckString : requestHeaders.get(s)) {
                                        // Example: "bytes 0-0/1234" contains "/" and passes. Only
                                        // the first matching key is examined, because of the break
                                        // that follows its loop.
                                        if (needCheckString.contains("/")) {
                                            isContainContentRange = true;
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        //校验失败，重新下载
                        if (!isContainContentRange) {
                            // The tag must be set before cancel, because taskEnd reads it to tell
                            // a restart from a user cancel.
                            task.setTag("redownload");
                            task.cancel();
                        }
                    }

                }

                @Override
                public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> responseHeaders) {

                }

                @Override
                public void connectEnd(DownloadTask task, int info, int blockCount, Map<String, List<String>> headerFromFirstBlock) {

                }

                @Override
                public void progressBlock(DownloadTask task, int blockIndex, long currentOffset, com.liulishuo.okdownload.SpeedCalculator param) {

                }

                @Override
                public void infoReady(DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo resumeInfo, boolean isAlreadyCompleted, com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel param) {

                }

                @Override
                public void progress(DownloadTask task, long totalLength, com.liulishuo.okdownload.SpeedCalculator param) {

                }

                @Override
                public void blockEnd(DownloadTask task, int increaseBy, com.liulishuo.okdownload.core.breakpoint.BlockInfo error, com.liulishuo.okdownload.SpeedCalculator param) {

                }

                @Override
                public void taskEnd(final DownloadTask task, EndCause event, Exception cause, com.liulishuo.okdownload.SpeedCalculator param) {
                    if (event == EndCause.ERROR) {
                        // A failed resume precondition, or HTTP 416 (range not satisfiable), means
                        // a ranged download of this file cannot go on, so the plain downloader is
                        // used instead.
                        boolean isFileNotAvailable = (cause instanceof ResumeFailedException && ((ResumeFailedException) cause).getResumeFailedCause() == com.liulishuo.okdownload.core.cause.ResumeFailedCause.RESPONSE_PRECONDITION_FAILED)
                                || (cause instanceof ServerCanceledException && ((ServerCanceledException) cause).getResponseCode() == 416);
                        if (isFileNotAvailable) {
                            //绕过错误，用普通的下载
                            Downloader.INSTANCE.download(url, finalDirPath, finalFileName).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                                    progress -> downloadedPath = progress.getPath(),
                                    throwable -> callback.applyFail(event.toString()),
                                    () -> onFileDownloadSuccess(new File(downloadedPath), callback, bOpenAfterComplete, ejsFragmentHost, webview));
                            // Returning here stops the generic error branch below from also
                            // failing the call.
                            return;
                        }
                    }
                    // A "redownload" tag comes from connectTrialEnd; any other tag value falls
                    // through to normal end handling.
                    if (task.getTag() != null) {
                        Object breakPointKey = task.getTag();
                        if (TextUtils.equals("redownload", breakPointKey.toString())) {
                            //重新下载
                            com.liulishuo.okdownload.OkDownload.with().downloadDispatcher().cancel(task.getId());
                            com.liulishuo.okdownload.OkDownload.with().breakpointStore().remove(task.getId());
                            // toBuilder keeps url, folder, file name and settings. The rebuilt
                            // task replaces the array slot and is enqueued with this same
                            // listener, so downloadedPath and the callback carry over.
                            DownloadTask.Builder builder = task.toBuilder();
                            builder.setConnectionCount(1);
                            downloadTask[0] = builder.build();
                            downloadTask[0].removeTag();
                            downloadTask[0].enqueue(this);
                            return;
                        }
                    }
                    //正常下载
                    File file = task.getFile();
                    // The tag is cleared so that a later end of this task is not taken for a
                    // restart.
                    task.setTag(null);

                    // On success the file's path goes back to the page, and the file is opened if
                    // asked.
                    if (event == EndCause.COMPLETED) {
                        //下载成功
                        onFileDownloadSuccess(file, callback, bOpenAfterComplete, ejsFragmentHost, webview);
                    } else if (event == EndCause.SAME_TASK_BUSY) {
                        //同一任务
                        File taskFile = task.getFile();
                        // For a busy duplicate task, any file already present is deleted, the
                        // current task is cancelled, and it is enqueued again with this listener.
                        if (taskFile != null && taskFile.exists())
                            taskFile.delete();
                        downloadTask[0].cancel();
                        downloadTask[0].removeTag();
                        downloadTask[0].enqueue(this);
                    } else if (event == EndCause.CANCELED) {
                        // A plain cancel deletes the partial file and sends nothing back to the
                        // page.
                        File taskFile = task.getFile();
                        if (taskFile != null && taskFile.exists())
                            taskFile.delete();
                    } else {
                        //返回错误中断
                        callback.applyFail(event.toString());
                    }
                }
            });
        } else {
            //交由 valvirio 组件打开下载页面
            Map<String, String> map = new HashMap<>();
            // Flags are passed on as "1"/"0" strings. previewurl is empty when the page gave none,
            // and filename is the trimmed, slash-free name.
            map.put("method", "goDownloadFile");
            map.put("url", url);
            map.put("filename", fileName);
            map.put("redownload", isRedownload ? "1" : "0");
            map.put("autoopen", bOpenAfterComplete ? "1" : "0");
            map.put("autostart", isStart ? "1" : "0");
            map.put("previewurl", previewUrl);
            // The other component opens the download page; success here only means that call
            // succeeded, so no file path comes back.
            ComponentManager.getInstance().callActionByName(webview.getContext(), "valvirio.provider.openNewPage", map, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    callback.applySuccess();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject response) {
                    callback.applyFail(errorMessage);
                }
            });
        }
    }

    /**
     * 回调文件路径，并按需自动打开下载好的文件
     */
    public static void onFileDownloadSuccess(File file, Callback callback, boolean
            bOpenAfterComplete, EjsFragmentHost ejsFragmentHost, final EJSWebView webview) {
        // A null file gives an empty filePath. Success is sent before any open attempt, so an open
        // that fails does not change the result.
        Map<String, Object> result = new HashMap<>();
        String filePath = file != null ? file.getAbsolutePath() : "";
        result.put("filePath", filePath);
        callback.applySuccess(result);
        if (!bOpenAfterComplete)
            return;

        // Opening is skipped silently when the file is gone; the page already has its success.
        if (file == null || !file.exists())
            return;
        // The activity is taken from the top bar if there is one, otherwise from the web view's
        // context when that is an Activity.
        Activity activity = null;
        PageFrame pageFrame = ejsFragmentHost.getTopBar();
        if (pageFrame != null)
            activity = pageFrame.getActivity();
        else {
            Context context = webview.getContext();
            if (context instanceof Activity)
                activity = (Activity) context;
        }
        //activity 可能已被 finish，改用其他仍存活的 activity
        if (activity == null || activity.isFinishing()) {
            for (Activity a : EpointAppManager.getInstance().getActivities()) {
                if (a != null && !a.isFinishing()) {
                    activity = a;
                    break;
                }
            }
        }
        if (activity != null && !activity.isFinishing())
            FileUtils.openFile(activity, file);
    }

    /**
     * getTopBar() is used without a null check, so this handler needs a host with a top bar.
     */
    public static void openFile(EjsFragmentHost EjsFragmentHost, EJSWebView webview,
                               JSONObject paraObj, Callback callback) {
        Activity activity = null;

        // The permission request works asynchronously, so the call fails at once and the page must
        // call again after the grant.
        if (!PermissionUtils.hasPermission(EjsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE)) {
            PermissionUtils.requestPermission(EjsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE, PermissionUtils.REQUEST_STORAGE_PERMISSION);
            callback.applyFail(EjsFragmentHost.getTopBar().getContext().getString(R.string.toast_no_permission));
            return;
        }
        // A missing path gives new File(""), which does not exist, so the call fails with the
        // request-error text.
        String fileName = paraObj.optString("path");
        File file = new File(fileName);
        if (!file.exists() || file.isDirectory()) {
            callback.applyFail(EjsFragmentHost.getTopBar().getContext().getString(R.string.status_request_error));
        } else {
            activity = EjsFragmentHost.getTopBar().getActivity();
            // FileUtils.openFile's boolean result decides between success and the open-failed
            // message.
            if (FileUtils.openFile(activity, file)) {
                //打开成功
                callback.applySuccess();
            } else {
                callback.applyFail(webview.getContext().getString(R.string.file_open_fail));
            }
        }
    }

    public static void selectFile(final EjsFragmentHost ejsFragmentHost, EJSWebView webview,
                                  JSONObject paraObj, final Callback callback) {
        // A missing multi gives 0 from optInt; it is passed as the selection limit to the
        // multi-file chooser only.
        int limit = paraObj.optInt("multi");

        boolean bContainsFileChoose2;
        // Class.forName checks at runtime whether the multi-file chooser class can be loaded; if
        // not, the single-file chooser is used.
        try {
            Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
            bContainsFileChoose2 = true;
        } catch (ClassNotFoundException e) {
            bContainsFileChoose2 = false;
            e.printStackTrace();
        }
        if (bContainsFileChoose2)
            FileChoose2Activity.startMutilChooser(ejsFragmentHost.getTopBar().getFragment(), limit, true, PageController.REQUEST_CHOOSE_FILE);
        else
            FileChooseActivity.launchForResult(ejsFragmentHost.getTopBar().getFragment(), PageController.REQUEST_CHOOSE_FILE);
        // The callback's port is stored under "OnChooseFile" so the chosen files can be delivered
        // when the chooser returns to the fragment; this method itself never answers.
        ejsFragmentHost.getPageController().putEvent("OnChooseFile", callback.getPort());
    }

    /**
     * The switch names must match provideMethodNames. An unknown name matches no case and gets no
     * callback at all.
     */
    @Override
    public void callMethod(String methodName, final EjsFragmentHost ejsFragmentHost, final EJSWebView webview, JSONObject paraObj, final Callback callback) {

        switch (methodName) {
            case "downloadFile":
                downloadFile(ejsFragmentHost, webview, paraObj, callback);
                break;
            case "openFile":
                openFile(ejsFragmentHost, webview, paraObj, callback);
                break;
            case "selectFile":
                selectFile(ejsFragmentHost, webview, paraObj, callback);
                break;
            case "screenShot":
                screenShot(ejsFragmentHost, webview, paraObj, callback);
                break;
            case "getFileSize":
                getFileSize(ejsFragmentHost, webview, paraObj, callback);
                break;
            case "deleteFile":
                deleteFile(ejsFragmentHost, webview, paraObj, callback);
                break;
            case "renameFile":
                renameFile(ejsFragmentHost, webview, paraObj, callback);
                break;
            case "copyFile":
                copyFile(ejsFragmentHost, webview, paraObj, callback);
                break;
            case "report":
                report(ejsFragmentHost, webview, paraObj, callback);
                break;
        }

    }

    /**
     * Only the source's existence is checked; FileUtils.copyFile handles the destination, and an
     * IOException's message is returned to the page.
     */
    public void copyFile(EjsFragmentHost ejsFragmentHost, EJSWebView webview, JSONObject paraObj, Callback callback) {
        if (!PermissionUtils.hasPermission(ejsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE)) {
            PermissionUtils.requestPermission(ejsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE, PermissionUtils.REQUEST_STORAGE_PERMISSION);
            callback.applyFail(ejsFragmentHost.getTopBar().getContext().getString(R.string.toast_no_permission));
            return;
        }
        String path = paraObj.optString("path");
        String destPath = paraObj.optString("newPath");
        File f = new File(path);
        if (f.exists()) {
            try {
                FileUtils.copyFile(path, destPath);
                callback.applySuccess();
            } catch (IOException e) {
                e.printStackTrace();
                callback.applyFail(e.getMessage());
            }
        } else {
            callback.applyFail(webview.getContext().getString(R.string.file_not_found));
        }
    }

    /**
     * Builds one log entry for a page's network request and writes it through another component's
     * local-operation action.
     */
    public void report(EjsFragmentHost ejsFragmentHost, EJSWebView webview, JSONObject paraObj, Callback callback) {
        String url = paraObj.optString("url");
        String responseTime = paraObj.optString("responsetime");
        String successOrFail = paraObj.optString("successorfail");
        // Any of url, responsetime or successorfail being empty sends a failure to the page.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(responseTime) || TextUtils.isEmpty(successOrFail))
            callback.applyFail("参数不正确");
        Map<String, String> map = new HashMap();
        String request = "";
        String response = "";
        // A value of "0" marks a failed request; only then are the request and response bodies
        // read and logged.
        if (TextUtils.equals(successOrFail, "0"))      //请求失败
        {
            request = paraObj.optString("request");
            response = paraObj.optString("response");
        }
        // belong "1" marks an applet host, logged with its app id. Other pages use "2" with the
        // bean's app guid, or "H5" when there is none.
        if (AppletTaskManager.isAppletHost(ejsFragmentHost)) {   //小程序
            map.put("belong", "1");
            map.put("guid", AppletTaskManager.getAppidOfHost(ejsFragmentHost));
        } else {
            map.put("belong", "2");
            if (ejsFragmentHost.getBean() != null && !TextUtils.isEmpty(ejsFragmentHost.getBean().h5appguid))
                map.put("guid", ejsFragmentHost.getBean().h5appguid);
            else
                map.put("guid", "H5");
        }
        map.put("url", url);
        map.put("responsetime", responseTime);
        if (TextUtils.equals(successOrFail, "0"))      //请求失败
        {
            map.put("request", request);
            map.put("response", response);
        }
        map.put("successorfail", successOrFail);
        Map<String, String> param = new HashMap<>();
        param.put("method", "write");
        // Gson turns the map into one JSON object string, for example
        // {"belong":"2","guid":"H5",...}. Key order follows the HashMap, not insertion.
        param.put("log", new Gson().toJson(map));
        param.put("type", "3");
        // The application context and a null response callback are used, so this call sends no
        // success back to the page.
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation", param, null);
    }

    public void getFileSize(EjsFragmentHost ejsFragmentHost, EJSWebView webview, JSONObject paraObj, Callback callback) {
        if (!PermissionUtils.hasPermission(ejsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE)) {
            PermissionUtils.requestPermission(ejsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE, PermissionUtils.REQUEST_STORAGE_PERMISSION);
            callback.applyFail(ejsFragmentHost.getTopBar().getContext().getString(R.string.toast_no_permission));
            return;
        }
        String path = paraObj.optString("path");
        File f = new File(path);
        if (f.exists()) {
            Map<String, String> map = new HashMap<>();
            // The size is the byte length as a decimal string, for example 2048 bytes becomes
            // "2048".
            map.put("size", f.length() + "");
            callback.applySuccess(map);
        } else {
            callback.applyFail(webview.getContext().getString(R.string.file_not_found));
        }
    }

    public void deleteFile(EjsFragmentHost ejsFragmentHost, EJSWebView webview, JSONObject paraObj, Callback callback) {
        if (!PermissionUtils.hasPermission(ejsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE)) {
            PermissionUtils.requestPermission(ejsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE, PermissionUtils.REQUEST_STORAGE_PERMISSION);
            callback.applyFail(ejsFragmentHost.getTopBar().getContext().getString(R.string.toast_no_permission));
            return;
        }
        String path = paraObj.optString("path");
        // Success is sent after the delete call whatever its outcome, including for a missing or
        // empty path.
        FileUtils.deleteFile(new File(path));
        callback.applySuccess();
    }

    /**
     * 截屏
     *
     * @param paraObj  请求参数
     * @param callback 执行回调
     */
    public void screenShot(EjsFragmentHost ejsFragmentHost, EJSWebView webview, JSONObject paraObj, Callback callback) {

        int convertType = paraObj.optInt("captureType", 1);//获得截屏类型，默认1
        boolean isImage = convertType == 1;//类型不为1时一律按0处理

        // 获得当前临时的图片存储目录
        String localImgPath = StorageDirs.getTempDir();
        // The temp folder is created first so the capture has somewhere to write.
        File file = new File(localImgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the current time in milliseconds plus ".jpg".
        String fileName = System.currentTimeMillis() + ".jpg";

        ScreenCaptureManager manager = ScreenCaptureManager.getInstance();
        // configure must run before captureScreen: it supplies the view, folder, type "1" or "0",
        // file name, activity and callback, and the manager answers the page itself.
        manager.configure(webview, localImgPath, (isImage ? 1 : 0) + "", fileName, ejsFragmentHost.getTopBar().getActivity(), callback);
        manager.captureScreen();
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Lists the same nine names that callMethod's switch handles.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("downloadFile");
        methodNames.add("selectFile");
        methodNames.add("openFile");
        methodNames.add("deleteFile");
        methodNames.add("renameFile");
        methodNames.add("copyFile");
        methodNames.add("getFileSize");
        methodNames.add("screenShot");
        methodNames.add("report");
        return methodNames;
    }

    public void renameFile(EjsFragmentHost ejsFragmentHost, EJSWebView webview, JSONObject paraObj, Callback callback) {
        if (!PermissionUtils.hasPermission(ejsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE)) {
            PermissionUtils.requestPermission(ejsFragmentHost.getTopBar().getContext(), PermissionUtils.PERMISSION_STORAGE, PermissionUtils.REQUEST_STORAGE_PERMISSION);
            callback.applyFail(ejsFragmentHost.getTopBar().getContext().getString(R.string.toast_no_permission));
            return;
        }
        // A missing newName reads as an empty string, so the new name may be only a suffix.
        String path = paraObj.optString("path");
        String newName = paraObj.optString("newName");
        File f = new File(path);
        if (f.exists() || f.isFile()) {
            // has() is true even for an empty newSuffix, which then stops the old suffix from
            // being copied, and the name becomes exactly newName. Any dot must be part of the
            // suffix passed in.
            if (paraObj.has("newSuffix")) {// 用户传入新的后缀
                newName = newName + paraObj.optString("newSuffix");
            } else {//自动添加旧文件的后缀，如果有的话
                // 本身含有后缀
                String oldName = f.getName();
                // Example: "report.v2.pdf" renamed to "final" becomes "final.pdf", since only the
                // text from the last dot on is kept. A name with no dot gets no suffix.
                if (oldName.contains(".")) {
                    int start = oldName.lastIndexOf(".");
                    int end = oldName.length();
                    String suffix = oldName.substring(start, end);
                    newName = newName + suffix;
                }
            }
            // The new file stays in the original's folder; only the last path segment changes.
            File newFile = new File(f.getParent(), newName);// 新文件
            // renameTo returns false instead of throwing, so a clash or a cross-device move shows
            // up as the rename-failed message.
            if (f.renameTo(newFile)) {
                Map<String, String> map = new HashMap<>();
                map.put("path", newFile.getAbsolutePath());
                callback.applySuccess(map);
            } else {
                callback.applyFail("重命名失败");
            }
        } else {
            callback.applyFail(webview.getContext().getString(R.string.file_not_found));
        }
    }
}
