/*
 * Wraps ShareSDK sharing behind a lazily created singleton. initSdk reads the Mob key and secret
 * plus per-platform credentials from string resources, registers each configured platform with
 * ShareSDK, then starts MobSDK. shareWithDialog and shareWithPlatform both first read a persisted
 * consent flag from ConfigStore. Without it they show a consent dialog whose agree button stores
 * the flag, reports the grant to MobSDK and resumes the requested flow. The dialog flow lets the
 * user pick a platform, writes it into the content map under "platform" and re-enters
 * shareWithPlatform, which builds a OnekeyShare request from map keys and relays its callbacks to
 * the caller's OnShareListener. The dialog flow needs a successful initSdk first and otherwise
 * only shows a failure toast.
 */
package com.quaralia.sharelibrary.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quaralia.sharelibrary.R;
import com.quaralia.sharelibrary.util.ToastUtils;
import com.quaralia.sharelibrary.view.ShareDialog;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import app.common.ConfigStore;
import app.dialog.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * ShareSDK集成类
 */
public class EpointShareSdk {


    /**
     * Set by the first getInstance call and returned unchanged by every later call.
     */
    public static EpointShareSdk instance = null;
    /**
     * Holds the most recent platform-picker dialog so the listener built in
     * shareWithDialogAfterPrivacy can dismiss it after a pick; each dialog flow replaces it.
     */
    public ShareDialog dialog;

    /**
     * Only the length and order matter to initPlatform, which maps index 0 to QQ, 1 to QZone, 2
     * and 3 to the two WeChat targets and 4 to Sina Weibo; the strings themselves are not read
     * there.
     */
    public String[] sharePlatform = new String[]{"QQ", "QZone",
            "Wechat", "WechatMoments", "SinaWeibo"};
    //isScreenShot 截屏分享的shareType值
    public static final String isScreenShot = "1";
    //isInit 是否初始化成功
    public static boolean isInit = false;

    /**
     * Cached copy of the persisted consent flag, re-read from ConfigStore at the start of each
     * share entry point rather than trusted across calls.
     */
    public static boolean isShowPrivacy = false;

    /**
     * Creates the singleton on the first call; the second null check inside the lock keeps two
     * racing threads from both constructing it.
     */
    public static EpointShareSdk getInstance() {
        if (instance == null) {
            synchronized (EpointShareSdk.class) {
                if (instance == null) {
                    instance = new EpointShareSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void initSdk(final Context context) {
        // Runs at most once successfully per process: a failed attempt leaves isInit false, so a
        // later call with filled-in resources tries again.
        if (!isInit) {
            String mobAppKey = context.getString(R.string.mob_appkey);
            String appSecret = context.getString(R.string.mob_appSecret);
            // Both Mob credentials must be non-empty, otherwise no platform is registered and the
            // dialog share flow later shows only a failure toast.
            if (TextUtils.isEmpty(mobAppKey) || TextUtils.isEmpty(appSecret)) {
                ToastUtils.showToast(context, "初始化失败，请检查平台参数");
                return;
            }
            //初始化分享平台
            initPlatform(context);
            isInit = true;
            MobSDK.init(context, mobAppKey, appSecret);
        }
    }

    /**
     * 初始化分享平台
     *
     * @param context 上下文
     */
    public void initPlatform(final Context context) {

        // SortId counter, advanced only for platforms that are actually registered, because a
        // skipped platform continues before the increment. Example: with QQ credentials empty,
        // QZone gets SortId 1, WeChat 2, WeChat Moments 3 and Sina Weibo 4.
        int id = 1;
        for (int i = 0; i < sharePlatform.length; i++) {
            if (i == 0) {
                String AppId = context.getString(R.string.QQ_share_appId);
                String AppKey = context.getString(R.string.QQ_share_appKey);
                if (TextUtils.isEmpty(AppId) || TextUtils.isEmpty(AppKey)) {
                    continue;
                }
                HashMap<String, Object> HKQQ = new HashMap<>();
                HKQQ.put("SortId", String.valueOf(id));
                HKQQ.put("AppId", AppId);
                HKQQ.put("AppKey", AppKey);
                // QQ and Sina Weibo set ShareByAppClient; the QZone and WeChat entries leave that
                // key out.
                HKQQ.put("ShareByAppClient", "true");
                HKQQ.put("Enable", "true");
                ShareSDK.setPlatformDevInfo(QQ.NAME, HKQQ);
            } else if (i == 1) {
                String AppId = context.getString(R.string.QZone_share_appId);
                String AppKey = context.getString(R.string.QZone_share_appKey);
                if (TextUtils.isEmpty(AppId) || TextUtils.isEmpty(AppKey)) {
                    continue;
                }
                HashMap<String, Object> HKQzone = new HashMap<>();
                HKQzone.put("SortId", String.valueOf(id));
                HKQzone.put("AppId", AppId);
                HKQzone.put("AppKey", AppKey);
                HKQzone.put("Enable", "true");
                ShareSDK.setPlatformDevInfo(QZone.NAME, HKQzone);
            } else if (i > 1 && i < 4) {
                String AppId = context.getString(R.string.Wechat_share_appId);
                String AppSecret = context.getString(R.string.Wechat_share_appSecret);
                if (TextUtils.isEmpty(AppId) || TextUtils.isEmpty(AppSecret)) {
                    continue;
                }
                HashMap<String, Object> Wechat = new HashMap<>();
                Wechat.put("SortId", String.valueOf(id));
                Wechat.put("AppId", AppId);
                Wechat.put("AppSecret", AppSecret);
                Wechat.put("Enable", "true");

                // The local map named Wechat hides the imported class, hence the fully qualified
                // platform names in both branches.
                if (i == 2) {
                    ShareSDK.setPlatformDevInfo(cn.sharesdk.wechat.friends.Wechat.NAME, Wechat);
                } else {
                    ShareSDK.setPlatformDevInfo(cn.sharesdk.wechat.moments.WechatMoments.NAME, Wechat);
                }
            } else {
                // Every index from 4 up lands here; Sina Weibo is registered with an app key
                // rather than an app id.
                String AppKey = context.getString(R.string.SinaWeibo_share_appKey);
                String AppSecret = context.getString(R.string.SinaWeibo_share_appSecret);
                if (TextUtils.isEmpty(AppKey) || TextUtils.isEmpty(AppSecret)) {
                    continue;
                }
                HashMap<String, Object> HKSinaWeibo = new HashMap<>();
                HKSinaWeibo.put("SortId", String.valueOf(id));
                HKSinaWeibo.put("AppKey", AppKey);
                HKSinaWeibo.put("AppSecret", AppSecret);
                HKSinaWeibo.put("ShareByAppClient", "true");
                HKSinaWeibo.put("Enable", "true");
                ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, HKSinaWeibo);
            }
            id++;
        }
    }

    /**
     * 保存Logo用于分享
     *
     * @param context 上下文
     * @return 保存地址
     */
    public static String saveLogo(Context context, int resId) {

        // The file lives under the app's private files directory at Temp/epoint_share.jpg; once it
        // exists that path is returned without decoding anything, whatever resId is passed.
        String path = context.getFilesDir().getAbsolutePath() + "/Temp/";
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        File pathImage = new File(pathFile, "epoint_share.jpg");
        if (pathImage.exists()) {
            return path + "epoint_share.jpg";
        }

        // Returns null when the resource does not decode to a bitmap.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);

        if (bmp != null) {
            try {
                Bitmap bitmap;
                // The logo is drawn over a white canvas before JPEG encoding, so transparent areas
                // come out white in a format that has no alpha channel.
                bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bmp, 0, 0, null);

                // An IOException from writing is only printed, and the path below is still
                // returned.
                OutputStream stream = new FileOutputStream(pathImage);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //将bmp保存到本地
            return pathImage.getAbsolutePath();
        }
        return null;

    }

    /**
     * 非用户触发分享（用户只点选分享渠道）
     *
     * @param context 上下文
     * @param map     分享内容信息
     */
    public void shareWithPlatform(final Context context, final Map<String, String> map, final ShareDialog.OnShareListener onShareListener) {

        // Only the exact stored string "true" counts as consent, so a missing key brings up the
        // privacy dialog.
        isShowPrivacy = TextUtils.equals("true", ConfigStore.INSTANCE.getString("isShowPrivacy"));
        if (!isShowPrivacy) {
            // The "platform" tag tells the agree listener to resume with
            // shareWithPlatformAfterPrivacy.
            showPrivacy(context, map, onShareListener, "platform");
        } else {
            shareWithPlatformAfterPrivacy(context, map, onShareListener);
        }
    }

    /**
     * 隐私协议签署后的同意调用
     *
     * @param context         上下文
     * @param dataMap         分享内容信息
     * @param onShareListener
     */
    public void shareWithDialogAfterPrivacy(final Context context, final Map<String, String> dataMap, final ShareDialog.OnShareListener onShareListener) {
        if (isInit) {
            dialog = new ShareDialog(context);
            dialog.setListener(new ShareDialog.OnShareListener() {
                @Override
                public void onBeginShare(String message) {
                    // The picked platform name arrives as the message and is written into the
                    // caller's map, so that map must be mutable; shareWithPlatform re-checks
                    // consent, which is already stored by this point.
                    dataMap.put("platform", message);
                    shareWithPlatform(context, dataMap, onShareListener);
                    dialog.dismiss();
                }

                @Override
                public void onShareSuccess(String platform) {
                    // Success, error and cancel from the dialog are forwarded unchanged; with a
                    // null caller listener they are dropped.
                    if (onShareListener != null)
                        onShareListener.onShareSuccess(platform);
                }

                @Override
                public void onShareError() {
                    if (onShareListener != null)
                        onShareListener.onShareError();
                }

                @Override
                public void onShareCancle() {
                    if (onShareListener != null)
                        onShareListener.onShareCancle();
                }
            });
            dialog.show();
        } else {
            ToastUtils.showToast(context, "分享失败");
        }
    }


    /**
     * 用户触发分享（用户选择分享渠道）
     *
     * @param context 上下文
     * @param dataMap 分享内容信息
     */
    public void shareWithDialog(final Context context, final Map<String, String> dataMap, final ShareDialog.OnShareListener onShareListener) {

        // Same consent gate as shareWithPlatform, but agreeing resumes with the platform-picker
        // dialog instead of a direct share.
        isShowPrivacy = TextUtils.equals("true", ConfigStore.INSTANCE.getString("isShowPrivacy"));
        if (!isShowPrivacy) {
            showPrivacy(context, dataMap, onShareListener, "dialog");
        } else {
            shareWithDialogAfterPrivacy(context, dataMap, onShareListener);
        }


    }

    /**
     * 隐私协议签署后的同意调用
     *
     * @param context         上下文
     * @param map             分享内容信息
     * @param onShareListener
     */
    public void shareWithPlatformAfterPrivacy(final Context context, final Map<String, String> map, final ShareDialog.OnShareListener onShareListener) {

        // A missing "platform" key gives an empty name; a getPlatform exception and a null
        // platform both end with the same toast and no listener callback.
        final String name = getHashMapValue(map, "platform");
        Platform platform;
        try {
            platform = ShareSDK.getPlatform(name);
        } catch (Exception e) {
            ToastUtils.showToast(context, "分享组件初始化未完成,请稍后尝试!");
            return;
        }
        if (platform == null) {
            ToastUtils.showToast(context, "分享组件初始化未完成,请稍后尝试!");
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setDisappearShareToast(true);

        if (!TextUtils.isEmpty(name)) {
            oks.setPlatform(name);
        }

        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getHashMapValue(map, "title"));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(getHashMapValue(map, "url"));
        // A local image path takes precedence over a drawable id; an absent imgId becomes 0 and
        // means no logo, while a non-numeric imgId makes strToInt throw NumberFormatException.
        final String imgPath = getHashMapValue(map, "imgPath");
        final int finalImgId = EpointWxShare.strToInt(getHashMapValue(map, "imgId"));
        if (!TextUtils.isEmpty(imgPath)) {
            oks.setImagePath(imgPath);
        } else if (finalImgId != 0) {
            oks.setImagePath(saveLogo(context, finalImgId));
        }
        //网络图片
        String imageUrlExtra = getHashMapValue(map, "imageUrl");
        // A network image URL is set in addition to any local image, not in place of it.
        if (!TextUtils.isEmpty(imageUrlExtra)) {
            oks.setImageUrl(imageUrlExtra);
        }

        // Sina Weibo gets the link appended to the text, e.g. content "Hi " and url "x" give "Hi
        // x"; other platforms receive the url as its own field.
        if (SinaWeibo.NAME.equals(name)) {
            oks.setText(getHashMapValue(map, "content") + getHashMapValue(map, "url"));
        } else {
            oks.setUrl(getHashMapValue(map, "url"));
            oks.setText(getHashMapValue(map, "content"));
        }


        //截屏分享时，QQ好友和QQ空间只分享图片
        if (isScreenShot.equals(getHashMapValue(map, "shareType"))) {
            // Runs per target platform at share time; for QQ and QZone it clears text, title and
            // title link and reapplies the local image with the same path-then-drawable
            // precedence, while other platforms keep the parameters set above.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if (platform.getName().equalsIgnoreCase(QQ.NAME) || platform.getName().equalsIgnoreCase(QZone.NAME)) {
                        paramsToShare.setText(null);
                        paramsToShare.setTitle(null);
                        paramsToShare.setTitleUrl(null);
                        if (!TextUtils.isEmpty(imgPath)) {
                            paramsToShare.setImagePath(imgPath);
                        } else if (finalImgId != 0) {
                            paramsToShare.setImagePath(saveLogo(context, finalImgId));
                        }
                    }
                }
            });
        }

        // Maps ShareSDK's result callbacks onto the caller's listener, reporting the target
        // platform's name on success.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform target, int action, Throwable throwable) {
                if (onShareListener != null)
                    onShareListener.onShareError();
            }

            @Override
            public void onComplete(Platform target, int action, HashMap<String, Object> result) {
                if (onShareListener != null)
                    onShareListener.onShareSuccess(target.getName());

            }

            @Override
            public void onCancel(Platform target, int action) {
                if (onShareListener != null)
                    onShareListener.onShareCancle();

            }
        });

        // For WeChat, onShareSuccess fires here before the share UI is shown, separately from any
        // later callback result.
        if (Wechat.NAME.equals(name)) {
            if (onShareListener != null)
                onShareListener.onShareSuccess(name);
        }
        // 启动分享GUI
        oks.show(context);
    }


    /**
     * 获取HashMap中的值
     *
     * @param map HashMap
     * @param key 需要获取的key
     * @return value
     */
    public String getHashMapValue(Map<String, String> map, String key) {
        // Returns "" for an absent key, but a key mapped to null still returns null.
        String value = "";
        if (map.containsKey(key)) {
            value = map.get(key);
        }
        return value;
    }

    // 找到Context
    public static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers recursively until an Activity is reached; a base context
        // that is neither yields null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return findActivity(contextWrapper.getBaseContext());
        }
        return null;
    }

    /**
     * Looks up this app's own package with no flags; returns null when the lookup throws
     * NameNotFoundException.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 显示隐私协议弹窗
     *
     * @param context
     * @param map
     * @param onShareListener
     */
    private void showPrivacy(Context context, final Map<String, String> map, final ShareDialog.OnShareListener onShareListener, String type) {

        // Title and button labels come from resources while the body text is fixed; type is passed
        // through unchanged to the agree listener.
        final String title = context.getString(R.string.privacy_title1);
        final String message = "为了实现分享和推送功能，我们使用了MobTech的ShareSDK产品，此产品的隐私策略条款，可以参考：" + "http://www.mob.com/about/policy";
        final String ok = context.getString(R.string.privacy_agree);
        final String no = context.getString(R.string.privacy_refuse);
        DialogUtils.showDialogWithButtons(context, title, message, false, ok, no, positiveListener(context, map, onShareListener, type), negativeListener());

    }

    /**
     * 同意按钮监听
     *
     * @return
     */
    private DialogInterface.OnClickListener positiveListener(final Context context, final Map<String, String> dataMap, final ShareDialog.OnShareListener onShareListener, String type) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Consent is persisted before sharing resumes, so later share calls skip the
                // dialog.
                ConfigStore.INSTANCE.putString("isShowPrivacy", "true");
                submitPrivacyGrantResult(true);
                // "dialog" resumes the picker and "platform" the direct share; any other value
                // only records consent.
                if ("dialog".equals(type))
                    shareWithDialogAfterPrivacy(context, dataMap, onShareListener);
                if ("platform".equals(type))
                    shareWithPlatformAfterPrivacy(context, dataMap, onShareListener);
            }
        };
    }

    /**
     * 提交隐私协议是否授权的结果
     *
     * @param isAgree
     */
    private void submitPrivacyGrantResult(boolean isAgree) {
        // The grant is submitted without waiting, and both completion and failure are ignored, so
        // nothing here retries a failed submission.
        MobSDK.submitPolicyGrantResult(isAgree, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /**
     * 不同意按钮监听
     *
     * @return
     */
    private DialogInterface.OnClickListener negativeListener() {
        // Refusing stores nothing and fires no listener callback, so the next share call asks
        // again.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
    }

}
