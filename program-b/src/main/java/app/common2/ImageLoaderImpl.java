package app.common2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderImpl implements d.a0.a.d.a {
    @Override
    public void a(Context context, int resId, int defaultResId, ImageView targetView, Uri imageUri) {
        RequestOptions options = RequestOptions.p()
                .override(resId, defaultResId)
                .priority(Priority.HIGH);

        Glide.with(context)
                .load(imageUri)
                .apply(options)
                .into(targetView);
    }

    @Override
    public void b(Context context, int resId, int defaultResId, ImageView targetView, Uri imageUri) {
        RequestOptions options = RequestOptions
                .priorityOf(Priority.HIGH)
                .override(resId, defaultResId);

        Glide.with(context)
                .l()
                .load(imageUri)
                .apply(options)
                .into(targetView);
    }

    @Override
    public void c(Context context, int scaleSize, Drawable placeHolder, ImageView targetView, Uri imageUri) {
        RequestOptions options = RequestOptions.d()
                .h0(placeHolder)
                .override(scaleSize, scaleSize);

        Glide.with(context)
                .f()
                .load(imageUri)
                .apply(options)
                .into(targetView);
    }

    @Override
    public void d(Context context, int scaleSize, Drawable fallback, ImageView targetView, Uri imageUri) {
        RequestOptions options = RequestOptions.d()
                .h0(fallback)
                .override(scaleSize, scaleSize);

        Glide.with(context)
                .f()
                .load(imageUri)
                .apply(options)
                .into(targetView);
    }
}
