/*
 * Narrows the return type of the RequestOptions methods it overrides to ImageRequestOptions, so a
 * chain of calls keeps the subclass type and can be passed where this type is expected.
 * ImageRequestManager depends on this. Its setRequestOptions wraps any plain RequestOptions with
 * new ImageRequestOptions().apply(...), so the stored defaults are always of this type. Each
 * method delegates to the parent and casts the result. The class adds no fields, and because it is
 * final it cannot be subclassed further.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Key;

/**
 *
 * 定制的请求选项
 *
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Each override only narrows the return type to ImageRequestOptions, so chained calls keep the
     * subclass type.
     */
    public final ImageRequestOptions clone() {
        // The cast holds because super.clone() copies the runtime class of this object.
        return (ImageRequestOptions) super.clone();
    }

    /**
     * clazz names the resource class the request should decode to, for example Bitmap.class.
     */
    public final ImageRequestOptions decode(Class<?> clazz) {
        return (ImageRequestOptions) super.decode(clazz);
    }

    public final ImageRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    public final ImageRequestOptions dontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    public final ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    public final ImageRequestOptions downsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    /**
     * The resource id is not checked here, so a value of 0 reaches the parent as it is; the same
     * holds for placeholder(int).
     */
    public final ImageRequestOptions error(int value) {
        return (ImageRequestOptions) super.error(value);
    }

    public final ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    /**
     * After lock, later changes are governed by the parent's locked state; autoClone lets those
     * changes go to a copy instead of this instance.
     */
    public final ImageRequestOptions lock() {
        return (ImageRequestOptions) super.lock();
    }

    public final ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    public final ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    public final ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    /**
     * The values are a size in pixels, so override(200, 100) asks for a 200 by 100 result whatever
     * the target view measures.
     */
    public final ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    public final ImageRequestOptions placeholder(int value) {
        return (ImageRequestOptions) super.placeholder(value);
    }

    public final ImageRequestOptions placeholder(Drawable value) {
        return (ImageRequestOptions) super.placeholder(value);
    }

    public final ImageRequestOptions priority(Priority value) {
        return (ImageRequestOptions) super.priority(value);
    }

    /**
     * The type parameter ties value to option, so an Option<Integer> accepts only an Integer value
     * at compile time.
     */
    public final <Y> ImageRequestOptions set(Option<Y> option, Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    /**
     * Takes the g_2 type and passes it to the parent unchanged.
     */
    public final ImageRequestOptions signature(Key value) {
        return (ImageRequestOptions) super.signature(value);
    }

    /**
     * As with thumbnail in ImageRequestBuilder, 0.5f halves both width and height; the value is
     * not range-checked here.
     */
    public final ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Passing true makes the parent bypass the memory cache for this request; false keeps it in
     * use.
     */
    public final ImageRequestOptions skipMemoryCache(boolean value) {
        return (ImageRequestOptions) super.skipMemoryCache(value);
    }

    public final ImageRequestOptions transform(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    public final ImageRequestOptions useAnimationPool(boolean value) {
        return (ImageRequestOptions) super.useAnimationPool(value);
    }

    /**
     * Returning this type lets a plain RequestOptions be merged into a custom one, as
     * ImageRequestManager does.
     */
    public final ImageRequestOptions apply(RequestOptions other) {
        return (ImageRequestOptions) super.apply(other);
    }

    public final ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }
}
