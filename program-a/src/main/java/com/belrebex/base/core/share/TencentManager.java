/*
 * Shares a link or a local image to QQ through one shared Tencent client, created on first use
 * from the calling activity's application context. Image shares first write the bitmap as a PNG
 * into the cache directory and pass its path. Every share reports to a listener that ignores the
 * outcome.
 */
package com.belrebex.base.core.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.belrebex.share.ShareConstants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享到 QQ：链接或图片
 */
public class TencentManager {

    private static final TencentManager INSTANCE = new TencentManager();

    private Tencent mTencent;

    public static TencentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Built once; the application context outlives the activity, so the cached client does not
     * keep the first activity alive.
     */
    private Tencent tencent(Activity activity) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(ShareConstants.QQ_ID, activity.getApplicationContext());
        }
        return mTencent;
    }

    public void shareToQQ(Activity activity, String title, String desc, String icon, String url) {
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, icon);
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        tencent(activity).shareToQQ(activity, params, LISTENER);
    }

    public void shareImage(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The current millisecond in the name keeps consecutive shares from overwriting each
        // other's file; nothing here deletes these files afterwards.
        File file = new File(activity.getCacheDir(), "qq_share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If writing fails, the share is dropped without telling the caller.
            return;
        }
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getPath());
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        tencent(activity).shareToQQ(activity, params, LISTENER);
    }

    /**
     * Completion, error and cancel are all ignored, so callers never learn the result.
     */
    private static final IUiListener LISTENER = new IUiListener() {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };
}
