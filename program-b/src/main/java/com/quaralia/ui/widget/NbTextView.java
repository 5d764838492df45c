/*
 * A text view with the same 500 ms click lock as FrmButton. The view is its own click listener and
 * forwards to the stored clickListener after turning clicks off. clickAnimation can switch off the
 * pressed-state dimming without affecting the lock.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 防止连续点击的TextView
 */
public class NbTextView extends AppCompatTextView implements View.OnClickListener {

    public NbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 点击事件监听器
     */
    public OnClickListener clickListener;

    /**
     * Whether a press dims the text (alpha 0.6 until released).
     */
    public boolean clickAnimation = true;

    /**
     * Takes effect on the next touch event. If it is set to false while the view is pressed, that
     * next event resets alpha to 1.
     */
    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
    }

    /**
     * clickListener is read at click time, so replacing it affects the next click even during a
     * lock.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Either condition forces full opacity on every event. For example, with clickAnimation
        // false, an ACTION_DOWN leaves alpha at 1.0, while the click lock in onClick still
        // applies.
        if (!isClickable() || !clickAnimation) {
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
     * The caller's listener is kept only in clickListener. Passing null still leaves this view
     * registered, so taps still lock for 500 ms.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        //防连续点击，在此处快捷实现
        super.setOnClickListener(this);
        //保留点击事件
        this.clickListener = l;
    }

    @Deprecated
    public void setSaveClickListener(OnClickListener l) {
        this.setOnClickListener(l);
    }
}
