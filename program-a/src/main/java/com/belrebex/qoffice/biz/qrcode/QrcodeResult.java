package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.CommonWebViewActivity;

/**
 * 处理扫到的二维码：扫码登录的码打开确认页，网址用内置浏览器打开，其余把内容提示出来
 */
public class QrcodeResult {
    private final Activity mActivity;
    private boolean hasResult;

    public QrcodeResult(Activity activity) {
        this.mActivity = activity;
    }

    public boolean isHasResult() {
        return hasResult;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    /**
     * @param finish 处理完后关掉扫码页
     */
    public void handleResult(String text, boolean finish) {
        hasResult = true;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Uri uri = Uri.parse(text);
        String token = uri.isHierarchical() ? uri.getQueryParameter("token") : null;
        String confirmToken = uri.isHierarchical() ? uri.getQueryParameter("confirmToken") : null;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(confirmToken)) {
            QrcodeLoginActivity.startActivity(mActivity, token, confirmToken);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            CommonWebViewActivity.startActivity(mActivity, text);
        } else {
            ToastUtil.show(mActivity, text);
        }
        if (finish) {
            mActivity.finish();
        }
    }

    /**
     * 扫身份码（一码通）：码里是核验地址，用内置浏览器打开
     */
    public void handleIDCode(String text) {
        hasResult = true;
        if (!TextUtils.isEmpty(text) && (text.startsWith("http://") || text.startsWith("https://"))) {
            CommonWebViewActivity.startActivity(mActivity, text);
            mActivity.finish();
        } else {
            ToastUtil.show(mActivity, text);
        }
    }
}
