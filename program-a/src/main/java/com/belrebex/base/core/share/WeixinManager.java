/*
 * Builds WeChat requests for web pages, images and mini-program launches and sends them through
 * one lazily created IWXAPI, registered with the app id before its first use. Web page and image
 * shares go through send, which sets the transaction tag and picks chat or timeline. When the
 * thumbnail is given only as a URL, a background task downloads it and, back on the main thread,
 * hands the bitmap, or null on failure, to the same web page share.
 */
package com.belrebex.base.core.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belrebex.component.util.ImageUtils;
import com.belrebex.share.ShareConstants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends links, images and mini-program launches to WeChat. {@code isWeixin} true sends to a chat,
 * false to the moments timeline.
 */
public class WeixinManager {

    /** WeChat refuses thumbnails above 32 KB. */
    private static final int THUMB_SIZE = 150;

    /**
     * Created on the first call of the synchronized getInstance, so two threads never create two
     * managers.
     */
    private static WeixinManager sInstance;

    private IWXAPI mWxApi;

    public static synchronized WeixinManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeixinManager();
        }
        return sInstance;
    }

    /**
     * Uses the application context so the cached API does not hold an activity; registerApp runs
     * once, right after creation.
     */
    private IWXAPI getWxApi(Context context) {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), ShareConstants.WEIXIN_ID, false);
            mWxApi.registerApp(ShareConstants.WEIXIN_ID);
        }
        return mWxApi;
    }

    /** Shares a web page; without a thumbnail the app's share picture is used. */
    public void shareWeixin(Context context, boolean isWeixin, String title, String desc, Bitmap thumb, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // A null thumb, including a failed download, falls back to the bundled out_share drawable.
        // If that decode also returns null, the message goes out without thumbData.
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(context.getResources(), com.belrebex.base.R.drawable.out_share);
        }
        if (thumb != null) {
            // Scales to exactly 150 by 150 px whatever the source shape, so a 300 by 150 image is
            // squeezed to half its width.
            msg.thumbData = ImageUtils.bmpToByteArray(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true), true);
        }
        send(context, "webpage", msg, isWeixin);
    }

    /** Shares a web page whose thumbnail is downloaded from {@code picUrl} first. */
    public void shareWeixinByUrl(final Context context, final boolean isWeixin, final String title, final String desc,
                                 String picUrl, final String url) {
        if (TextUtils.isEmpty(picUrl)) {
            shareWeixin(context, isWeixin, title, desc, null, url);
            return;
        }
        // onPostExecute runs on the main thread after the download, so shareWeixin is called
        // there.
        new DownloadImagesTask() {
            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                shareWeixin(context, isWeixin, title, desc, result, url);
            }
        }.execute(picUrl);
    }

    public void shareImage(Context context, boolean isWeixin, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        // The full bitmap goes in the image object; only the thumbnail is scaled.
        msg.thumbData = ImageUtils.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), true);
        send(context, "img", msg, isWeixin);
    }

    /** Opens a WeChat mini program; {@code type} is its build (0 release, 1 test, 2 preview). */
    public void shareMiniApp(Context context, int type, String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = type;
        getWxApi(context).sendReq(req);
    }

    private void send(Context context, String type, WXMediaMessage msg, boolean isWeixin) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is the kind followed by the millisecond clock, for example img followed by the
        // current millis, so it differs between calls made in different milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = isWeixin ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getWxApi(context).sendReq(req);
    }

    /** Downloads the picture at the first URL; the result is null when it cannot be loaded. */
    public static class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            if (urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) {
                return null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Allows 10 s to connect and 10 s per read, so a stalled server ends in the null
                // result rather than a hung task.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    // decodeStream gives null for data it cannot decode, which reaches
                    // onPostExecute like a failed download.
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Empty here; subclasses such as the one in shareWeixinByUrl supply the handling.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
        }
    }
}
