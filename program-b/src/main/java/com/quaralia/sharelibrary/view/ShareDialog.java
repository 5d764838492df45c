/*
 * Bottom sheet that offers share channels. onCreate lays out the dialog and binds each channel
 * button to a ShareSDK platform name. A button stays visible only when ShareSDK returns that
 * platform. Clicks go through onClick: the cancel button dismisses the dialog and reports a
 * cancel, and a channel button hands its platform name to the listener.
 */
package com.quaralia.sharelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quaralia.sharelibrary.R;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享渠道选择弹窗：只显示已注册的分享平台，点击后回调 onBeginShare(平台名)
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * May stay null; onClick checks it before each callback, so the dialog works without a
     * listener.
     */
    public OnShareListener listener;

    public ShareDialog(Context context) {
        super(context);
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            // Pins the dialog to the bottom at full screen width, sized to its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        bind(R.id.share_wechat, Wechat.NAME);
        bind(R.id.share_wechat_moments, WechatMoments.NAME);
        bind(R.id.share_qq, QQ.NAME);
        bind(R.id.share_qzone, QZone.NAME);
        bind(R.id.share_sina_weibo, SinaWeibo.NAME);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    /**
     * The layout must contain the given id, because the view is used without a null check. The
     * platform name is stored as the view's tag and read back in onClick.
     */
    public void bind(int id, String platform) {
        View view = findViewById(id);
        view.setTag(platform);
        // A platform that ShareSDK does not return (null) leaves its button GONE, so it takes no
        // space.
        view.setVisibility(ShareSDK.getPlatform(platform) != null ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener hears the cancel; a channel click does not
        // dismiss it.
        if (v.getId() == R.id.share_cancel) {
            dismiss();
            if (listener != null) {
                listener.onShareCancle();
            }
        } else if (listener != null) {
            // The tag holds the name set in bind, for example Wechat.NAME for the share_wechat
            // button.
            listener.onBeginShare((String) v.getTag());
        }
    }

    /**
     * The dialog itself calls only onBeginShare and onShareCancle; the success and error callbacks
     * are left for the share code to call.
     */
    public interface OnShareListener {
        void onBeginShare(String platform);

        void onShareSuccess(String platform);

        void onShareError();

        void onShareCancle();
    }
}
