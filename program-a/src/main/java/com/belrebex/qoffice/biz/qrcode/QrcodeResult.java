/*
 * Routes the text of a scanned code to one of three outcomes. A scan-login code is exchanged for a
 * confirm token before the confirm screen opens, a web address opens in the in-app browser, and
 * anything else is shown as a toast. hasResult records that a scan was handled, and the caller can
 * reset it.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.common.ServiceManager;

/**
 * 处理扫到的二维码：扫码登录的码（带 uuid）先向服务端换取确认令牌再打开确认页，网址用内置浏览器打开，其余把内容提示出来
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
        // Set before the empty check, so even an empty scan counts as handled.
        hasResult = true;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Uri uri = Uri.parse(text);
        String uuid = uri.isHierarchical() ? uri.getQueryParameter("uuid") : null;
        // The uuid test comes first, so a web address carrying a uuid goes to the login flow, not
        // the browser.
        if (!TextUtils.isEmpty(uuid)) {
            // 扫码页随即关掉，令牌回来时仍要打开确认页，所以回调不绑在扫码页上
            ServiceManager.getInstance().getLoginManager().getConfirmToken(uuid, Build.MODEL, new DefaultCallback<String>(mActivity.getApplicationContext()) {
                @Override
                protected void onDataSuccess(String confirmToken) {
                    QrcodeLoginActivity.startActivity(mActivity, uuid, confirmToken, QrcodeLoginActivity.TYPE_UBAN);
                }
            });
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            CommonWebViewActivity.startActivity(mActivity, text);
        } else {
            ToastUtil.show(mActivity, text);
        }
        // Runs right after the token request is sent, without waiting for its answer.
        if (finish) {
            mActivity.finish();
        }
    }

    /**
     * 扫身份码（一码通）：码里是核验地址，用内置浏览器打开
     */
    public void handleIDCode(String text) {
        hasResult = true;
        // Only a web address closes the scan page. Any other text, null included, is toasted and
        // the page stays open.
        if (!TextUtils.isEmpty(text) && (text.startsWith("http://") || text.startsWith("https://"))) {
            CommonWebViewActivity.startActivity(mActivity, text);
            mActivity.finish();
        } else {
            ToastUtil.show(mActivity, text);
        }
    }
}
