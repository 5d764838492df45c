/*
 * Declares the sharing, payment, card and mini-program entry points. Each call needs a Context, or
 * an Activity for the qq methods. Its payload comes either as separate fields (title, content,
 * link, image) or as one args string, whose format the interface leaves to the implementation.
 */
package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * WeChat and QQ sharing and payment, looked up through the Router under the key "share".
 */
public interface ShareManagerService {

    void weixinPay(Context context, String args);

    void weixinShareImage(Context context, boolean isShareFriend, Bitmap bitmap);

    void weixinShareLink(Context context, boolean isShareFriend, String title, String content, Bitmap bitmap, String link);

    void qqShareImage(Activity activity, String imageUrl, String source);

    /**
     * qqShareLink takes both a remote imageUrl and a localImageUrl alongside the link and appName.
     */
    void qqShareLink(Activity activity, String title, String summary, String imageUrl, String localImageUrl, String link,
                     String appName);

    void selectWeixinCard(Context context, String args);

    void shareMiniProgram(Context context, String id, String url, int env);
}
