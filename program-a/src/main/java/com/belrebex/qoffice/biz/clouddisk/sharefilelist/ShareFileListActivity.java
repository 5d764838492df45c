package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 共享文件列表
 */
public class ShareFileListActivity extends AppBaseActivity {

    public static void start(Activity context, long orgId) {
        Intent intent = new Intent(context, ShareFileListActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }
}
