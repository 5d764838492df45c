/*
 * Downloads one file described by the launching intent with OkDownload, reports its state to a
 * SyncListener and to EventBus, and then opens, previews or forwards the file. The constructor
 * wraps the intent in FileOpenParams, and when a previewUrl extra exists it shows a preview button
 * in the nav bar. start builds the task in the attach directory, shows the view any completed or
 * partial state already saved, starts the download when the model allows it, and opens an existing
 * file directly. The listener in startDownload feeds sendBroadcast and can replace the task field
 * with a rebuilt task, so later calls to pause, reStart, openFile, transpondFile and onDestroy use
 * that newer task.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IDownload;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.google.gson.JsonObject;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.exception.ResumeFailedException;
import app.callback.ItemFlags;
import app.callback.SyncListener;
import app.account.FileOpenParams;
import app.util.ImPluginManager;
import app.sendto.SendToManager;
import d.j.g.event.EventMessage;
import app.net.HttpService;
import app.core.network.callback.ResponseCallback;
import app.common2.StorageDirs;
import app.common2.ToastUtils2;
import app.common.file.FileUtils;
import app.component.manager.ComponentManager;
import download.Downloader;
import app.theme.PageFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadPresenter implements IDownload.IPresenter {

    /**
     * 下载进度
     */
    public static final int STATE_DOWNLOAD_PROGRESS = 1;
    /**
     * 暂停下载
     */
    public static final int STATE_DOWNLOAD_PAUSE = 2;
    /**
     * 下载完成
     */
    public static final int STATE_DOWNLOAD_COMPLETE = 3;
    /**
     * 下载失败
     */
    public static final int STATE_DOWNLOAD_ERROR = 0;

    public SyncListener iView;
    public ItemFlags model;
    public PageFrame control;
    /**
     * Stays null until start calls initTask; taskEnd may later replace it with a rebuilt
     * single-connection task.
     */
    public DownloadTask task;
    /**
     * Overwritten in the constructor by the intent extra, which may be null; the preview button is
     * only shown when it is non-empty.
     */
    public String previewUrl = "";

    public DownloadPresenter(PageFrame control, SyncListener iView) {
        this.iView = iView;
        this.control = control;
        this.model = new FileOpenParams(control.getActivity().getIntent());

        previewUrl = control.getActivity().getIntent().getStringExtra("previewUrl");
        if (!TextUtils.isEmpty(previewUrl)) {
            // Reads index 0 of rightTexts, so the nav bar must supply at least one right-hand text
            // view.
            control.getNavBar().getViewHolder().rightTexts[0].setText(control.getContext().getString(R.string.download_preview));
            //预览按钮
            control.getNavBar().getViewHolder().rightTexts[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    previewFile();
                }
            });
            control.getNavBar().getViewHolder().rightTexts[0].setVisibility(View.VISIBLE);
        }
    }

    public SyncListener getiView() {
        return iView;
    }

    public ItemFlags getModel() {
        return model;
    }

    public PageFrame getControl() {
        return control;
    }

    public DownloadTask getTask() {
        return task;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public void start() {
        if (iView != null) {
            // The file name is shown first with a null size, before any download state is known.
            iView.onSyncMessage(model.getSubtitle(), null);
        }

        // This is the directory, not the file path: the attach directory for the type is joined
        // directly with the title text, and the file name comes from getSubtitle in initTask.
        String savePath = StorageDirs.getAttachDirFor(model.getType()) + model.getTitleText();
        initTask(savePath);
        // initTask must come first, because initStatus asks StatusUtil about the task it builds.
        initStatus();

        if (model.isEnabled()) {
            if (iView != null) {
                iView.onSyncStart();
            }
            startDownload();
        }
        //文件已存在且无断点信息时，直接打开
        if (task != null && StatusUtil.getCurrentInfo(task) == null && !model.isVisible() && new File(savePath, model.getSubtitle()).exists()) {
            tryOpenFile(R.string.file_open_fail);
        }
    }

    public void initTask(String dir) {
        // OkDownload takes headers as a map of lists, so each header, bearer auth and a fixed user
        // agent, is wrapped in a one-element list.
        Map<String, List<String>> headers = new HashMap<>();
        List<String> authorization = new ArrayList<>();
        authorization.add(HttpService.bearerAuthHeader());
        List<String> agent = new ArrayList<>();
        agent.add("EpointMobile/Platform_ANDROID");
        headers.put("Authorization", authorization);
        headers.put("User-Agent", agent);
        DownloadTask.Builder build = new DownloadTask.Builder(model.getUrl(), dir, model.getSubtitle());
        // Limits progress callbacks to one every 150 ms.
        build.setMinIntervalMillisCallbackProcess(150);
        // When isVisible is false, a task that has already completed ends at once instead of
        // downloading again.
        build.setPassIfAlreadyCompleted(!model.isVisible());
        // Every task built here uses one connection, so connectTrialEnd returns early for it and
        // its content-range check only applies to tasks with another connection count.
        build.setConnectionCount(1);
        build.setHeaderMapFields(headers);
        task = build.build();
    }

    public void initStatus() {
        // A completed task drives the view through onSyncFailure plus the formatted file size; a
        // partial breakpoint instead shows the saved offset and length, then calls onSyncSuccess.
        if (StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED && iView != null) {
            iView.onSyncFailure();
            if (task.getFile() != null) {
                iView.onSyncMessage(model.getSubtitle(), FileUtils.formatFileSize(task.getFile().length()));
            }
        } else {
            BreakpointInfo info = StatusUtil.getCurrentInfo(task);
            if (info != null && iView != null) {
                iView.onSyncProgress(info.getTotalOffset(), info.getTotalLength(), null);
                iView.onSyncSuccess();
            }
        }
    }

    public void startDownload() {
        // The download runs asynchronously; every result arrives in the listener below.
        task.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {

            // Set in infoReady and reused by each progress callback, which receives no total of
            // its own.
            public long totalBytes;

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> headerFields) {

            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> headerFields) {
                super.connectTrialEnd(task, responseCode, headerFields);
                if (task.getSetConnectionCount() != null && task.getSetConnectionCount().intValue() == 1) {
                    return;
                }
                boolean sameAsCache = false;
                //响应头中 content-range 带有总大小时，才认为与已有文件一致
                if (headerFields.toString().toLowerCase().contains("content-range")) {
                    for (String key : headerFields.keySet()) {
                        if ("content-range".equalsIgnoreCase(key)) {
                            List<String> values = headerFields.get(key);
                            for (String value : values) {
                                if (value.contains("/")) {
                                    sameAsCache = true;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                //此时需要删除已有下载信息，并且降级为同步方式重新下载一次
                if (!sameAsCache) {
                    // The tag tells taskEnd to rebuild and restart the task instead of reporting a
                    // pause for this cancel.
                    task.setTag("redownload");
                    task.cancel();
                }

            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long retryCount, com.liulishuo.okdownload.SpeedCalculator cmd) {

            }

            @Override
            public void progress(DownloadTask task, long increaseBytes, com.liulishuo.okdownload.SpeedCalculator cmd) {
                // Sends the bytes added since the last callback, together with the total from
                // infoReady.
                String speed = cmd.speed();
                sendBroadcast(STATE_DOWNLOAD_PROGRESS, increaseBytes, totalBytes, speed);
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestProperty) {

            }

            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel cause) {
                totalBytes = info.getTotalLength();
                // Sends the saved offset at once, so a resumed download shows its starting point
                // before bytes arrive.
                sendBroadcast(STATE_DOWNLOAD_PROGRESS, info.getTotalOffset(), totalBytes, null);
            }

            @Override
            public void blockEnd(DownloadTask task, int statusCode, com.liulishuo.okdownload.core.breakpoint.BlockInfo error, com.liulishuo.okdownload.SpeedCalculator cmd) {

            }

            @Override
            public void taskEnd(DownloadTask task, com.liulishuo.okdownload.core.cause.EndCause event, Exception ex, com.liulishuo.okdownload.SpeedCalculator cmd) {
                // When resume fails on a precondition, the file is fetched again with Downloader.
                // Work runs on the RxJava IO scheduler, and results are observed on the main
                // thread. Progress events carry an empty speed, an error posts the error state,
                // and completion goes through onDownloadComplete with this OkDownload task. The
                // return skips the tag handling below.
                if (event == com.liulishuo.okdownload.core.cause.EndCause.ERROR && ex instanceof ResumeFailedException) {
                    if (((ResumeFailedException) ex).getResumeFailedCause() == com.liulishuo.okdownload.core.cause.ResumeFailedCause.RESPONSE_PRECONDITION_FAILED) {
                        //改用 Downloader 重新下载
                        String savePath = StorageDirs.getAttachDirFor(model.getType()) + model.getTitleText();
                        Downloader.INSTANCE.download(model.getUrl(), savePath, model.getSubtitle())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(
                                        progress -> {
                                            sendBroadcast(STATE_DOWNLOAD_PROGRESS, progress.getSofar(), progress.getTotal(), "");
                                            progress.consume();
                                        },
                                        throwable -> {
                                            sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
                                            if (control != null) {
                                                control.showError(control.getContext().getString(R.string.download_error));
                                            }
                                        },
                                        () -> onDownloadComplete(task, R.string.download_error, R.string.file_open_fail)
                                );
                        return;
                    }
                }
                // Rebuild path: the old task's dispatch and breakpoint record are removed, and a
                // copy with one connection is started. Because connectTrialEnd returns early for
                // one connection, the rebuilt task is not cancelled again this way.
                if (task.getTag() != null && TextUtils.equals("redownload", task.getTag().toString())) {
                    OkDownload.with().downloadDispatcher().cancel(task.getId());
                    OkDownload.with().breakpointStore().remove(task.getId());

                    DownloadTask.Builder copy = task.toBuilder();
                    copy.setConnectionCount(1);
                    DownloadPresenter.this.task = copy.build();
                    // The new task carries no tag, so its own taskEnd takes the normal branch
                    // below.
                    DownloadPresenter.this.task.removeTag();

                    startDownload();
                } else {
                    // The tag is cleared so that a later taskEnd for this task is not treated as a
                    // rebuild.
                    task.setTag(null);
                    if (event == com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                        onDownloadComplete(task, R.string.download_error, R.string.file_open_fail);
                    } else if (event == com.liulishuo.okdownload.core.cause.EndCause.CANCELED) {
                        sendBroadcast(STATE_DOWNLOAD_PAUSE, 0, 0, null);
                    } else {
                        sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
                        if (control != null) {
                            control.showError(control.getContext().getString(R.string.download_error));
                        }
                    }
                }
            }
        });
    }

    private void onDownloadComplete(DownloadTask task, int filedownloaderRes, int openFileRes) {
        // A task with no file is reported as a failure, using the first message resource.
        if (task.getFile() == null) {
            sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
            if (control != null) {
                control.showError(control.getContext().getString(filedownloaderRes));
            }
        } else {
            // When the file is absent, FileUtils.ensureFile is called on its path before the open
            // attempt.
            if (!task.getFile().exists()) {
                FileUtils.ensureFile(task.getFile().getAbsolutePath());
            }
            tryOpenFile(openFileRes);
        }
    }

    private void tryOpenFile(int openFileRes) {
        // The complete state is posted even when the model does not ask for the file to be opened.
        sendBroadcast(STATE_DOWNLOAD_COMPLETE, 0, 0, null);
        if (model != null && model.isRequired() && control != null) {
            // Opens the file only while control is still set, so nothing opens after onDestroy.
            if (!FileUtils.openFile(control.getActivity(), task.getFile())) {
                if (control != null) {
                    control.showError(control.getContext().getString(openFileRes));
                }
            }
        }
    }

    @Override
    public void pause() {
        // The view is updated before the cancel, so the paused look does not wait for taskEnd.
        if (iView != null) {
            iView.onSyncSuccess();
        }
        if (task != null) {
            task.cancel();
            // Tasks built here always set one connection, so a pause also removes the breakpoint
            // record and deletes the partial file; reStart then downloads from zero.
            if (task.getSetConnectionCount() != null && task.getSetConnectionCount().intValue() == 1) {
                OkDownload.with().downloadDispatcher().cancel(task.getId());
                OkDownload.with().breakpointStore().remove(task.getId());
                File file = task.getFile();
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void reStart() {
        if (iView != null) {
            iView.onSyncStart();
        }
        // Reuses the current task, so start must have run first to build it.
        startDownload();
    }

    @Override
    public void openFile() {
        if (control != null) {
            if (task.getFile() != null && task.getFile().exists()) {
                if (!FileUtils.openFile(control.getActivity(), task.getFile())) {
                    control.showError(control.getContext().getString(R.string.file_open_fail));

                }
            } else {
                control.showError(control.getContext().getString(R.string.file_not_found));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The tag is removed before the cancel, so a pending rebuild does not restart the task and
        // taskEnd reports a pause.
        if (task.getConnectionCount() != 0) {
            task.removeTag();
            task.cancel();
        }
        if (iView != null) {
            iView = null;
        }

        if (control != null) {
            control = null;
        }
    }

    /**
     * 转发文件
     */
    @Override
    public void transpondFile() {
        if (control != null) {
            if (task.getFile() == null || !task.getFile().exists()) {
                control.showError(control.getContext().getString(R.string.file_not_found));
                return;
            }
            Map<String, String> params = new HashMap<>(1);
            // Asks the IM plugin for its login state; only a "state" of "1" lets the file be sent,
            // any other reply shows a toast, and a failure does nothing.
            params.put("method", "getLoginState");
            ComponentManager.getInstance().callActionWithParams(control.getContext(),
                    ImPluginManager.getInstance().getPluginType(), "provider", "serverOperation", params,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            if (response != null && response.has("state") && TextUtils.equals(response.get("state").getAsString(), "1")) {
                                // The previous path is cleared before the current file's absolute
                                // path is stored for the send screen.
                                SendToManager.getInstance().clearSendFilePath();
                                SendToManager.getInstance().sendFilePath = task.getFile().getAbsolutePath();
                                SendToActivity.openSlideUp(control.getActivity());
                            } else {
                                ToastUtils2.showShortToast(control.getContext().getString(R.string.main_no_create_group));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {

                        }
                    });

        }

    }

    public void previewFile() {
        String fileName = model.getSubtitle();
        String fileSuffix = "";
        // Takes the text from the last dot, in lower case, so "report.PDF" gives ".pdf". A name
        // with no dot or ending in a dot leaves the suffix empty.
        if (fileName.contains(".") && !fileName.endsWith(".")) {
            int index = fileName.lastIndexOf(".");
            fileSuffix = fileName.substring(index).toLowerCase();
        }
        // The suffix is looked up with String.contains in one joined list of extensions. When
        // control is null the return is skipped, but the block below also needs control, so
        // nothing happens.
        if (TextUtils.isEmpty(fileSuffix) || !(".doc.docx.rtf.xls.xlsx.ppt.pptx.pdf.zip.rar.7z.wps.txt.png.jpg.jpeg.gif".contains(fileSuffix))) {
            if (control != null) {
                control.showError(control.getContext().getString(R.string.download_preview_unable));
                return;
            }
        }

        if (control != null) {
            PreviewFileActivity.go(control.getContext(), previewUrl, fileName, model.getUrl(), "2", false);

        }
    }


    /**
     * 发送下载状态信息
     */
    public void sendBroadcast(int state, long progress, long totalSize, String speed) {
        // Every event carries the state and url. Only the progress state adds sofar, total and
        // speed; for example, 500 of 1000 bytes posts sofar 500 and total 1000.
        EventMessage messageEvent = new EventMessage(4101);
        Map<String, Object> params = new HashMap<>();
        params.put("state", state);
        params.put("url", model.getUrl());
        if (state == STATE_DOWNLOAD_PROGRESS) {
            params.put("sofar", progress);
            params.put("total", totalSize);
            params.put("speed", speed);
        }
        messageEvent.params = params;
        org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
    }
}
