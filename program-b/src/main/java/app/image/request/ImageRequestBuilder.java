/*
 * Narrows the return types of Glide's RequestBuilder so that a chain started from
 * ImageRequestManager.as() stays an ImageRequestBuilder through load, thumbnail, listener and
 * option calls. Each instance is made in ImageRequestManager.as(), which hands over the Glide
 * instance, the manager, the target resource class and the context. Every method delegates to the
 * parent and casts what it returns, and the class keeps no state of its own.
 */
package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 *
 * 定制的图片请求构建器
 *
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Same arguments as the parent builder; nothing is added beyond return type narrowing.
     */
    public ImageRequestBuilder(@NonNull Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // transcodeClass fixes the TranscodeType the finished request yields, so as(Bitmap.class)
        // on the manager gives an ImageRequestBuilder<Bitmap>.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Each override casts the parent's result back to ImageRequestBuilder so chained calls
        // keep this type.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Java picks the load overload from the argument's static type, so a String held in an Object
     * variable goes through load(Object) and not load(String).
     */
    @Override
    public ImageRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (ImageRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(File file) {
        return (ImageRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * A null resourceId is passed on as it is; any handling of null happens in the parent.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * With 0.25f the parent loads a thumbnail at a quarter of the main request's width and height,
     * for example 100x50 for a 400x200 target.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // The size multiplier is passed through to the parent without checking its range.
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        // Listener passes through to the parent unchanged; only the return type differs.
        return (ImageRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * This takes any BaseRequestOptions, so both a plain RequestOptions and an ImageRequestOptions
     * can be merged into this builder.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }
}
