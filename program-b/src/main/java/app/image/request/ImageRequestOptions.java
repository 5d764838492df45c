package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import d.g.a.q.g_2;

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

    public final ImageRequestOptions decode(Class<?> clazz) {
        return (ImageRequestOptions) super.decode(clazz);
    }

    public final ImageRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    public final ImageRequestOptions j() {
        return (ImageRequestOptions) super.j();
    }

    public final ImageRequestOptions k() {
        return (ImageRequestOptions) super.k();
    }

    public final ImageRequestOptions downsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    public final ImageRequestOptions m(int value) {
        return (ImageRequestOptions) super.m(value);
    }

    public final ImageRequestOptions o() {
        return (ImageRequestOptions) super.o();
    }

    public final ImageRequestOptions Y() {
        return (ImageRequestOptions) super.Y();
    }

    public final ImageRequestOptions a0() {
        return (ImageRequestOptions) super.a0();
    }

    public final ImageRequestOptions b0() {
        return (ImageRequestOptions) super.b0();
    }

    public final ImageRequestOptions c0() {
        return (ImageRequestOptions) super.c0();
    }

    public final ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    public final ImageRequestOptions g0(int value) {
        return (ImageRequestOptions) super.g0(value);
    }

    public final ImageRequestOptions h0(Drawable value) {
        return (ImageRequestOptions) super.h0(value);
    }

    public final ImageRequestOptions priority(Priority value) {
        return (ImageRequestOptions) super.priority(value);
    }

    public final <Y> ImageRequestOptions set(Option<Y> option, Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    /**
     * Takes the g_2 type and passes it to the parent unchanged.
     */
    public final ImageRequestOptions o0(g_2 value) {
        return (ImageRequestOptions) super.o0(value);
    }

    public final ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final ImageRequestOptions r0(boolean value) {
        return (ImageRequestOptions) super.r0(value);
    }

    public final ImageRequestOptions s0(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.s0(transformation);
    }

    public final ImageRequestOptions w0(boolean value) {
        return (ImageRequestOptions) super.w0(value);
    }

    /**
     * Returning this type lets a plain RequestOptions be merged into a custom one, as
     * ImageRequestManager does.
     */
    public final ImageRequestOptions apply(RequestOptions other) {
        return (ImageRequestOptions) super.apply(other);
    }

    public final ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    public final ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }
}
