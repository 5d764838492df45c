/*
 * A TextView that shows its raw realText while a finger is down and the form from toDisplayText
 * after release, with optional compound drawables and a click guard. dispatchTouchEvent swaps the
 * text and swallows any press held longer than 500 ms before the base class can turn it into a
 * click. Click listeners set from outside are stored and run from this view's own onClick, which
 * also makes the view unclickable for 500 ms after each click. With the click animation on,
 * onTouchEvent dims the view while pressed and keeps it fully opaque during that lockout.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.common2.FormatValidator;

/**
 * 基于{@link AppCompatTextView}实现，用于在文字内容上方、下方、左侧、右侧添加显示传入图片
 */
public class SafeDrawableText extends AppCompatTextView implements View.OnClickListener {

    /**
     * Turns on the press dimming in onTouchEvent, and makes the long-press path restore full
     * opacity, since that path keeps the release from onTouchEvent.
     */
    public boolean clickAnimationEnabled = false;

    public long lastDownTime = 0; //上一次按下时间
    public long lastUpTime = 0; //上一次抬起时间
    public LinearLayout.LayoutParams layoutParams;
    /**
     * Shown while pressed and fed to toDisplayText on release; setRealText only stores it, so the
     * visible text changes on the next touch.
     */
    public String realText = "";
    public View.OnClickListener userClickListener;

    public SafeDrawableText(Context context) {
        super(context);
    }

    public SafeDrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeDrawableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String toDisplayText(String realText) {
        // The three checks run in order and the first match wins; text matching none of them is
        // shown unchanged.
        if (FormatValidator.isFirstKind(realText)) {
            return FormatValidator.convertFirstKind(realText);
        }
        else if (FormatValidator.isSecondKind(realText)) {
            return FormatValidator.convertSecondKind(realText);
        }
        else if (FormatValidator.isThirdKind(realText)) {
            return FormatValidator.convertThirdKind(realText);
        }
        return realText;
    }

    public void setCompoundDrawableRes(int drawableRes, int position, int width, int height) {
        // A resource id of zero or below is ignored, leaving the current drawables in place.
        if (drawableRes > 0) {
            setCompoundDrawable(ContextCompat.getDrawable(getContext(), drawableRes), position,
                    width, height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                setText(realText);
                break;

            case MotionEvent.ACTION_UP:
                lastUpTime = System.currentTimeMillis();
                setText(toDisplayText(realText));
                // Example: a press at 1000 ms released at 1620 ms gives 620, above 500, so the
                // release stops here and onClick never runs; a 480 ms press falls through and
                // clicks normally.
                if ((lastUpTime - lastDownTime) > 500) {//点击时长大于500ms 不做任何响应
                    // Both times are cleared and the pressed state is dropped by hand, because the
                    // base class, which would clear it on release, is skipped.
                    lastUpTime = 0;
                    lastDownTime = 0;
                    setPressed(false);
                    if (clickAnimationEnabled) {
                        setAlpha(1);
                    }
                    return true;
                }
                break;

            default:
                break;
        }
        // Passes the event on, so the TextView's own touch handling and onClick run from this
        // path; the view still keeps every touch, so the release that masks the text again
        // always reaches it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public LinearLayout.LayoutParams getMyLayoutParams() {
        return layoutParams;
    }

    /**
     * @param drawable 传入要显示的图片
     * @param position 1为上，2为左，3为右，4为下
     * @param width    图片宽度，单位px，-1时使用图片最小宽度
     * @param height   图片高度，单位px，-1时使用图片最小高度
     */
    public void setCompoundDrawable(Drawable drawable, int position, int width,
                                    int height) {
        // If either size is -1, both dimensions come from the drawable's minimum size, so a given
        // width is ignored when only the height is -1.
        if (width == -1 || height == -1) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        else {
            drawable.setBounds(0, 0, width, height);
        }
        // setCompoundDrawables replaces all four sides, so each call leaves at most one drawable;
        // a position outside 1 to 4 sets the bounds but attaches nothing.
        if (position == 1) {
            setCompoundDrawables(null, drawable, null, null);
        }
        else if (position == 3) {
            setCompoundDrawables(null, null, drawable, null);
        }
        else if (position == 2) {
            setCompoundDrawables(drawable, null, null, null);
        }
        else if (position == 4) {
            setCompoundDrawables(null, null, null, drawable);
        }
    }

    @Override
    public void onClick(View v) {
        // Turning clickability off for 500 ms blocks a second click in that window; the posted
        // runnable turns it back on.
        setClickable(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickable(true);
            }
        } ,500);
        if (userClickListener != null) {
            userClickListener.onClick(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickAnimationEnabled) {
            // During the lockout a press does not dim the view.
            if(!isClickable()){
                setAlpha(1);
            }
            else {
                switch (event.getActionMasked())
                {
                    case MotionEvent.ACTION_DOWN:
                        setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setAlpha(1);
                        break;
                }
            }

        }
        return super.onTouchEvent(event);
    }

    public void setClickAnimation(boolean enable) {
        this.clickAnimationEnabled = enable;
        // The dimming branch only runs for a clickable view, so enabling it also makes the view
        // clickable.
        setClickable(true);
    }

    /**
     * 设置View的onclick事件
     */
    @Deprecated
    public void setSaveClickListener(View.OnClickListener onclicklisener) {
        setOnClickListener(onclicklisener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // This view always registers itself, so the lockout in onClick runs before the stored
        // listener; passing null clears the stored listener but keeps this view registered.
        super.setOnClickListener(this);
        userClickListener = l;
    }

    public void setRealText(String text) {
        this.realText = text;
    }
}
