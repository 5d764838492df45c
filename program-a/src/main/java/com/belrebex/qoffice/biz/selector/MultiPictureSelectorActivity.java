package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 多图选择；结果带回选中的图片
 */
public class MultiPictureSelectorActivity extends AppBaseActivity {

    public static void startActivity(Activity activity, int type, int requestCode, int max) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, int type, int requestCode, int max, boolean isOrigin) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("max", max);
        intent.putExtra("isOrigin", isOrigin);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 选一张图 */
    public static void startSingleActivity(Activity activity, int requestCode) {
        startActivity(activity, 0, requestCode, 1);
    }
}
