package com.belrebex.component.widget.magicimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows a local picture, or the first frame of a local video, scaled down to
 * about the given size; the placeholder shows while nothing could be read.
 */
public class MagicImageView extends ImageView {

    public interface LoadListener {
        void onLoaded(Bitmap bitmap);
    }

    public MagicImageView(Context context) {
        super(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadLocalImage(String path, int size, Drawable placeholder, LoadListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        show(BitmapFactory.decodeFile(path, options), placeholder, listener);
    }

    public void loadVideoImage(String path, int size, Drawable placeholder, LoadListener listener) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame != null && (frame.getWidth() > size || frame.getHeight() > size)) {
            frame = ThumbnailUtils.extractThumbnail(frame, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        show(frame, placeholder, listener);
    }

    private void show(Bitmap bitmap, Drawable placeholder, LoadListener listener) {
        if (bitmap == null) {
            setImageDrawable(placeholder);
            return;
        }
        setImageBitmap(bitmap);
        if (listener != null) {
            listener.onLoaded(bitmap);
        }
    }
}
