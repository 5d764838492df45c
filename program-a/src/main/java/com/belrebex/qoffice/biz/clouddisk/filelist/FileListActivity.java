package com.belrebex.qoffice.biz.clouddisk.filelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 云盘文件列表
 */
public class FileListActivity extends AppBaseActivity {

    public static void start(Activity context, String title, long orgId, long dirId, long shareId, int shareType) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("orgId", orgId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("shareId", shareId);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }
}
