/*
 * A touch drawing surface. It keeps each finished stroke as a SignPath in lines and renders
 * strokes into an offscreen ARGB bitmap, which onDraw copies to the screen. onTouchEvent creates
 * the bitmap on first use at the view's current size, starts a stroke on down, extends and redraws
 * it on move, and commits it on up. cancel undoes the last stroke by wiping the bitmap and
 * replaying the rest, and clear drops both strokes and bitmap. getSignatureBitmap returns null
 * while a sampled scan finds no visible non-white pixel.
 */
package com.quaralia.epointhandwrite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SignPadView extends View {

    public Paint signPaint, eraserPaint;
    /**
     * Committed strokes in drawing order; cancel rebuilds the bitmap from this list after removing
     * the last one.
     */
    public List<SignPath> lines = new ArrayList<>();
    public SignPath currentLine = null;
    /**
     * Draws into signBitmap; ensureSignatureBitmap creates both together.
     */
    public Canvas signCanvas = null;
    public Bitmap signBitmap = null;
    public SignListener listener;

    public boolean isEraser;
    /**
     * When true, the bitmap is left transparent instead of being filled white, both on creation
     * and on undo.
     */
    public boolean isopaque = false; //是否不透明

    /**
     * Checks every 20th pixel in row-major order, and reports the bitmap as not empty at the first
     * one that is neither fully transparent nor pure white. A missing bitmap is empty. For
     * example, a 100x50 bitmap has 5000 pixels, of which 250 are checked, so ink only on unchecked
     * pixels still counts as empty.
     */
    private Boolean checkEmpty() {
        if (signBitmap == null) {
            return true;
        }
        int w = signBitmap.getWidth() * signBitmap.getHeight();
        int[] pixels = new int[w];
        signBitmap.getPixels(pixels, 0, signBitmap.getWidth(), 0, 0, signBitmap.getWidth(), signBitmap.getHeight());
        for (int i = 0; i < w; i += 20) {
            if (Color.alpha(pixels[i]) != 0
                    && (Color.blue(pixels[i]) != 255
                    || Color.red(pixels[i]) != 255
                    || Color.green(pixels[i]) != 255)) {
                return false;
            }
        }
        return true;
    }

    public void clear() {
        lines.clear();
        // With no bitmap, the next touch makes a fresh one and getSignatureBitmap returns null
        // until then.
        signBitmap = null;
        invalidate();
    }

    public void cancel() {

        if (signCanvas != null) {
            // Wipes the bitmap to fully transparent, then refills it white unless opaque, so it
            // matches how ensureSignatureBitmap prepares it.
            signCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (!isopaque) {
                signCanvas.drawColor(Color.WHITE);
            }
            if (lines.size() > 0)
                lines.remove(lines.size() - 1);
            // Replays the remaining strokes, so the bitmap shows everything except the removed
            // stroke.
            for (int i = 0; i < lines.size(); i++) {
                lines.get(i).draw(signCanvas);
            }
            // Once no strokes are left, dropping the bitmap makes getSignatureBitmap return null
            // and the next touch start a new one.
            if (lines.isEmpty()) {
                signBitmap = null;
            }
        }
        invalidate();
    }


    /**
     * The eraser paint is built once, on the first switch into eraser mode. Its DST_IN mode with
     * alpha 0 turns stroked pixels transparent, and SignPath.draw leaves an eraser paint's colour
     * alone, so the zero alpha is kept.
     */
    public void setEraser(boolean isEraser) {
        this.isEraser = isEraser;
        if (eraserPaint == null && isEraser) {
            eraserPaint = new Paint();
            eraserPaint.setAlpha(0);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            eraserPaint.setAntiAlias(true);//抗锯齿
            eraserPaint.setDither(true);//防抖
            eraserPaint.setStyle(Paint.Style.STROKE);//画笔样式
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);//画笔连接点样式
        }
    }

    public boolean isEraser() {
        return isEraser;
    }

    public SignPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shared by every non-eraser stroke; SignPath.draw resets its colour and stroke width
        // before drawing each stroke.
        signPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        signPaint.setAntiAlias(true);
        signPaint.setColor(SignPath.paintColor);//画笔颜色
        signPaint.setStyle(Paint.Style.STROKE);//画笔样式
        signPaint.setStrokeJoin(Paint.Join.ROUND);//画笔连接点样式
        signPaint.setStrokeCap(Paint.Cap.ROUND); //笔刷样式

        // Neither return value is used here.
        CommonUtils.initDefaultPaintWidth();
        CommonUtils.initDefaultPaintColor();
        this.invalidate();
    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    public void setOpaque(boolean opaque) {
        isopaque = opaque;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (signBitmap != null) {
            canvas.drawBitmap(signBitmap, 0, 0, signPaint);
        }
    }

    /**
     * 签名位图
     */
    public Bitmap getSignatureBitmap() {
        // Returns the live bitmap, not a copy, so later strokes and cancel keep changing what the
        // caller holds.
        if (checkEmpty()) {
            return null;
        }
        return signBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        float eventX = event.getX();
        float eventY = event.getY();
        // The bitmap takes the view's size at the first touch and keeps it until clear or a full
        // undo drops it.
        ensureSignatureBitmap();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onSignStart();
                }
                // The stroke copies the eraser flag, paint, colour and width current at
                // touch-down, so popup choices made later do not alter it.
                currentLine = new SignPath();
                currentLine.setEraser(isEraser);
                if (isEraser) {
                    currentLine.setPaint(eraserPaint);
                } else {
                    currentLine.setPaint(signPaint);
                }
                currentLine.setColor(SignPath.paintColor);
                currentLine.setWidth(SignPath.widthWeight);
                currentLine.addPoint(new PointF(eventX, eventY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentLine != null) {
                    currentLine.addPoint(new PointF(eventX, eventY));
                    // Redraws the whole stroke so far on each move. SignPath.draw needs at least 3
                    // points, so the first move, which gives 2 points, draws nothing.
                    currentLine.draw(signCanvas);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Commits the stroke and draws it once more with its final points.
                lines.add(currentLine);
                currentLine.draw(signCanvas);
                currentLine = null;
                break;
            default:
                // Other actions return false and skip the redraw; an unfinished stroke stays in
                // currentLine until the next down replaces it.
                return false;
        }

        invalidate();

        return true;
    }

    private void ensureSignatureBitmap() {
        if (signBitmap == null) {
            // Bitmap.createBitmap throws if the view's width or height is 0.
            signBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            signCanvas = new Canvas(signBitmap);
            if (!isopaque) {
                signCanvas.drawColor(Color.WHITE);
            }
        }
    }

}
