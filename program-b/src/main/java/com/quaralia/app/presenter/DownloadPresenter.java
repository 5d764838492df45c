package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IDownload;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.google.gson.JsonObject;

import d.p.a.c_2;
import d.p.a.e_2;
import d.p.a.g_2;
import d.p.a.h_2;
import d.p.a.i.d.b;
import d.p.a.i.i.f_2;
import app.callback.ItemFlags;
import app.callback.SyncListener;
import app.account.FileOpenParams;
import app.util.ImPluginManager;
import app.sendto.SendToManager;
import d.j.g.event.EventMessage;
import app.net.HttpService;
import lib.mobile.frame.net.ResponseCallback;
import app.common2.StorageDirs;
import app.common2.ToastUtils2;
import lib.mobile.frame.util.file.FileUtils;
import app.component.manager.ComponentManager;
import download.Downloader;
import app.theme.PageFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads one attachment described by the launching intent, reports state to listeners through
 * EventMessage 4101, and can open, forward or preview the file.
 */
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

    /**
     * Mutable because onDestroy nulls it.
     */
    public SyncListener iView;
    public ItemFlags model;
    public PageFrame control;
    public c_2 task;
    public String previewUrl = "";

    public DownloadPresenter(PageFrame control, SyncListener iView) {
        this.iView = iView;
        this.control = control;
        this.model = new FileOpenParams(control.getActivity().getIntent());

        // The preview button appears only when the intent carries a "previewUrl".
        previewUrl = control.getActivity().getIntent().getStringExtra("previewUrl");
        if (!TextUtils.isEmpty(previewUrl)) {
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

    public c_2 getTask() {
        return task;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public void start() {
        if (iView != null) {
            iView.onSyncMessage(model.getSubtitle(), null);
        }

        // The save folder depends on file type and title; the file name itself is
        // model.getSubtitle().
        String savePath = StorageDirs.getAttachDirFor(model.getType()) + model.getTitleText();
        initTask(savePath);
        initStatus();

        if (model.isEnabled()) {
            if (iView != null) {
                iView.onSyncStart();
            }
            startDownload();
        }
        //文件已存在且无断点信息时，直接打开
        if (task != null && h_2.a(task) == null && !model.isVisible() && new File(savePath, model.getSubtitle()).exists()) {
            tryOpenFile(R.string.file_open_fail);
        }
    }

    /**
     * The bearer auth header is added to every download request.
     */
    public void initTask(String dir) {
        Map<String, List<String>> headers = new HashMap<>();
        List<String> authorization = new ArrayList<>();
        authorization.add(HttpService.bearerAuthHeader());
        List<String> agent = new ArrayList<>();
        agent.add("EpointMobile/Platform_ANDROID");
        headers.put("Authorization", authorization);
        headers.put("User-Agent", agent);
        c_2.a build = new c_2.a(model.getUrl(), dir, model.getSubtitle());
        build.g(150);
        // The builder's h flag is the inverse of model.isVisible(); isVisible() also decides
        // whether start() opens an existing file.
        build.h(!model.isVisible());
        build.c(1);
        build.f(headers);
        task = build.a();
    }

    public void initStatus() {
        // COMPLETED is reported through onSyncFailure plus the file size; partial progress goes
        // through onSyncProgress and onSyncSuccess. Listeners depend on this mapping.
        if (h_2.b(task) == h_2.a.COMPLETED && iView != null) {
            iView.onSyncFailure();
            if (task.m() != null) {
                iView.onSyncMessage(model.getSubtitle(), FileUtils.formatFileSize(task.m().length()));
            }
        } else {
            b info = h_2.a(task);
            if (info != null && iView != null) {
                iView.onSyncProgress(info.k(), info.j(), null);
                iView.onSyncSuccess();
            }
        }
    }

    public void startDownload() {
        task.k(new d.p.a.i.l.b() {

            public long totalBytes;

            @Override
            public void p(c_2 task, int blockIndex, int responseCode, Map<String, List<String>> headerFields) {

            }

            @Override
            public void q(c_2 task, int responseCode, Map<String, List<String>> headerFields) {
                super.q(task, responseCode, headerFields);
                // A task whose x() is 1 skips the content-range check, so the "redownload"
                // fallback below never starts for it.
                if (task.x() != null && task.x().intValue() == 1) {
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
                    task.N("redownload");
                    task.i();
                }

            }

            @Override
            public void r(c_2 task, int blockIndex, long retryCount, d.p.a.g_2 cmd) {

            }

            @Override
            public void f(c_2 task, long increaseBytes, d.p.a.g_2 cmd) {
                // totalBytes comes from the earlier l() callback; it stays 0 until that callback
                // has run.
                String speed = cmd.h();
                sendBroadcast(STATE_DOWNLOAD_PROGRESS, increaseBytes, totalBytes, speed);
            }

            @Override
            public void u(c_2 task, int blockIndex, Map<String, List<String>> requestProperty) {

            }

            @Override
            public void a(c_2 task) {

            }

            @Override
            public void l(c_2 task, b info, boolean fromBreakpoint, d.p.a.i.l.c.b.b_2 cause) {
                totalBytes = info.j();
                sendBroadcast(STATE_DOWNLOAD_PROGRESS, info.k(), totalBytes, null);
            }

            @Override
            public void e(c_2 task, int statusCode, d.p.a.i.d.a error, d.p.a.g_2 cmd) {

            }

            @Override
            public void c(c_2 task, d.p.a.i.e.a event, Exception ex, d.p.a.g_2 cmd) {
                if (event == d.p.a.i.e.a.ERROR && ex instanceof f_2) {
                    // On HTTP 412 the download is handed to Downloader, which writes to the same
                    // path, with work on the io scheduler and results on the main thread. This
                    // path stops here, so it never reaches the "redownload" branch.
                    if (((f_2) ex).a() == d.p.a.i.e.b.RESPONSE_PRECONDITION_FAILED) {
                        //改用 Downloader 重新下载
                        String savePath = StorageDirs.getAttachDirFor(model.getType()) + model.getTitleText();
                        Downloader.INSTANCE.download(model.getUrl(), savePath, model.getSubtitle())
                                .s(e.a.e0.a.b())
                                .i(e.a.x.b.a.a())
                                .o(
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
                // Rebuild for a "redownload" tag: stored breakpoint info is dropped first so the
                // new task starts from zero, then a copy with c(1) gets a fresh listener.
                if (task.B() != null && TextUtils.equals("redownload", task.B().toString())) {
                    e_2.l().e().a(task.c());
                    e_2.l().a().remove(task.c());

                    c_2.a copy = task.O();
                    copy.c(1);
                    DownloadPresenter.this.task = copy.a();
                    DownloadPresenter.this.task.J();

                    startDownload();
                } else {
                    // Clears the tag so a later end event is not taken as a rebuild request.
                    task.N(null);
                    if (event == d.p.a.i.e.a.COMPLETED) {
                        onDownloadComplete(task, R.string.download_error, R.string.file_open_fail);
                    } else if (event == d.p.a.i.e.a.CANCELED) {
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

    private void onDownloadComplete(c_2 task, int filedownloaderRes, int openFileRes) {
        // A finished task with no file counts as a download error.
        if (task.m() == null) {
            sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
            if (control != null) {
                control.showError(control.getContext().getString(filedownloaderRes));
            }
        } else {
            if (!task.m().exists()) {
                FileUtils.ensureFile(task.m().getAbsolutePath());
            }
            tryOpenFile(openFileRes);
        }
    }

    private void tryOpenFile(int openFileRes) {
        // Sends COMPLETE before the open attempt; an open failure only shows a message.
        sendBroadcast(STATE_DOWNLOAD_COMPLETE, 0, 0, null);
        if (model != null && model.shouldOpenFile()) {
            // Uses control before its null check, so this must not run after onDestroy.
            if (!FileUtils.openFile(control.getActivity(), task.m())) {
                if (control != null) {
                    control.showError(control.getContext().getString(openFileRes));
                }
            }
        }
    }

    @Override
    public void pause() {
        if (iView != null) {
            iView.onSyncSuccess();
        }
        if (task != null) {
            task.i();
            // Stopping a task whose x() is 1 also deletes its stored info and partial file, so
            // that task starts again from zero.
            if (task.x() != null && task.x().intValue() == 1) {
                e_2.l().e().a(task.c());
                e_2.l().a().remove(task.c());
                File file = task.m();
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
        startDownload();
    }

    @Override
    public void openFile() {
        if (control != null) {
            if (task.m() != null && task.m().exists()) {
                if (!FileUtils.openFile(control.getActivity(), task.m())) {
                    control.showError(control.getContext().getString(R.string.file_open_fail));

                }
            } else {
                control.showError(control.getContext().getString(R.string.file_not_found));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the task only when l() is nonzero. This runs after task is set, since task is
        // dereferenced without a null check.
        if (task.l() != 0) {
            task.J();
            task.i();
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
            if (task.m() == null || !task.m().exists()) {
                control.showError(control.getContext().getString(R.string.file_not_found));
                return;
            }
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "getLoginState");
            ComponentManager.getInstance().callActionWithParams(control.getContext(),
                    ImPluginManager.getInstance().getPluginType(), "provider", "serverOperation", params,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            // Forwarding needs state "1" from the IM plugin's getLoginState; any
                            // other state shows a toast, and failures are ignored.
                            if (response != null && response.has("state") && TextUtils.equals(response.get("state").getAsString(), "1")) {
                                SendToManager.getInstance().clearSendFilePath();
                                SendToManager.getInstance().sendFilePath = task.m().getAbsolutePath();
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
        // Takes the last suffix in lower case, e.g. "Report.V2.PDF" gives ".pdf". A name with no
        // dot or ending in a dot gets an empty suffix.
        if (fileName.contains(".") && !fileName.endsWith(".")) {
            int index = fileName.lastIndexOf(".");
            fileSuffix = fileName.substring(index).toLowerCase();
        }
        // Substring match, so a suffix like ".do" or ".x" also passes.
        if (TextUtils.isEmpty(fileSuffix) || !(".doc.docx.rtf.xls.xlsx.ppt.pptx.pdf.zip.rar.7z.wps.txt.png.jpg.jpeg.gif".contains(fileSuffix))) {
            if (control != null) {
                // The return sits inside the null check; with control null the code still goes on
                // to the preview step below.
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
        // Code 4101 marks a download status event; sofar, total and speed are added only for
        // progress events.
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
        m.c.a.c_2.c().l(messageEvent);
    }
}
