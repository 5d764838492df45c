/*
 * A one-screen picker that walks the cloud disk without starting new activities. mPath holds the
 * folders entered, and show() redraws the list for the top of that stack, or the list of spaces
 * when the stack is empty. Tapping a folder pushes it and Back pops it; Back closes the screen
 * only at the top. In file mode a tapped file ends the screen with its data; in folder mode files
 * are hidden and the toolbar button returns the current folder.
 */
package com.belrebex.qoffice.biz.clouddisk.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.clouddisk.adapter.DiskFileRows;
import com.belrebex.qoffice.biz.clouddisk.data.CloudDiskManager;
import com.belrebex.qoffice.biz.clouddisk.data.CloudDiskManagerImpl;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 选择云盘文件或目录：从我的文件、企业文件和共享空间逐级进入。选文件时结果带回 "diskFileInfoVo"、"info"
 * (DiskVo) 和文件名 "content"；选目录（startSave）时 "diskFileInfoVo" 为所选目录（dirId 即该目录）
 */
public class DiskSelectDirOrFileActivity extends AppBaseActivity {

    private final CloudDiskManager mDiskManager = new CloudDiskManagerImpl();
    /** The folders walked into; empty at the top (the spaces). */
    private final Stack<DiskFileInfoVo> mPath = new Stack<>();
    /**
     * Set from the selectDir extra, which only startSave adds; start and startFromMail open in
     * file mode.
     */
    private boolean mSelectDir;
    private long mOrgId;
    private LinearLayout mList;
    private TextView mTitle;

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, DiskSelectDirOrFileActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startSave(Activity context, int requestCode) {
        Intent intent = new Intent(context, DiskSelectDirOrFileActivity.class);
        intent.putExtra("selectDir", true);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startFromMail(Activity context, int requestCode) {
        Intent intent = new Intent(context, DiskSelectDirOrFileActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_select);
        mSelectDir = getIntent().getBooleanExtra("selectDir", false);
        mOrgId = AccountManager.getInstance().getCurrentOrgId();
        mList = findViewById(R.id.disk_file_list);
        mTitle = findViewById(R.id.title);
        // The toolbar back button also goes through onBackPressed, so it climbs one folder instead
        // of closing the screen.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.right_tv).setOnClickListener(v -> selectDir());
        show();
    }

    private void show() {
        // The select button shows only in folder mode below the top, because selectDir peeks mPath
        // and needs a folder on it.
        findViewById(R.id.right_tv).setVisibility(mSelectDir && !mPath.isEmpty() ? View.VISIBLE : View.GONE);
        if (mPath.isEmpty()) {
            mTitle.setText(mSelectDir ? R.string.disk_select_dir : R.string.disk_select_file);
            List<DiskFileInfoVo> spaces = new ArrayList<>();
            spaces.add(CloudDiskManagerImpl.space(getString(R.string.disk_mine), mOrgId, CloudDiskManager.SHARE_TYPE_MINE, 0));
            spaces.add(CloudDiskManagerImpl.space(getString(R.string.disk_org), mOrgId, CloudDiskManager.SHARE_TYPE_ORG, 0));
            // The two fixed spaces appear only together with the shares, once getShareList
            // succeeds; on error only the toast appears and the list is left as it was.
            mCompositeSubscription.add(mDiskManager.getShareList(mOrgId)
                    .compose(TransformUtils.schedule())
                    .subscribe(shares -> {
                        spaces.addAll(shares);
                        DiskFileRows.show(mList, spaces, this::open);
                    }, this::showError));
        } else {
            DiskFileInfoVo dir = mPath.peek();
            mTitle.setText(dir.name);
            mCompositeSubscription.add(mDiskManager.getFileList(mOrgId, dir.shareType, dir.shareId, dir.id)
                    .compose(TransformUtils.schedule())
                    .subscribe(files -> {
                        List<DiskFileInfoVo> shown = new ArrayList<>();
                        for (DiskFileInfoVo file : files) {
                            // In folder mode plain files are dropped, so only folders can be
                            // entered; in file mode everything is listed.
                            if (file.isDir || !mSelectDir) {
                                shown.add(file);
                            }
                        }
                        DiskFileRows.show(mList, shown, this::open);
                    }, this::showError));
        }
    }

    private void showError(Throwable throwable) {
        ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg));
    }

    private void open(DiskFileInfoVo file) {
        if (file.isDir) {
            mPath.push(file);
            show();
            return;
        }
        // The DiskVo carries the file and org ids as strings and the current user's id, alongside
        // name, size, MD5 and url.
        DiskVo diskVo = new DiskVo();
        diskVo.setFileId(String.valueOf(file.id));
        diskVo.setOrgId(String.valueOf(file.orgId));
        diskVo.setUserId(AccountManager.getInstance().getUserId());
        diskVo.setFileName(file.name);
        diskVo.setFileSize(file.size);
        diskVo.setMd5(file.md5);
        diskVo.setDownloadUrl(file.url);
        Intent data = new Intent();
        data.putExtra("diskFileInfoVo", file);
        data.putExtra("info", diskVo);
        data.putExtra("content", file.name);
        setResult(RESULT_OK, data);
        finish();
    }

    private void selectDir() {
        DiskFileInfoVo dir = mPath.peek();
        // A new record is built from the folder's space fields, then both id and dirId are set to
        // the folder id, so a caller reading either field gets the chosen folder.
        DiskFileInfoVo selected = CloudDiskManagerImpl.space(dir.name, dir.orgId, dir.shareType, dir.shareId);
        selected.id = dir.id;
        selected.dirId = dir.id;
        setResult(RESULT_OK, new Intent().putExtra("diskFileInfoVo", selected));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mPath.isEmpty()) {
            super.onBackPressed();
        } else {
            // Going up reloads the parent listing from the server instead of reusing the earlier
            // result.
            mPath.pop();
            show();
        }
    }
}
