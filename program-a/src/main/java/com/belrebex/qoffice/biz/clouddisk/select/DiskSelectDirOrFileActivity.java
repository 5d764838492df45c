package com.belrebex.qoffice.biz.clouddisk.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 选择云盘文件或目录
 */
public class DiskSelectDirOrFileActivity extends AppBaseActivity {

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, DiskSelectDirOrFileActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startSave(Activity context, int requestCode) {
        Intent intent = new Intent(context, DiskSelectDirOrFileActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startFromMail(Activity context, int requestCode) {
        Intent intent = new Intent(context, DiskSelectDirOrFileActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
