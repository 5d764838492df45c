/*
 * Lets the Matisse picker load images through Glide, with one method per kind of image. Full
 * images and GIFs use the two int arguments as the override size. Thumbnails are center-cropped
 * squares of scaleSize shown with a placeholder. Every request is bound to the given context and
 * view.
 */
package app.common2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderImpl implements com.zhihu.matisse.engine.ImageEngine {
    @Override
    public void loadImage(Context context, int resId, int defaultResId, ImageView targetView, Uri imageUri) {
        // The two int arguments are passed to override as width and height, and the image is
        // fitted inside them at high priority.
        RequestOptions options = RequestOptions.fitCenterTransform()
                .override(resId, defaultResId)
                .priority(Priority.HIGH);

        Glide.with(context)
                .load(imageUri)
                .apply(options)
                .into(targetView);
    }

    @Override
    public void loadGifImage(Context context, int resId, int defaultResId, ImageView targetView, Uri imageUri) {
        RequestOptions options = RequestOptions
                .priorityOf(Priority.HIGH)
                .override(resId, defaultResId);

        Glide.with(context)
                .asGif()
                .load(imageUri)
                .apply(options)
                .into(targetView);
    }

    @Override
    public void loadThumbnail(Context context, int scaleSize, Drawable placeHolder, ImageView targetView, Uri imageUri) {
        RequestOptions options = RequestOptions.centerCropTransform()
                .placeholder(placeHolder)
                .override(scaleSize, scaleSize);

        Glide.with(context)
                .asBitmap()
                .load(imageUri)
                .apply(options)
                .into(targetView);
    }

    @Override
    public void loadGifThumbnail(Context context, int scaleSize, Drawable fallback, ImageView targetView, Uri imageUri) {
        RequestOptions options = RequestOptions.centerCropTransform()
                .placeholder(fallback)
                .override(scaleSize, scaleSize);

        // asBitmap decodes a still frame, so GIF thumbnails appear static like the others.
        Glide.with(context)
                .asBitmap()
                .load(imageUri)
                .apply(options)
                .into(targetView);
    }
}
