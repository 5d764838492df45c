/*
 * Shows a single attachment download: file name and type icon, a progress bar, and start, stop,
 * open and forward buttons. A presenter from the shared pool drives the work, and the buttons call
 * it as reStart, pause, openFile and transpondFile. Each SyncListener callback decides which
 * buttons are visible. Event-bus messages with code 4101 are also turned into those callbacks, but
 * only when their url matches this page's url extra.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IDownload;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.DownloadActivityBinding;
import app.callback.SyncListener;
import app.factory.PoolHolder;
import app.util.ImPluginManager;
import app.common2.StringUtils;
import app.common.file.FileUtils;
import d.j.g.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载文件
 */
@Route(path = "/activity/download")
public class DownloadActivity extends FrmBaseActivity implements SyncListener {
    public IDownload.IPresenter presenter;
    public DownloadActivityBinding binding;

    /**
     * 跳转方法
     *
     * @param context          跳转的源Activity
     * @param attachguid       附件GUID
     * @param filepath         下载地址
     * @param filename         文件名称
     * @param extendname       附件扩展名
     * @param reDownloaded     是否为重新下载
     * @param openAfterDownLoad 下载完成是否打开
     * @param autoDownload     是否自动下载
     * @param openUrl          预览地址
     */
    public static void go(Context context, String attachguid, String filepath, String filename, String extendname, boolean reDownloaded, boolean openAfterDownLoad,
                          boolean autoDownload, String openUrl) {
        // The extra keys differ from the parameter names: filepath becomes url, extendname becomes
        // type, openAfterDownLoad becomes openAfterComplete, autoDownload becomes defaultStart,
        // and openUrl becomes previewUrl. The url extra is also what onReceiveMsg matches against.
        PageRouter.getsInstance().build("/activity/download").withString("attachguid", attachguid)
                .withString("url", filepath)
                .withString("filename", filename)
                .withString("type", extendname)
                .withBoolean("reDownloaded", reDownloaded)
                .withBoolean("openAfterComplete", openAfterDownLoad)
                .withBoolean("defaultStart", autoDownload)
                .withString("previewUrl", openUrl)
                .navigation(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DownloadActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The listeners set in initView read presenter only when clicked, so wiring them before
        // the presenter is created works.
        initView();

        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Override
    public void onSyncProgress(long current, long totalCount, String speed_custom) {
        // Progress is scaled in float before the cast. For example, with a max of 100, a current
        // of 250 and a total of 1000, the fraction is 0.25 and the bar is set to 25.
        binding.pbDownloadProgress.setProgress((int) (binding.pbDownloadProgress.getMax() * (current * 1f / totalCount)));
        binding.tvDownloadFilesize.setText(FileUtils.formatFileSize(totalCount));
        // The same "(done/total)" text fills the percent label and is also formatted into the
        // start button's continue label.
        String percent = "(" + FileUtils.formatFileSize(current) + "/" + FileUtils.formatFileSize(totalCount) + ")";
        binding.tvDownloadPercent.setText(percent);
        binding.ntvDownloadStart.setText(String.format(getString(R.string.download_continue), percent));
    }

    @Override
    public void onSyncStart() {
        // Downloading layout: only the progress bar and stop button are visible.
        binding.tvDownloadStatus.setText(getString(R.string.download_downloading));
        binding.pbDownloadProgress.setVisibility(View.VISIBLE);
        binding.nivDownloadStop.setVisibility(View.VISIBLE);
        binding.ntvDownloadOpen.setVisibility(View.GONE);
        binding.ntvDownloadTranspond.setVisibility(View.GONE);
        binding.ntvDownloadStart.setVisibility(View.GONE);
    }

    @Override
    public void onSyncSuccess() {
        // Clears the status and percent text and leaves only the start button visible.
        binding.tvDownloadStatus.setText("");
        binding.tvDownloadPercent.setText("");
        binding.pbDownloadProgress.setVisibility(View.GONE);
        binding.nivDownloadStop.setVisibility(View.GONE);
        binding.ntvDownloadOpen.setVisibility(View.GONE);
        binding.ntvDownloadTranspond.setVisibility(View.GONE);
        binding.ntvDownloadStart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSyncFailure() {
        // Fills the bar to its max before hiding it, and shows the open button with the
        // download_openremind status.
        binding.pbDownloadProgress.setProgress(binding.pbDownloadProgress.getMax());
        binding.tvDownloadStatus.setText(getString(R.string.download_openremind));
        binding.tvDownloadPercent.setText("");
        binding.pbDownloadProgress.setVisibility(View.GONE);
        binding.nivDownloadStop.setVisibility(View.GONE);
        binding.ntvDownloadOpen.setVisibility(View.VISIBLE);
        // The forward button is shown only when the IM plugin reports one of these two types;
        // otherwise it keeps its previous visibility.
        if (ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isRongy()) {
            binding.ntvDownloadTranspond.setVisibility(View.VISIBLE);
        }
        binding.ntvDownloadStart.setVisibility(View.GONE);
    }

    public void initView() {
        // Initial layout: only the start button is visible, labelled download_start.
        binding.tvDownloadStatus.setText("");
        binding.pbDownloadProgress.setVisibility(View.GONE);
        binding.nivDownloadStop.setVisibility(View.GONE);
        binding.ntvDownloadOpen.setVisibility(View.GONE);
        binding.ntvDownloadTranspond.setVisibility(View.GONE);
        binding.ntvDownloadStart.setVisibility(View.VISIBLE);
        binding.ntvDownloadStart.setText(getString(R.string.download_start));
        binding.ntvDownloadStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reStart();
            }
        });
        binding.nivDownloadStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pause();
            }
        });
        binding.ntvDownloadOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFile();
            }
        });
        binding.ntvDownloadTranspond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.transpondFile();
            }
        });
    }

    @Override
    public void onSyncMessage(String fn, String file_size) {
        // An empty or null name falls back to the generic title and the "unknown" label. The icon
        // lookup below still receives the original value.
        if (TextUtils.isEmpty(fn)) {
            setTitle(getString(R.string.download_title));
            binding.tvDownloadFilename.setText(getString(R.string.unknown));
        } else {
            setTitle(fn);
            binding.tvDownloadFilename.setText(fn);
        }
        // The size label is overwritten only when a size is given, so an earlier value stays
        // otherwise.
        if (!TextUtils.isEmpty(file_size)) {
            binding.tvDownloadFilesize.setText(file_size);
        }
        int iconRes = FileUtils.getFileTypeIconRes(fn);
        // A result of 0 means no icon was found for the type, so the default document icon is
        // used.
        if (iconRes == 0) {
            iconRes = R.mipmap.document_default;
        }
        com.bumptech.glide.Glide.with(this).load(iconRes).into(binding.ivDownloadFiletype);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage message) {
        if (4101 == message.code) {
            // A missing url becomes "", which matches only when this page's url extra is also
            // empty or null.
            String attachmentUrl = (message.params.get("url") == null ? "" : message.params.get("url").toString());
            String currentUrl = getIntent().getStringExtra("url");
            if (TextUtils.equals(currentUrl, attachmentUrl)) {
                // The state defaults to -1 when missing or unparseable. Only 0, 1, 2 and 3 change
                // the layout.
                int state = StringUtils.toIntOrDefault(message.params.get("state"), -1);

                if (state == 1) {
                    // Missing counts default to 0 done out of 1 total. onSyncStart runs before
                    // onSyncProgress, so the downloading layout is in place when the numbers
                    // arrive. For example, sofar 512 and total 2048 fill a quarter of the bar.
                    int sofar = StringUtils.toIntOrDefault(message.params.get("sofar"), 0);
                    int total = StringUtils.toIntOrDefault(message.params.get("total"), 1);
                    String speed = message.params.get("speed") == null ? "" : message.params.get("speed").toString();
                    onSyncStart();
                    onSyncProgress(sofar, total, speed);
                } else if (state == 3) {
                    onSyncFailure();
                } else if (state == 2 || state == 0) {
                    onSyncSuccess();
                }
            }
        }

    }

    public IDownload.IPresenter createPresenter() {
        return (IDownload.IPresenter) PoolHolder.presenterPool.create("DownloadPresenter", pageControl, this);
    }
}
