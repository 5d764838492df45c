/*
 * Handles share and WeChat requests routed to this component, choosing the operation from the
 * "method" entry of the request map. Both share SDK singletons are initialized before every
 * dispatch. The request then goes to dialog sharing, direct platform sharing, mini-program sharing
 * or opening, or WeChat authorization. Share results come back as a JsonObject with code 0, "msg"
 * and "platform" on success, or as onFailure with -1 and a message.
 */
package com.quaralia.sharelibrary.plugin;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quaralia.sharelibrary.share.EpointShareSdk;
import com.quaralia.sharelibrary.share.EpointWxShare;
import com.quaralia.sharelibrary.view.ShareDialog;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.common2.ToastUtils2;
import app.component.ComponentAction;

import java.util.HashMap;
import java.util.Map;

public class EpointShareAction extends ComponentAction {
    /**
     * These values are compared with data.get("method"); an unknown or missing method runs only
     * the SDK initialization and never calls the callback.
     */
    final public static String InitSdk = "initSdk";
    final public static String ShareWithDialog = "shareWithDialog";
    final public static String ShareWithPlatform = "shareWithPlatform";
    final public static String ShareWxProgram = "shareWxProgram";//分享小程序
    final public static String OPEN_WX_PROGRAM = "openWxProgram";//打开微信小程序
    final public static String WX_LOGIN = "wx_login";

    @Override
    public void invoke(Context context, final Map<String, String> data,
                       final ResponseCallback<JsonObject> callBack) {
        String action = data.get("method");
        // Initializing here, before the branch is chosen, means every branch below can rely on
        // both SDKs being ready.
        EpointShareSdk.getInstance().initSdk(context.getApplicationContext());
        EpointWxShare.getInstance().initSdk(context.getApplicationContext());
        if (InitSdk.equals(action)) {
            EpointShareSdk.getInstance().initSdk(context.getApplicationContext());
            EpointWxShare.getInstance().initSdk(context.getApplicationContext());
        } else if (ShareWithDialog.equals(action)) {
            // Every listener method checks the callback for null, so callers may pass null and
            // still trigger the share.
            EpointShareSdk.getInstance().shareWithDialog(context, data, new ShareDialog.OnShareListener() {
                @Override
                public void onShareSuccess(String platform) {
                    JsonObject re = new JsonObject();
                    re.addProperty("code", 0);
                    re.addProperty("msg", "分享成功");
                    re.addProperty("platform", platform);
                    if (callBack != null) {
                        callBack.onResponse(re);
                    }
                }

                @Override
                public void onShareCancle() {
                    if (callBack != null) {
                        // Cancel and error both report code -1 and differ only in the message
                        // text, so a caller has to compare the message to tell them apart.
                        callBack.onFailure(-1, "分享取消", null);
                    }
                }

                @Override
                public void onShareError() {
                    if (callBack != null) {
                        callBack.onFailure(-1, "分享失败", null);
                    }
                }

                @Override
                public void onBeginShare(String platform) {

                }
            });
        } else if (ShareWithPlatform.equals(action)) {
            // platformType "0" selects WechatMoments, and any other value, including a missing
            // one, selects Wechat; "1" gives Wechat.NAME. This writes into the caller's map, so
            // data must be mutable.
            data.put("platform", TextUtils.equals(data.get("platformType"), "0") ? WechatMoments.NAME : Wechat.NAME);
            EpointShareSdk.getInstance().shareWithPlatform(context, data, new ShareDialog.OnShareListener() {
                @Override
                public void onShareSuccess(String platform) {
                    JsonObject re = new JsonObject();
                    re.addProperty("code", 0);
                    re.addProperty("msg", "分享成功");
                    re.addProperty("platform", platform);
                    if (callBack != null) {
                        callBack.onResponse(re);
                    }
                }

                @Override
                public void onShareCancle() {
                    if (callBack != null) {
                        callBack.onFailure(-1, "分享取消", null);
                    }
                }

                @Override
                public void onShareError() {
                    if (callBack != null) {
                        callBack.onFailure(-1, "分享失败", null);
                    }
                }

                @Override
                public void onBeginShare(String platform) {

                }
            });
        } else if (ShareWxProgram.equals(action)) {
            // Unlike the other share branches, a cancel here reports nothing, so the callback may
            // never be called.
            EpointWxShare.getInstance().shareMiniProgram(context, data, new ShareDialog.OnShareListener() {
                @Override
                public void onShareSuccess(String platform) {
                    JsonObject re = new JsonObject();
                    re.addProperty("code", 0);
                    re.addProperty("msg", "分享成功");
                    re.addProperty("platform", platform);
                    if (callBack != null) {
                        callBack.onResponse(re);
                    }
                }

                @Override
                public void onShareCancle() {

                }

                @Override
                public void onShareError() {
                    if (callBack != null) {
                        callBack.onFailure(-1, "分享失败", null);
                    }
                }

                @Override
                public void onBeginShare(String platform) {

                }
            });
        } else if (OPEN_WX_PROGRAM.equals(action)) {
            // Opening a mini program gives no result to the callback.
            EpointWxShare.getInstance().openMiniProgram(context, data);
        } else if (WX_LOGIN.equals(action)) {
            // WeChat login reports cancellation as a toast and errors through the callback;
            // success never reaches the callback.
            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
            // The listener is set before authorize() so that the authorization outcome reaches
            // this request's callback.
            plat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // Every error code and throwable becomes the same failure, -1 with "登录失败", and
                    // their details are dropped.
                    if (callBack != null) {
                        callBack.onFailure(-1, "登录失败", null);
                    }
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap hashMap) {

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtils2.showShortToast("用户取消");
                }
            });
            plat.authorize();
        }
    }
}
