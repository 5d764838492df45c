/*
 * Shows avatars either as a downloaded image or as a text placeholder built from the user's name
 * and a background color, for HeadImageView and for ImageView plus TextView pairs. The URL loaders
 * draw the placeholder first, then start a Glide request that carries a bearer Authorization
 * header, and a custom target puts in the image on success. The last requested URL is kept as a
 * view tag, so a repeated URL does not redraw the placeholder. The auto variants choose a path
 * from the contact version, whether base64 is present and a Boolean flag, and the base64 variants
 * decode a data-URL payload straight into a bitmap.
 */
package app.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.app.v820.widget.view.head.HeadImageView;

import com.bumptech.glide.load.model.LazyHeaders;
import app.net.HttpService;
import app.util.VersionUtils;
import app.image.AvatarLoader;
import app.view.measure.callback.AvatarNameHelper;

/**
 * 头像与文本占位图加载的通用工具类。
 * <p>
 * 基于 {@link AvatarLoader}，提供一组面向 {@link HeadImageView} 与 {@link TextView} 的静态方法，便于业务侧直接调用统一入口。
 */
public class ImageLoader {
    /**
     * View-tag key under which the HeadImageView loaders store the last URL they were asked for; a
     * call with the same URL skips redrawing the placeholder, so the current image stays while
     * Glide reloads.
     */
    public static final int imageTagKey = com.quaralia.app.R.id.imageload_textview_tag;

    /**
     * 使用默认颜色渲染首字占位图。
     *
     * @param imageView  目标图片控件
     * @param textView   用于绘制首字的文本控件
     * @param displayName 用户名，用于提取首字
     */
    public static void displayPlaceholder(ImageView imageView, TextView textView, String displayName) {
        // Fixed default background; displayWithColor always draws the text in white.
        displayWithColor(imageView, textView, displayName, "#2e6be5");
    }

    /**
     * 使用指定颜色渲染首字占位图。
     *
     * @param imageView  目标图片控件
     * @param textView   用于绘制首字的文本控件
     * @param displayName 用户名，用于提取首字
     * @param color      RGB 形式的颜色值
     */
    public static void displayWithColor(ImageView imageView, TextView textView, String displayName, String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty one, so every shown caller passes a non-empty color.
        AvatarLoader.bindAvatar(imageView, textView, displayName, "", Color.parseColor(color), Color.WHITE);
    }

    /**
     * 加载 HeadImageView 头像资源：
     * - URL为空则绘制文本占位；
     * - 非空按URL下载加载，tag 防止重复设置占位。
     *
     * @param headView HeadImageView
     * @param name     用户名
     * @param url      图片URL（可空）
     * @param rgb      占位背景色（可空）
     */
    public static void loadHeadImage(HeadImageView headView, String name, String url, String rgb) {
        // An empty URL shows only the placeholder and returns without touching the tag, so a later
        // call with the previous URL still matches the tag and skips the placeholder step.
        if (TextUtils.isEmpty(url)) {
            setHeadPlaceholder(headView, name, rgb);
            return;
        }
        Object tag = headView.getTag(imageTagKey);
        // The placeholder is drawn only when the URL differs from the tagged one; for a repeated
        // URL the view keeps what it shows until the new result arrives.
        if (tag == null || !TextUtils.equals(tag.toString(), url)) {
            setHeadPlaceholder(headView, name, rgb);
            headView.setTag(imageTagKey, url);
        }
        // Each request carries the token from HttpService as its Authorization header;
        // HeadImageTarget switches to image mode only on success, so a failed download leaves the
        // text placeholder.
        LazyHeaders.Builder heardBuilder = new LazyHeaders.Builder();
        heardBuilder.addHeader("Authorization", HttpService.bearerAuthHeader());
        LazyHeaders heards = heardBuilder.build();
        com.bumptech.glide.Glide.with(headView)
                .load(new com.bumptech.glide.load.model.GlideUrl(url,heards))
                .into(new HeadImageTarget(headView));
    }

    /**
     * 加载 HeadImageView 头像资源，支持取头像为空时显示占位图。
     */
    public static void loadHeadImageOrPlaceholder(HeadImageView headView, String name, String url, Boolean handAvatarBottomUpdate) {
        // Only an explicit false forces the placeholder; null and true both go to the URL load,
        // where an empty URL still ends in the placeholder. The empty rgb makes the color come
        // from the name.
        if (handAvatarBottomUpdate != null && !handAvatarBottomUpdate) {
            setHeadPlaceholder(headView, name, "");
            return;
        }
        loadHeadImage(headView, name, url, "");
    }

    /**
     * 加载 HeadImageView 的 base64 资源（支持 base64 解码、占位、版本判断等）。
     * 老封装，建议使用 loadHeadImage。
     *
     * @param headView  HeadImageView
     * @param name      名字
     * @param base64    base64字符串
     * @param rgb       没有base64时用rgb颜色做占位（如 #2e6be5）
     * @param url       头像网络URL（如没有可传空）
     */
    @Deprecated
    public static void loadHeadImageBase64(HeadImageView headView, String name, String base64, String rgb, String url) {
        // Falls back to the URL path when there is neither base64 nor a color, and always when the
        // contact version is 7, whatever the base64 holds.
        if ((TextUtils.isEmpty(base64) && TextUtils.isEmpty(rgb)) || VersionUtils.getContactVersion() == 7) {
            loadHeadImageOrPlaceholder(headView, name, url, null);
            return;
        }
        // tag标记，防止重复设置占位
        Object tag = headView.getTag(imageTagKey);
        // The tag is keyed by the URL, not by the base64 string, so two calls with the same URL
        // but different base64 skip the placeholder step.
        if (null == tag || !TextUtils.equals(tag.toString(), url)) {
            setHeadPlaceholder(headView, name, rgb);
            headView.setTag(imageTagKey, url);
        }

        if (!TextUtils.isEmpty(base64) && base64.contains("base64,")) {
            int start = base64.indexOf("base64,");
            if (start != -1) {
                // Skips the 7 characters of "base64,", so for "data:image/png;base64,AAAA" only
                // "AAAA" is decoded; Base64.decode throws IllegalArgumentException on malformed
                // input, and nothing here catches it.
                String baseurl = base64.substring(start + 7);
                byte[] decode = Base64.decode(baseurl, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                // Bytes that are not an image give a null bitmap; the method then returns and
                // leaves whatever the tag step drew.
                if (null == bitmap) {
                    return;
                }
                headView.setImageBitmap(bitmap);
                headView.showImageHead();
                return;
            }
        }
        // 没有base64，相应显示
        setHeadPlaceholder(headView, name, rgb);
    }

    /**
     * Clears any Glide request on the view first so a late download cannot replace the text head.
     * A non-empty rgb must be parseable by Color.parseColor; an empty one takes the color
     * AvatarNameHelper derives from the name.
     */
    public static void setHeadPlaceholder(HeadImageView headView, String name, String rgb) {
        com.bumptech.glide.Glide.with(headView).clear(headView);
        String avatarText = AvatarNameHelper.instance.getAvatarText(name);
        if (!TextUtils.isEmpty(rgb)) {
            headView.showTextHead(Color.parseColor(rgb), avatarText);
        } else {
            headView.showTextHead(AvatarNameHelper.instance.getAvatarColor(name), avatarText);
        }
    }

    /**
     * 根据版本智能加载 HeadImageView 头像资源。
     * 新版 URL，老版 base64。
     */
    public static void loadHeadImageAuto(HeadImageView headView, String name, String base64, String rgb, String url, Boolean handAvatarBottomUpdate) {
        // Version 7 loads by URL alone, ignoring base64, rgb and the flag.
        if (VersionUtils.getContactVersion() == 7) {
            loadHeadImage(headView, name, url, "");
            return;
        }
        // Non-empty base64 goes to the base64 loader, which does not look at the flag.
        if (!TextUtils.isEmpty(base64)) {
            loadHeadImageBase64(headView, name, base64, rgb, url);
            return;
        }
        // With no base64, an explicit false shows the placeholder; null or true loads the URL and
        // keeps rgb as the placeholder color.
        if (handAvatarBottomUpdate != null && !handAvatarBottomUpdate) {
            setHeadPlaceholder(headView, name, rgb);
        } else {
            loadHeadImage(headView, name, url, rgb);
        }
    }

    /**
     * 加载网络图片和文本占位资源(防tag变化重复设置占位)。
     *
     * @param headImg              展示图片控件
     * @param headTextImg          用作首字显示的TextView
     * @param name                 用于占位首字
     * @param imgurl               图片URL，如为空自动用首字代替
     * @param rgb                  背景色（颜色占位，格式如 #FF0000）
     * @param handAvatarBottomUpdate 没有背景色时是否使用默认颜色占位
     */
    public static void loadImage(ImageView headImg, TextView headTextImg, String name, String imgurl, String rgb, Boolean handAvatarBottomUpdate) {
        // Unlike the head variant, the empty-URL path clears the pending Glide request itself
        // before drawing the placeholder.
        if (TextUtils.isEmpty(imgurl)) {
            com.bumptech.glide.Glide.with(headImg).clear(headImg);
            showPlaceholder(headImg, headTextImg, name, rgb, handAvatarBottomUpdate);
            return;
        }
        // The URL is kept in the text view's plain tag, not under imageTagKey, so anything else
        // setting that tag changes whether the placeholder is redrawn.
        Object tag = headTextImg.getTag();
        if (null == tag || !TextUtils.equals(tag.toString(), imgurl)) {
            showPlaceholder(headImg, headTextImg, name, rgb, handAvatarBottomUpdate);
            headTextImg.setTag(imgurl);
        }
        LazyHeaders.Builder heardBuilder = new LazyHeaders.Builder();
        heardBuilder.addHeader("Authorization", HttpService.bearerAuthHeader());
        LazyHeaders heards = heardBuilder.build();
        // TextImageTarget hides the text view on success and shows it again on failure.
        com.bumptech.glide.Glide.with(headImg)
                .load(new com.bumptech.glide.load.model.GlideUrl(imgurl,heards))
                .into(new TextImageTarget(headImg, headTextImg));
    }
    /**
     * 按指定加载选项加载网络图片和文本占位资源(防tag变化重复设置占位)。
     *
     * @param headImg              展示图片控件
     * @param headTextImg          用作首字显示的TextView
     * @param name                 用于占位首字
     * @param imgurl               图片URL，如为空自动用首字代替
     * @param options              加载选项，为空时使用默认选项
     */
    public static void loadImageWithOptions(ImageView headImg, TextView headTextImg, String name, String imgurl, com.bumptech.glide.request.RequestOptions options) {
        if (TextUtils.isEmpty(imgurl)) {
            AvatarLoader.showAvatar(headImg, headTextImg, name, "");
            return;
        }
        Object tag = headTextImg.getTag();
        if (null == tag || !TextUtils.equals(tag.toString(), imgurl)) {
            AvatarLoader.showAvatar(headImg, headTextImg, name, "");
            headTextImg.setTag(imgurl);
        }
        if (options == null) {
            options = new com.bumptech.glide.request.RequestOptions() ;
        }
        // Loads the plain URL string, so unlike loadImage this request sends no Authorization
        // header; null options are replaced by an empty RequestOptions.
        com.bumptech.glide.Glide.with(headImg)
                .load(imgurl)
                .apply(options)
                .into(new TextImageTarget(headImg, headTextImg));
    }

    /**
     * 按默认占位规则加载一般图片。
     */
    @Deprecated
    public static void loadImageDefault(ImageView headImg, TextView headTextImg, String name, String imgurl) {
        // Passing null behaves like true: load by URL, with the AvatarLoader avatar as the
        // placeholder.
        loadImageOrPlaceholder(headImg, headTextImg, name, imgurl, null);
    }

    /**
     * 加载一般图片，支持取头像为空时显示占位图。
     */
    public static void loadImageOrPlaceholder(ImageView headImg, TextView headTextImg, String name, String imgurl, Boolean handAvatarBottomUpdate) {
        // An explicit false shows the default-color placeholder (empty rgb with true); otherwise
        // the URL loads with empty rgb and false, so its placeholder comes from
        // AvatarLoader.showAvatar.
        if (handAvatarBottomUpdate != null && !handAvatarBottomUpdate) {
            showPlaceholder(headImg, headTextImg, name, "", true);
            return;
        }
        loadImage(headImg, headTextImg, name, imgurl, "", false);
    }
    /**
     * 加载一般图片和文本占位资源，支持处理 base64, 网络图片等。
     * <p>
     * 老封装，建议使用 loadImage。
     *
     * @param headImg              展示图片控件
     * @param headTextImg          用作首字显示的TextView
     * @param name                 用于占位首字
     * @param imgurl               图片URL，如为空自动用首字代替
     * @param base64               图片base64串，如有优先渲染
     * @param rgb                  背景色（颜色占位，格式如 #FF0000）
     */
    @Deprecated
    public static void loadImageBase64(ImageView headImg, TextView headTextImg, String name, String base64, String rgb, String imgurl) {
        // The text view is hidden first, so the decoded-bitmap path shows only the image view; the
        // other paths leave its visibility to the methods they call.
        headTextImg.setVisibility(View.GONE);
        // Same fallback as the head variant: no base64 and no color, or contact version 7, loads
        // by URL.
        if ((TextUtils.isEmpty(base64) && TextUtils.isEmpty(rgb)) || VersionUtils.getContactVersion() == 7) {
            loadImageDefault(headImg, headTextImg, name, imgurl);
            return;
        }
        if (!TextUtils.isEmpty(base64) && base64.contains("base64,")) {
            int start = base64.indexOf("base64,");
            if (start != -1) {
                String baseurl = base64.substring(start + 7);
                byte[] decode = Base64.decode(baseurl, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                // Unlike the head variant, an undecodable payload ends in the default-color
                // placeholder instead of returning with nothing redrawn.
                if (null == bitmap) {
                    displayPlaceholder(headImg, headTextImg, name);
                    return;
                }
                headImg.setImageBitmap(bitmap);
                return;
            }
        }
        // Without a data-URL payload, a non-empty rgb colors the placeholder; otherwise the
        // default color is used.
        if (!TextUtils.isEmpty(rgb)) {
            String color = rgb;
            displayWithColor(headImg, headTextImg, name, color);
        } else {
            displayPlaceholder(headImg, headTextImg, name);
        }
    }

    /**
     * 显示首字占位图
     */
    public static void showPlaceholder(ImageView headImg, TextView headTextImg, String name, String rgb, boolean handAvatarBottomUpdate) {
        // Precedence: a non-empty rgb wins, else true gives the fixed default color, else
        // AvatarLoader.showAvatar chooses. Example: rgb "" with false ends in showAvatar.
        if (!TextUtils.isEmpty(rgb)) {
            displayWithColor(headImg, headTextImg, name, rgb);
        } else if (handAvatarBottomUpdate) {
            displayPlaceholder(headImg, headTextImg, name);
        } else {
            AvatarLoader.showAvatar(headImg, headTextImg, name, "");
        }
    }

    /**
     * 根据版本智能加载一般图片资源。
     * 版本标识为 7 时直接按URL加载，
     * 其他版本优先 base64，找不到则回退到URL或占位，兼容老业务。
     */
    public static void loadImageAuto(ImageView headImg, TextView headTextImg, String name, String base64, String rgb, String imgurl, Boolean handAvatarBottomUpdate) {
        // Version 7 loads by URL with empty rgb and false, ignoring base64, rgb and the flag.
        if (VersionUtils.getContactVersion() == 7) {
            loadImage(headImg, headTextImg, name, imgurl, "", false);
            return;
        }
        if (!TextUtils.isEmpty(base64)) {
            loadImageBase64(headImg, headTextImg, name, base64, rgb, imgurl);
            return;
        }
        // An explicit false draws the placeholder in rgb or in the default color; null or true
        // loads the URL with rgb as the placeholder color.
        if (handAvatarBottomUpdate != null && !handAvatarBottomUpdate) {
            showPlaceholder(headImg, headTextImg, name, rgb, true);
        } else {
            loadImage(headImg, headTextImg, name, imgurl, rgb, false);
        }
    }

    // ===== 图片加载 Target 辅助类 =====
    public static class HeadImageTarget extends com.bumptech.glide.request.target.CustomViewTarget<HeadImageView, Drawable> {

        public HeadImageTarget(HeadImageView view) {
            super(view);
        }

        /**
         * On success, shows the drawable and switches the view to image mode. The empty failure
         * callback leaves the text placeholder in place; the clear callback drops the drawable.
         */
        @Override
        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
            view.setImageDrawable(resource);
            view.showImageHead();
        }

        @Override
        public void onLoadFailed(Drawable placeholder) {
        }

        @Override
        public void onResourceCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }
    }

    /**
     * Glide target that pairs an image view with its text placeholder: failure reveals the text,
     * success hides it and shows the drawable.
     */
    public static class TextImageTarget extends com.bumptech.glide.request.target.CustomViewTarget<ImageView, Drawable> {
        /**
         * May be null; each callback checks it before touching it.
         */
        public final TextView placeholderView;

        public TextImageTarget(ImageView view, TextView placeholderView) {
            super(view);
            this.placeholderView = placeholderView;
        }

        @Override
        public void onLoadFailed(Drawable placeholder) {
            if (null != placeholderView) {
                placeholderView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
            if (null != placeholderView) {
                placeholderView.setVisibility(View.GONE);
            }
            view.setImageDrawable(resource);
        }

        @Override
        public void onResourceCleared(Drawable placeholder) {
            // Clearing the request, as loadImage does for an empty URL, puts back Glide's
            // placeholder drawable and leaves the text view's visibility unchanged.
            view.setImageDrawable(placeholder);
        }
    }

}
