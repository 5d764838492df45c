/*
 * Builds a simple page for one remote file: its name, formatted size, a hidden horizontal progress
 * bar and a download button. The factories store the file id, name, size, URL, local target path
 * and, when known, the org in the arguments, and onCreateView reads them back into fields.
 * Pressing the button takes the download URL from the arguments or, for a file known only by id,
 * asks the cloud disk for it. Progress from DownloadSubscribe then fills the bar, and when the
 * download completes the host's MoreAction receives the local path. The running chain is disposed
 * in onDestroyView.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.clouddisk.DiskUtils;
import com.belrebex.qoffice.biz.clouddisk.DownloadSubscribe;
import com.belrebex.qoffice.biz.clouddisk.data.CloudDiskManagerImpl;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DownLoadFileInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Shows a file that is not on the device yet: its name, size and a download button. When the
 * download has finished it hands the local path to {@link MoreAction#openReadView}.
 */
public class DownloadFragment extends Fragment {

    /**
     * Implemented by the host screen to open the file once it is saved locally.
     */
    public interface MoreAction {
        void openReadView(long fileId, String filePath, String filename, long fileSize);
    }

    private MoreAction moreAction;
    /**
     * Kept so onDestroyView can stop a download that is still running.
     */
    private Disposable disposable;
    private ProgressBar progressBar;
    private Button downloadBtn;

    private long fileId;
    private String fileName;
    private long fileSize;
    private String url;
    /**
     * url and filePath can be replaced by the id lookup inside download.
     */
    private String filePath;

    public static DownloadFragment newInstance(String groupToken, long groupId, DiskVo diskVo) {
        // The local target path comes from the MD5 when one is known, otherwise from the download
        // URL, in each case together with the file name.
        String path = !TextUtils.isEmpty(diskVo.getMd5())
                ? DiskUtils.getFilePathByMd5(diskVo.getFileName(), diskVo.getMd5())
                : DiskUtils.getFilePathByUrl(diskVo.getFileName(), diskVo.getDownloadUrl());
        // A missing or non-numeric file id leaves id at 0. download treats id 0 as unknown when
        // there is also no URL.
        long id = 0;
        try {
            id = Long.parseLong(diskVo.getFileId());
        } catch (Exception e) {
        }
        DownloadFragment fragment = newInstance(groupToken, groupId, id, diskVo.getFileName(), diskVo.getFileSize(), diskVo.getDownloadUrl(), path);
        // The org id is stored only when it parses as a number. Otherwise download falls back to
        // the current account's org.
        try {
            fragment.getArguments().putLong("orgId", Long.parseLong(diskVo.getOrgId()));
        } catch (Exception e) {
        }
        return fragment;
    }

    public static DownloadFragment newInstance(String groupToken, long groupId, BaseFileInfo fileInfo, boolean isMulti) {
        String path = !TextUtils.isEmpty(fileInfo.md5)
                ? DiskUtils.getFilePathByMd5(fileInfo.name, fileInfo.md5)
                : DiskUtils.getFilePathByUrl(fileInfo.name, fileInfo.url);
        DownloadFragment fragment = newInstance(groupToken, groupId, fileInfo.id, fileInfo.name, fileInfo.size, fileInfo.url, path);
        fragment.getArguments().putBoolean("isMulti", isMulti);
        // Only cloud-disk records carry an org id to store.
        if (fileInfo instanceof DiskFileInfoVo) {
            fragment.getArguments().putLong("orgId", ((DiskFileInfoVo) fileInfo).orgId);
        }
        return fragment;
    }

    /**
     * The argument keys written here must match the ones onCreateView and download read.
     */
    private static DownloadFragment newInstance(String groupToken, long groupId, long fileId, String name, long size, String url, String path) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString("groupToken", groupToken);
        args.putLong("groupId", groupId);
        args.putLong("fileId", fileId);
        args.putString("fileName", name);
        args.putLong("fileSize", size);
        args.putString("url", url);
        args.putString("filePath", path);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMoreAction(MoreAction moreAction) {
        this.moreAction = moreAction;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This requires the arguments set by a newInstance factory. A fragment created without
        // them fails here on a null Bundle.
        Bundle args = getArguments();
        fileId = args.getLong("fileId");
        fileName = args.getString("fileName");
        fileSize = args.getLong("fileSize");
        url = args.getString("url");
        filePath = args.getString("filePath");

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(getContext());
        name.setText(fileName);
        root.addView(name);
        TextView size = new TextView(getContext());
        size.setText(Formatter.formatFileSize(getContext(), fileSize));
        root.addView(size);
        // The bar runs from 0 to 100 and stays hidden until a download starts.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        downloadBtn = new Button(getContext());
        downloadBtn.setText("下载");
        downloadBtn.setOnClickListener(v -> download());
        root.addView(downloadBtn);
        return root;
    }

    private void download() {
        // With neither a URL nor an id there is nothing to fetch. A file with only an id is
        // resolved below.
        if (TextUtils.isEmpty(url) && fileId == 0) {
            ToastUtil.show(getContext(), "文件不存在");
            return;
        }
        // The button stays disabled while the download runs and is enabled again only on error,
        // which prevents a second concurrent download.
        downloadBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // a cloud-disk file known by its id only: its url comes from the disk first
        long orgId = getArguments().getLong("orgId", 0);
        // Example: when url is set, it is used as is. When url is empty and fileId is 42,
        // getFileInfo(org, 42) runs, using the org from the arguments or, when that is 0, the
        // current account's org.
        Observable<String> source = !TextUtils.isEmpty(url) ? Observable.just(url)
                : new CloudDiskManagerImpl().getFileInfo(orgId != 0 ? orgId : AccountManager.getInstance().getCurrentOrgId(), fileId)
                .map(info -> {
                    // The fetched record replaces both the URL and the factory-computed path.
                    // onComplete later passes that path to openReadView.
                    url = info.url;
                    filePath = info.getFilePath();
                    return url;
                });
        // flatMap passes the resolved URL and the current filePath into DownloadSubscribe. Its
        // items drive the bar, and its completion opens the file.
        disposable = source.flatMap(downloadUrl -> Observable.create(new DownloadSubscribe(downloadUrl, filePath)))
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<DownLoadFileInfo>() {
                    @Override
                    public void onNext(DownLoadFileInfo info) {
                        progressBar.setProgress(info.currentProgress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restores the button and hides the bar so the user can retry.
                        downloadBtn.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.show(getContext(), "下载失败");
                    }

                    @Override
                    public void onComplete() {
                        // If no MoreAction was set, completion does nothing visible and the button
                        // stays disabled.
                        if (moreAction != null) {
                            moreAction.openReadView(fileId, filePath, fileName, fileSize);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the chain when the view goes away mid-download, so the callbacks do not
        // touch views that no longer exist.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
