package com.belrebex.qoffice.biz.selectfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 从云盘或本地选择要上传的文件；结果带回所选文件
 */
public class DiskUploadSelectActivity extends AppBaseActivity {

    public static void startActivityResult(Activity activity, int count, int requestCode) {
        Intent intent = new Intent(activity, DiskUploadSelectActivity.class);
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, requestCode);
    }
}
