/*
 * Base class for a view that the user can drag inside its parent. The constructor inflates the
 * subclass's getLayoutId layout into this view and then passes the result to onInflated. onLayout
 * places only the first child, at the top-left corner at its measured size. Touches move the view
 * by the finger's change in screen coordinates, clamped to the parent's bounds, and a gesture that
 * moved at all is consumed so it does not count as a click.
 */
package com.quaralia.workarea.ybs.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

/**
 * 悬浮按钮
 */
public abstract class AbastractDragFloatActionButton extends RelativeLayout {

    public int lastRawX;
    public int lastRawY;
    public int parentWidth;
    public int parentHeight;
    public boolean dragging;

    public AbastractDragFloatActionButton(Context context) {
        this(context, null);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and onInflated run from this constructor, before any subclass field
        // initializers, so overrides must not depend on subclass fields.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        onInflated(view);
    }

    public abstract void onInflated(View view);

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View view = getChildAt(0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                setPressed(true);
                dragging = false;
                // Asking the parent not to intercept keeps the later moves of this gesture with
                // this view even if the parent scrolls.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (parentHeight > 0 && parentWidth > 0) {
                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    int distance = (int) Math.sqrt(dx * dx + dy * dy);
                    if (distance > 0) {
                        dragging = true;
                        float x = getX() + dx;
                        float y = getY() + dy;
                        // Clamps x to 0..parentWidth - getWidth(); with a parent of 1080, a width
                        // of 200 and x = 950 + 50, x becomes 880.
                        x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth() : x;
                        y = y < 0 ? 0 : y > parentHeight - getHeight() ? parentHeight - getHeight() : y;

                        setX(x);
                        setY(y);

                        lastRawX = rawX;
                        lastRawY = rawY;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                setPressed(!dragging);
            }
            break;
        }

        // While dragging, || short-circuits, so super.onTouchEvent never sees the move or up
        // events and no click fires after a drag.
        return (dragging || super.onTouchEvent(event));
    }


}
