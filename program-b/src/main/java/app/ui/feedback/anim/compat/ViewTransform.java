/*
 * Imitates View transform properties by attaching a zero-length, fill-after Animation to the view.
 * Its applyTransformation applies the stored alpha and a matrix built from pivot, rotation, scale
 * and translation. forView finds or creates one instance per view through a weak cache. Each
 * setter stores a value only when it changes. It captures the view's old bounds before the change,
 * then invalidates the parent over the union of the old and new bounds.
 */
package app.ui.feedback.anim.compat;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 低版本下通过 Animation 模拟 View 属性变换的兼容实现
 */
public final class ViewTransform extends Animation {
    /**
     * Weak so that the cached value does not strongly reach its own key, which would keep the
     * WeakHashMap entry from ever being cleared.
     */
    public final WeakReference<View> viewRef;
    public final Camera camera = new Camera();
    public boolean hasPivot;
    public float pivotX;
    public float pivotY;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float translationX;
    public float translationY;
    public float alpha = 1f;
    public final RectF bounds = new RectF();
    public final RectF tmpBounds = new RectF();
    public final Matrix matrix = new Matrix();
    private static final int API = Integer.valueOf(Build.VERSION.SDK).intValue();
    /**
     * Keys are weak, so an entry can disappear once its view is collected.
     */
    public static final WeakHashMap<View, ViewTransform> cache = new WeakHashMap<>();

    public ViewTransform(View view) {
        setDuration(0L);
        setFillAfter(true);
        // Attaching itself as the view's animation makes applyTransformation run when the view
        // draws; duration 0 with fillAfter keeps the transform in effect.
        view.setAnimation(this);
        viewRef = new WeakReference<>(view);
    }

    public static ViewTransform forView(View view) {
        ViewTransform viewTransform = cache.get(view);
        // A cached instance is reused only while it is still the view's animation. If something
        // replaced it, a fresh one is attached with default values, so earlier settings are lost.
        if (viewTransform == null || viewTransform != view.getAnimation()) {
            viewTransform = new ViewTransform(view);
            cache.put(view, viewTransform);
        }
        return viewTransform;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        View view = viewRef.get();
        if (view != null) {
            transformation.setAlpha(alpha);
            applyMatrix(transformation.getMatrix(), view);
        }
    }

    public final void applyMatrix(Matrix matrix, View view) {
        float viewWidth = (float) view.getWidth();
        float viewHeight = (float) view.getHeight();
        boolean hasNoPivot = !hasPivot;
        // The pivot is the view centre until setPivotY sets hasPivot; after that, both stored
        // pivots are used.
        float pX = hasNoPivot ? viewWidth / 2.0f : pivotX;
        float pY = hasNoPivot ? viewHeight / 2.0f : pivotY;
        float rX = rotationX;
        float rY = rotationY;
        float rZ = rotationZ;
        if (!(rX == 0.0f && rY == 0.0f && rZ == 0.0f)) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(rX);
            camera.rotateY(rY);
            camera.rotateZ(-rZ);
            camera.getMatrix(matrix);
            camera.restore();
            // The pre and post translations make the camera rotation turn about the pivot instead
            // of the view's top-left corner.
            matrix.preTranslate(-pX, -pY);
            matrix.postTranslate(pX, pY);
        }
        float sX = scaleX;
        float sY = scaleY;
        if (!(sX == 1.0f && sY == 1.0f)) {
            matrix.postScale(sX, sY);
            // Scaling about the origin moves the pivot, so it is shifted back by pX * (1 - sX).
            // With width 200, pivot 100 and scale 0.5, the pivot maps to 50, and the shift of 50
            // returns it to 100.
            matrix.postTranslate(-((pX / viewWidth) * ((sX * viewWidth) - viewWidth)), -((pY / viewHeight) * ((sY * viewHeight) - viewHeight)));
        }
        // Translation is applied last, so it is neither scaled nor rotated.
        matrix.postTranslate(translationX, translationY);
    }

    /**
     * Maps the view's own rectangle through a freshly reset matrix, then offsets it by left and
     * top into parent coordinates.
     */
    public final void computeBounds(RectF rect, View view) {
        rect.set(0.0f, 0.0f, (float) view.getWidth(), (float) view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        applyMatrix(matrix, view);
        matrix.mapRect(rect);
        rect.offset((float) view.getLeft(), (float) view.getTop());
        if (rect.right < rect.left) {
            float right = rect.right;
            rect.right = rect.left;
            rect.left = right;
        }
        if (rect.bottom < rect.top) {
            float top = rect.top;
            rect.top = rect.bottom;
            rect.bottom = top;
        }
    }

    /**
     * Invalidates the union of the new bounds and those captureBounds stored before the change, so
     * both the old and new areas repaint; outward rounding covers partial pixels.
     */
    public final void invalidateParent() {
        View view = viewRef.get();
        if (view != null && view.getParent() != null) {
            RectF rectF = tmpBounds;
            computeBounds(rectF, view);
            rectF.union(bounds);
            ((View) view.getParent()).invalidate((int) Math.floor(rectF.left), (int) Math.floor(rectF.top), (int) Math.ceil(rectF.right), (int) Math.ceil(rectF.bottom));
        }
    }

    public final void captureBounds() {
        View view = viewRef.get();
        if (view != null) {
            computeBounds(bounds, view);
        }
    }

    /**
     * Alpha does not change the area the view covers, so only the view itself is invalidated.
     */
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Runs on the first call even with an unchanged value, because it also switches hasPivot on.
     */
    public void setPivotY(float pivotY) {
        if (!hasPivot || this.pivotY != pivotY) {
            captureBounds();
            hasPivot = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    public void setRotationZ(float rotationZ) {
        if (this.rotationZ != rotationZ) {
            captureBounds();
            this.rotationZ = rotationZ;
            invalidateParent();
        }
    }

    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            captureBounds();
            this.rotationX = rotationX;
            invalidateParent();
        }
    }

    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            captureBounds();
            this.rotationY = rotationY;
            invalidateParent();
        }
    }

    /**
     * Same order as every geometric setter: captureBounds must run before the field changes and
     * invalidateParent after it, or the old area would not be repainted.
     */
    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            captureBounds();
            this.scaleX = scaleX;
            invalidateParent();
        }
    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateParent();
        }
    }

    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            captureBounds();
            this.translationX = translationX;
            invalidateParent();
        }
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            captureBounds();
            this.translationY = translationY;
            invalidateParent();
        }
    }
}
