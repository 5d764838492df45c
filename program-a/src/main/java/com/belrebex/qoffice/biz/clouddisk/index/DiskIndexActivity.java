/*
 * Entry screen of the cloud disk with three buttons. My files and org files open FileListActivity
 * at the top of that space (folder 0, share 0) with the matching share-type constant, and shared
 * files opens ShareFileListActivity for the same org.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.clouddisk.data.CloudDiskManager;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.sharefilelist.ShareFileListActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

/**
 * 云盘首页（应用入口 1）：我的文件、企业文件、共享文件
 */
public class DiskIndexActivity extends AppBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DiskIndexActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_index);
        // The org id is read once here and captured by all three click handlers, so a change of
        // org takes effect only when the screen is recreated.
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.disk_mine).setOnClickListener(v ->
                FileListActivity.start(this, getString(R.string.disk_mine), orgId, 0, 0, CloudDiskManager.SHARE_TYPE_MINE));
        findViewById(R.id.disk_org).setOnClickListener(v ->
                FileListActivity.start(this, getString(R.string.disk_org), orgId, 0, 0, CloudDiskManager.SHARE_TYPE_ORG));
        findViewById(R.id.disk_share).setOnClickListener(v -> ShareFileListActivity.start(this, orgId));
    }
}
