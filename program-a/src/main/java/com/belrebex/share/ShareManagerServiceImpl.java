/*
 * Implements the share service on top of the WeChat OpenSDK and the QQ SDK. It covers WeChat
 * payment, image and link sharing, invoice card selection and mini program launch, plus QQ image
 * and link sharing. Every WeChat call builds a request object and hands it to one lazily created
 * IWXAPI from getWxApi, while both QQ methods lazily create one shared Tencent instance. The class
 * is marked as a singleton, so these cached clients are reused across callers. No method returns a
 * result, and failures while parsing argument strings are only printed.
 */
package com.belrebex.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.router.service.ShareManagerService;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Registers this class for the ShareManagerService interface under the key "share"; singleton =
 * true means one instance is handed out, so the cached SDK clients below are shared.
 */
@RouterService(interfaces = ShareManagerService.class, key = "share", singleton = true)
public class ShareManagerServiceImpl implements ShareManagerService {

    /**
     * Created on the first WeChat call by getWxApi and then kept for the life of this instance.
     */
    private IWXAPI mWxApi;
    /**
     * Created on the first QQ share from the activity's application context and shared by both QQ
     * methods.
     */
    private Tencent mTencent;

    @Override
    public void weixinPay(Context context, String args) {
        // An empty or null args sends nothing and reports nothing back to the caller.
        if (!TextUtils.isEmpty(args)) {
            try {
                // args is a parameter string whose keys appid, partnerid, prepayid, nonce_str,
                // timestamp, sign and sign_type are copied into the PayReq; a missing key leaves
                // that field null.
                Map<String, String> map = CommonUtils.paramsToMap(args);
                PayReq request = new PayReq();
                request.appId = map.get("appid");
                request.partnerId = map.get("partnerid");
                request.prepayId = map.get("prepayid");
                // The package value arrives URL-encoded and is decoded as UTF-8; if the key is
                // missing, decode receives null and throws, the catch below swallows it, and no
                // request is sent.
                request.packageValue = URLDecoder.decode(map.get("package"), "UTF-8");
                request.nonceStr = map.get("nonce_str");
                request.timeStamp = map.get("timestamp");
                request.sign = map.get("sign");
                request.signType = map.get("sign_type");
                getWxApi(context).sendReq(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void weixinShareImage(Context context, boolean isShareFriend, Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject();
        // Full-size image bytes; the thumbnail is encoded separately below.
        imgObj.imageData = ImageUtils.bmpToByteArray(bitmap, false);

        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.mediaObject = imgObj;

        // Thumbnail bytes come from a downscaled copy that fits MAX_SIZE, encoded as JPEG.
        msg.thumbData = ImageUtils.bmpToByteArray(scaledBitmap(bitmap), true, Bitmap.CompressFormat.JPEG);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // true targets a chat session, false the timeline.
        req.scene = isShareFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getWxApi(context).sendReq(req);
    }

    /**
     * Thumbnail byte limit of 32768 bytes (32 KB), checked against the quality-100 JPEG size.
     */
    private static final int MAX_SIZE = 32768;

    // Shrinks the bitmap by 20% per step until its JPEG size fits the thumbnail limit
    private Bitmap scaledBitmap(Bitmap bmp) {
        // Each pass re-encodes the bitmap to measure it; both sides shrink to 80%, so the area
        // drops to 64% per pass, e.g. 1000x800 becomes 800x640, then 640x512, until the JPEG is at
        // most 32768 bytes.
        while (getBitmapSize(bmp) > MAX_SIZE) {
            double newWidth = 0.8 * bmp.getWidth();
            double newHeight = 0.8 * bmp.getHeight();
            // The cast truncates fractions, and the new bitmap replaces bmp while the caller's
            // original is left unchanged.
            bmp = Bitmap.createScaledBitmap(bmp, (int) newWidth, (int) newHeight, false);
        }

        return bmp;
    }

    /**
     * Measures a bitmap as the byte length of its JPEG encoding at quality 100; the encoded bytes
     * are discarded after counting.
     */
    public static int getBitmapSize(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageByte = baos.toByteArray();
        return imageByte.length;
    }

    @Override
    public void weixinShareLink(Context context, boolean isShareFriend, String title, String content, Bitmap bitmap, String link) {
        WXWebpageObject webpage = new WXWebpageObject();
        // link becomes the page opened from the shared card.
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // Without a caller bitmap, the thumbnail falls back to the out_share drawable from the
        // application resources.
        if (bitmap != null)
            msg.setThumbImage(bitmap);
        else
            msg.setThumbImage(BitmapFactory.decodeResource(ApplicationContext.getInstance().getResources(), com.belrebex.base.R.drawable.out_share));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millisecond count.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isShareFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getWxApi(context).sendReq(req);
    }

    @Override
    public void qqShareImage(Activity activity, String imageUrl, String source) {
        // Creates the QQ client once, from the application context rather than the activity;
        // qqShareLink reuses the same instance.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(ShareConstants.QQ_ID, activity.getApplicationContext());
        }
        final Bundle params = new Bundle();
        // imageUrl is passed as a local image path, and source as the app name shown with the
        // share.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, source);
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // The listener callbacks are empty, so cancel, success and error are not reported back to
        // the caller.
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError error) {
            }
        });
    }

    @Override
    public void qqShareLink(Activity activity, String title, String summary, String imageUrl, String localImageUrl, String link, String appName) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(ShareConstants.QQ_ID, activity.getApplicationContext());
        }
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, link);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        // A non-empty network imageUrl wins; only when it is null or empty is localImageUrl used,
        // so at most one image key is set.
        if (!TextUtils.isEmpty(imageUrl))
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        else
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localImageUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        // The default type sends a link card built from the title, summary, target url and image
        // set above.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // As in qqShareImage, the share result is not passed on.
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError error) {
            }
        });
    }

    @Override
    public void selectWeixinCard(Context context, String args) {
        if (!TextUtils.isEmpty(args)) {
            try {
                Map<String, String> map = CommonUtils.paramsToMap(args);
                // The INVOICE card type limits the choice to invoice cards; appid, nonce_str,
                // timestamp and sign_type come from args, and sign feeds cardSign.
                ChooseCardFromWXCardPackage.Req req = new ChooseCardFromWXCardPackage.Req();
                req.cardType = "INVOICE";
                req.appId = map.get("appid");
                req.nonceStr = map.get("nonce_str");
                req.timeStamp = map.get("timestamp");
                req.cardSign = map.get("sign");
                req.signType = map.get("sign_type");
                getWxApi(context).sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void shareMiniProgram(Context context, String id, String url, int env) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 填小程序原始id
        req.path = url;            //拉起小程序页面的可带参路径，不填默认拉起小程序首页

        // env 1 opens the test build and 2 the preview build; any other value, e.g. 0, opens the
        // release build.
        if (env == 1) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
        } else if (env == 2) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        }
        getWxApi(context).sendReq(req);
    }

    /**
     * All five WeChat methods go through here; the first call creates the API from the application
     * context and registers the app id once, and later calls return the cached instance.
     */
    private IWXAPI getWxApi(Context context) {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), ShareConstants.WEIXIN_ID);
            mWxApi.registerApp(ShareConstants.WEIXIN_ID);
        }

        return mWxApi;
    }

    private String buildTransaction(final String type) {
        // Builds a per-request id from type plus the current millisecond count, e.g. "img"
        // followed by the millis; a null type yields the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
