/*
 * Shares WeChat mini-program cards and launches mini-programs through the WeChat OpenSDK, using a
 * lazily created singleton. initSdk reads the app id from resources, creates and registers the
 * IWXAPI instance and re-registers it whenever WeChat broadcasts a refresh. shareMiniProgram reads
 * the same ConfigStore consent key as the ShareSDK wrapper and shows a consent dialog when it is
 * absent; after consent it builds a mini-program message from map keys, attaches an optional
 * thumbnail from a drawable id or file path and sends it to a chat. The api field is only set by
 * initSdk, so initSdk must run before sharing.
 */
package com.quaralia.sharelibrary.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.wechat.friends.Wechat;

import com.quaralia.sharelibrary.R;
import com.quaralia.sharelibrary.util.ToastUtils;
import com.quaralia.sharelibrary.view.ShareDialog;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.ConfigStore;
import app.dialog.DialogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微信分享集成类
 */
public class EpointWxShare {


    public static EpointWxShare instance = null;
    /**
     * Static, so openMiniProgram can build its own IWXAPI from it; it stays null until initSdk has
     * read a non-empty value.
     */
    public static String APP_ID;
    /**
     * Created in regToWx and used by shareWithPlatformAfterPrivacy to send the card.
     */
    public IWXAPI api;
    //isInit 是否初始化成功
    public static boolean isInit = false;
    /**
     * Matches digits only; because * allows zero repetitions the empty string also matches, though
     * callers reject empty values first.
     */
    public Pattern pattern = Pattern.compile("[0-9]*");

    /**
     * Cached copy of the persisted consent flag, re-read from ConfigStore on each shareMiniProgram
     * call.
     */
    public static boolean isShowPrivacy = false;

    public static EpointWxShare getInstance() {
        if (instance == null) {
            synchronized (EpointWxShare.class) {
                if (instance == null) {
                    instance = new EpointWxShare();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化sdk
     *
     * @param context 上下文
     */
    public void initSdk(final Context context) {
        // An empty app id leaves isInit false, so a later call retries once the resource is filled
        // in.
        if (!isInit) {
            APP_ID = context.getString(R.string.WX_MiniProgram_appId);
            if (TextUtils.isEmpty(APP_ID)) {
                ToastUtils.showToast(context, "分享失败，请配置应用ID");
                return;
            }

            isInit = true;
            regToWx(context);
        }
    }

    /**
     * Registers the app id at once and again on every WeChat refresh broadcast; the receiver reads
     * the api field when the broadcast arrives.
     */
    private void regToWx(Context context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);

        // 收到微信刷新广播时将应用的appId注册到微信
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 跳转微信小程序
     *
     * @param context 上下文
     * @param map     小程序信息跳转的参数
     */
    public void openMiniProgram(Context context, Map<String, String> map) {

        // Builds a separate IWXAPI from APP_ID rather than reusing the api field.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        // Each request field is set only for a present, non-empty value, so absent keys leave the
        // request defaults in place.
        if (map.containsKey("userName") && !TextUtils.isEmpty(map.get("userName")))
            req.userName = map.get("userName"); // 填小程序原始id

        if (map.containsKey("path") && !TextUtils.isEmpty(map.get("path")))
            req.path = map.get("path");                  //拉起小程序页面的可带参路径

        // miniprogramType must be numeric, otherwise strToInt throws NumberFormatException.
        if (map.containsKey("miniprogramType") && !TextUtils.isEmpty(map.get("miniprogramType")))
            req.miniprogramType = strToInt(map.get("miniprogramType"));// 可选打开 开发版，体验版和正式版

        api.sendReq(req);

    }


    /**
     * 跳转微信分享小程序卡片
     *
     * @param context  上下文
     * @param map      小程序信息跳转的参数
     * @param listener 回调
     */
    public void shareMiniProgram(final Context context, final Map<String, String> map, final ShareDialog.OnShareListener listener) {
        // The "dialog" type is passed on, but this class's agree listener ignores type and always
        // resumes the card share.
        isShowPrivacy = TextUtils.equals("true", ConfigStore.INSTANCE.getString("isShowPrivacy"));
        if (!isShowPrivacy) {
            showPrivacy(context, map, listener, "dialog");
        } else {
            shareWithPlatformAfterPrivacy(context, map, listener);
        }
    }

    /**
     * 隐私协议签署后的同意调用
     *
     * @param context  上下文
     * @param map      分享内容信息
     * @param listener 回调
     */
    private void shareWithPlatformAfterPrivacy(Context context, Map<String, String> map, ShareDialog.OnShareListener listener) {
        // Both guards report failure through the listener as well as a toast, and nothing is sent.
        if (map == null) {
            ToastUtils.showToast(context, "分享失败，请配置相关参数");
            if (listener != null)
                listener.onShareError();
            return;
        }
        if (!isInit) {
            ToastUtils.showToast(context, "分享失败，请先初始化");
            if (listener != null)
                listener.onShareError();
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接

        if (map.containsKey("userName") && !TextUtils.isEmpty(map.get("userName")))
            miniProgramObj.userName = map.get("userName");// 小程序原始id

        if (map.containsKey("miniprogramType") && !TextUtils.isEmpty(map.get("miniprogramType")))
            miniProgramObj.miniprogramType = strToInt(map.get("miniprogramType"));// 正式版:0，测试版:1，体验版:2  可选

        if (map.containsKey("path") && !TextUtils.isEmpty(map.get("path")))
            miniProgramObj.path = map.get("path");            //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

        if (map.containsKey("title") && !TextUtils.isEmpty(map.get("title")))
            msg.title = map.get("title");                    // 小程序消息title

        if (map.containsKey("description") && !TextUtils.isEmpty(map.get("description")))
            msg.description = map.get("description");                    // 小程序消息desc

        // A fully numeric imgId is treated as a drawable resource id and scaled to 200x160 before
        // PNG encoding; any other value is read as a file path, and an unreadable file leaves
        // thumbData unset.
        if (map.containsKey("imgId") && !TextUtils.isEmpty(map.get("imgId"))) {
            if (isNumeric(map.get("imgId"))) {
                int logoId = strToInt(map.get("imgId"));
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), logoId);
                // The source bitmap is recycled right after scaling, and the scaled copy is
                // recycled by bmpToByteArray once encoded.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 160, true);
                bmp.recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
            } else {
                Bitmap imgBmp = openImage(map.get("imgId"));
                if (imgBmp != null)
                    msg.thumbData = bmpToByteArray(imgBmp);

            }

        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is left empty and the scene is fixed to a chat session.
        req.transaction = "";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//发送到微信会话
        api.sendReq(req);
        // Success is reported as soon as sendReq returns, under the ShareSDK WeChat platform name,
        // not from a WeChat response.
        if (listener != null)
            listener.onShareSuccess(Wechat.NAME);
    }

    /**
     * 判断是否是纯数字
     *
     * @param str 字符串
     * @return 是否纯数字
     */
    public boolean isNumeric(String str) {
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 将图片路径解析成bitmap
     *
     * @param path 路径
     * @return Bitmap
     */
    public Bitmap openImage(String path) {
        // Returns null when the file is missing, unreadable or does not decode to a bitmap.
        Bitmap bitmap = null;
        try {
            BufferedInputStream stream = new BufferedInputStream(
                    new FileInputStream(path));
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 显示隐私协议弹窗
     *
     * @param context
     * @param map
     * @param listener
     */
    private void showPrivacy(Context context, final Map<String, String> map, final ShareDialog.OnShareListener listener, String type) {

        // Title and button labels come from resources while the body text is fixed; type reaches
        // the agree listener but is not used there.
        final String title = context.getString(R.string.privacy_title1);
        final String message = "为了实现分享和推送功能，我们使用了MobTech的ShareSDK产品，此产品的隐私策略条款，可以参考：" + "http://www.mob.com/about/policy";
        final String ok = context.getString(R.string.privacy_agree);
        final String no = context.getString(R.string.privacy_refuse);
        DialogUtils.showDialogWithButtons(context, title, message, false, ok, no, positiveListener(context, map, listener, type), negativeListener());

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
                // Consent is persisted before the card is sent, so later calls skip the dialog.
                ConfigStore.INSTANCE.putString("isShowPrivacy", "true");
                submitPrivacyGrantResult(true);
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
        // The grant is submitted without waiting, and both outcomes are ignored.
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
        // Refusing stores nothing and fires no listener callback, so the next share asks again.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
    }

    /**
     * 将位图以PNG格式转为byte数组
     *
     * @param bmp           位图
     * @param needRecycle   是否需要回收
     * @return byte数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // PNG is lossless, so the quality argument 10 has no effect on the bytes produced.
        bmp.compress(Bitmap.CompressFormat.PNG, 10, output);

        // Recycling happens after encoding, so a caller passing true must not use the bitmap
        // afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 将位图转为byte数组，超过120000字节时改用JPEG并逐步降低质量
     *
     * @param bitmap 位图
     * @return byte数组
     */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts from a lossless PNG; while the result exceeds 120000 bytes it re-encodes as JPEG
        // at quality 100, 90 and so on down to 20, stopping at the first result within the limit.
        // The quality-20 bytes are returned even if still over, since the loop ends once quality
        // reaches 10.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int quality = 100;
        while (baos.toByteArray().length > 120000 && quality != 10) {
            baos.reset(); // 清除 baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 参数 quality 值变小
            quality -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * Empty or null gives 0, which callers treat as no image; a non-numeric or out-of-range string
     * throws NumberFormatException.
     */
    public static int strToInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        return Integer.parseInt(s);
    }

}
