/*
 * An image view from the RoundedImageView library that blocks repeated taps in the same way as
 * FrmButton. setOnClickListener registers the view itself and stores the caller's listener, and
 * onClick locks clicking for 500 ms before passing the click on. While the view is clickable, a
 * press dims it to 0.6 alpha and release or cancel restores 1.0.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 防止连续点击的ImageView
 */
public class NbImageView extends RoundedImageView implements View.OnClickListener {

    public NbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 点击事件监听器
     */
    public OnClickListener clickListener;

    /**
     * Only delegates to the superclass; the override makes the method public without changing its
     * behaviour.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Worked example: a tap at 0 ms locks the view, a second tap at 300 ms produces no click, and
     * a tap at 600 ms is delivered, because the re-enable runs on the view's thread once 500 ms
     * have passed.
     */
    @Override
    public void onClick(View v) {
        //一次点击事件后，需要等待500毫秒后才能再点击
        setClickable(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickable(true);
            }
        }, 500);

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Alpha is held at 1 while clicking is locked, so a tap during the lock shows no dimming.
     * Returning the superclass result keeps the normal press and click handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isClickable()) {
            setAlpha(1.0f);
        } else {

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {//透明度调为0.6
                    setAlpha(0.6f);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {//透明度设置为1
                    setAlpha(1.0f);
                    break;
                }
                default:
                    break;
            }
        }

        //开放整个onTouch事件给点击公有，无需再处理，为重要功能
        return super.onTouchEvent(event);
    }

    /**
     * The superclass call also makes the view clickable. Passing null still keeps this view as the
     * listener, so taps lock and forward to nothing.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        //防连续点击，在此处快捷实现
        super.setOnClickListener(this);
        //保留点击事件
        this.clickListener = l;
    }

    public void setRound(boolean isRound) {
        setOval(true);
    }

    /**
     * An alias that goes through setOnClickListener, so it gets the same 500 ms lock.
     */
    @Deprecated
    public void setSaveClickListener(OnClickListener l) {
        this.setOnClickListener(l);
    }
}
