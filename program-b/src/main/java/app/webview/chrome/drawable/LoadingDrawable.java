/*
 * Draws a 270-degree arc with a round-capped stroke, inset from the bounds. While running, each
 * draw works out the start angle from the time since start and invalidates itself, so the arc
 * keeps redrawing until stop is called. When stopped, it is drawn at angle 0. Instances are made
 * through the Builder.
 */
package app.webview.chrome.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The spinning loading indicator: an arc that turns once a second while running.
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcBounds = new RectF();

    private boolean running;

    private long startTime;

    private LoadingDrawable(Context context, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        // A colour argument of 0 is replaced by the fixed default, and any other value is used as
        // given.
        paint.setColor(color == 0 ? 0xFF999999 : color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float inset = paint.getStrokeWidth();
        // Insetting by the full stroke width keeps the stroke, which is centred on the oval's
        // edge, inside the bounds.
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // Elapsed milliseconds modulo 1000, times 0.36, gives degrees: 250 ms gives 90, and each
        // full second wraps back to 0, making one turn per second.
        float angle = running ? (SystemClock.uptimeMillis() - startTime) % 1000 * 0.36f : 0f;
        canvas.drawArc(arcBounds, angle, 270f, false, paint);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public static class Builder {
        private final Context context;

        private final int color;

        public Builder(Context context, int color) {
            this.context = context;
            this.color = color;
        }

        public LoadingDrawable build() {
            return new LoadingDrawable(context, color);
        }
    }
}
