/*
 * Builds its view in code: a centred file-name label, which is swapped for an X5 TbsReaderView
 * when the local file can be opened. The static factories put url, local path, name and size (plus
 * org, type or file id in some variants) into the argument Bundle. onCreateView reads the path and
 * name back from that Bundle, and onDestroyView stops the reader if one was made.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.base.core.model.DiskVo;
import com.belrebex.component.util.FileUtils;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.core.utils.AppCommonUtils;
import com.tencent.smtt.sdk.TbsReaderView;

/**
 * Shows a file that is on the device with the X5 document reader; a type the reader does not
 * support shows only its name.
 */
public class ReaderFragment extends Fragment {

    private TbsReaderView readerView;
    private TextView nameView;
    private boolean hideBar;

    /**
     * Takes the download url, name and size from the DiskVo and the local path from path, then
     * delegates to the four-argument factory.
     */
    public static ReaderFragment newInstance(long groupId, String groupToken, String path, DiskVo diskVo) {
        return newInstance(diskVo.getDownloadUrl(), path, diskVo.getFileName(), diskVo.getFileSize());
    }

    /**
     * Every value goes into the argument Bundle instead of a field, so it is still there when the
     * system recreates the fragment; this class reads back only filePath and fileName.
     */
    public static ReaderFragment newInstance(String url, String filePath, String fileName, long fileSize) {
        ReaderFragment fragment = new ReaderFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("filePath", filePath);
        args.putString("fileName", fileName);
        args.putLong("fileSize", fileSize);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getArguments() cannot be null here because the base factory has just called setArguments.
     */
    public static ReaderFragment newInstance(String url, String filePath, String fileName, long fileSize, long orgId, int type) {
        ReaderFragment fragment = newInstance(url, filePath, fileName, fileSize);
        fragment.getArguments().putLong("orgId", orgId);
        fragment.getArguments().putInt("type", type);
        return fragment;
    }

    public static ReaderFragment newInstance(String groupToken, long groupId, long orgId, int shareType, long shareId, String filePath, BaseFileInfo fileInfo) {
        ReaderFragment fragment = newInstance(fileInfo.url, filePath, fileInfo.name, fileInfo.size);
        fragment.getArguments().putLong("orgId", orgId);
        fragment.getArguments().putLong("fileId", fileInfo.id);
        return fragment;
    }

    public void setHideBar(boolean hideBar) {
        this.hideBar = hideBar;
    }

    /**
     * Writing the argument first means a view built later, for example after recreation, shows the
     * new name; the label is changed only if onCreateView has already run.
     */
    public void updataName(String name) {
        getArguments().putString("fileName", name);
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        nameView = new TextView(getContext());
        nameView.setGravity(Gravity.CENTER);
        nameView.setText(getArguments().getString("fileName"));
        root.addView(nameView);
        String filePath = getArguments().getString("filePath");
        // The X5 reader opens only the files its installed core supports; otherwise the name stays.
        if (!AppCommonUtils.isSupportX5(getContext(), filePath)) {
            return root;
        }
        readerView = new TbsReaderView(getContext(), (actionType, args, result) -> {
        });
        // preOpen gets only the extension; when it returns false the reader is never added and the
        // name label stays as the whole view.
        if (readerView.preOpen(FileUtils.getExtensionName(filePath), false)) {
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, filePath);
            // The reader uses the app cache directory as its temp path.
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, getContext().getCacheDir().getAbsolutePath());
            // The reader is added and the label hidden before openFile, so the label disappears
            // only when a file is actually being opened.
            root.addView(readerView);
            nameView.setVisibility(View.GONE);
            readerView.openFile(bundle);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // readerView stays null when the type was unsupported, so the stop call is guarded.
        if (readerView != null) {
            readerView.onStop();
        }
    }
}
