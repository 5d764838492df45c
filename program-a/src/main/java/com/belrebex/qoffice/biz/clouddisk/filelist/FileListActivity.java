/*
 * Lists one folder of a cloud-disk space and lets the user go deeper, open a file or upload into
 * the folder. Its position comes from the org, share type, share id and folder id passed through
 * start. Each subfolder opens as a new instance of this activity, so the back stack mirrors the
 * folder path. load() fetches the listing and runs again when all uploads report back or an opened
 * file returns RESULT_OK.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.clouddisk.adapter.DiskFileRows;
import com.belrebex.qoffice.biz.clouddisk.data.CloudDiskManagerImpl;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.uban.R;

import java.io.File;

/**
 * 云盘文件列表：一个目录下的文件夹和文件；打开文件夹、查看或下载文件、上传文件到此目录
 */
public class FileListActivity extends AppBaseActivity {

    private static final int REQUEST_UPLOAD = 1;
    private static final int REQUEST_OPEN = 2;

    private long orgId;
    private long dirId;
    private long shareId;
    private int shareType;
    private LinearLayout mList;
    /**
     * Counts uploads that have started but not yet reported back; the list reloads only when this
     * drops to zero.
     */
    private int mUploading;

    public static void start(Activity context, String title, long orgId, long dirId, long shareId, int shareType) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("orgId", orgId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("shareId", shareId);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_file_list);
        // Missing extras read as 0; DiskIndexActivity passes 0 for dirId and shareId to open the
        // top of a space.
        orgId = getIntent().getLongExtra("orgId", 0);
        dirId = getIntent().getLongExtra("dirId", 0);
        shareId = getIntent().getLongExtra("shareId", 0);
        shareType = getIntent().getIntExtra("shareType", 0);
        // An empty or missing title falls back to the generic disk title.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(title) ? getString(R.string.disk_title) : title);
        mList = findViewById(R.id.disk_file_list);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.right_tv).setOnClickListener(v -> DiskUploadSelectActivity.startActivityResult(this, 9, REQUEST_UPLOAD));
        load();
    }

    private void load() {
        mCompositeSubscription.add(new CloudDiskManagerImpl().getFileList(orgId, shareType, shareId, dirId)
                .compose(TransformUtils.schedule())
                .subscribe(files -> DiskFileRows.show(mList, files, this::open),
                        throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg))));
    }

    private void open(DiskFileInfoVo file) {
        if (file.isDir) {
            // The subfolder keeps this screen's org and share; only the folder id and the title
            // change.
            start(this, file.name, orgId, file.id, shareId, shareType);
        } else {
            DownloadFileActivity.start(this, orgId, shareType, shareId, file, REQUEST_OPEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or file screen leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_UPLOAD && data != null && data.getStringArrayExtra("paths") != null) {
            for (String path : data.getStringArrayExtra("paths")) {
                // Example: picking three files sets the counter to 3. Each callback, success or
                // failure, decrements it, and only the third one calls load(), so the list
                // refreshes once.
                mUploading++;
                DownloadManager.getInstance().upload(orgId, shareType, shareId, dirId, new File(path).getName(), path, result -> {
                    if (!result.getFirst()) {
                        // A failed upload only shows a toast naming the file; it still counts
                        // toward the reload.
                        ToastUtil.show(this, getString(R.string.disk_upload_failed, new File(path).getName()));
                    }
                    if (--mUploading == 0) {
                        load();
                    }
                });
            }
        } else if (requestCode == REQUEST_OPEN) {
            // renamed or moved
            load();
        }
    }
}
