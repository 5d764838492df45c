// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 相册格子里的图片：按边长缩小后显示本地图片，读不到时显示占位图
 */
public class MagicSelectorImageView extends ImageView {

    public interface OnLoadListener {
        void onLoaded(Bitmap bitmap);
    }

    public MagicSelectorImageView(Context context) {
        super(context);
    }

    public MagicSelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadLocalImage(String path, int size, Drawable placeholder, OnLoadListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            setImageDrawable(placeholder);
        } else {
            setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onLoaded(bitmap);
        }
    }
}
