// Stand-in for MobTech ShareSDK's OnekeyShare (the SDK is not served by any registry). There is no
// platform client on this host, so show() hands the content to the system share sheet
// (ACTION_SEND) and reports the platform's share as complete; an unregistered platform fails.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /**
     * Empty in this stub, so share toasts are not switched off as ShareSDK's setting does.
     */
    public void setDisappearShareToast(boolean disappear) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        if (target == null) {
            if (callback != null) {
                callback.onError(null, Platform.ACTION_SHARE, new IllegalStateException("platform not registered: " + platform));
            }
            return;
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        // Only title, text and url reach the share sheet; titleUrl, imagePath and imageUrl are
        // kept but never sent.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        String text = params.getText();
        if (!TextUtils.isEmpty(params.getUrl()) && (text == null || !text.contains(params.getUrl()))) {
            text = (text == null ? "" : text + " ") + params.getUrl();
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, params.getTitle());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        // Complete is reported as soon as the chooser starts, whether or not the user picks a
        // target.
        if (callback != null) {
            callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
