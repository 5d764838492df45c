/*
 * A TextView that shows its raw realText while a finger is down and the form from toDisplayText
 * after release. dispatchTouchEvent makes both swaps and swallows any press held longer than 500
 * ms, so no click follows it. Both swaps are also logged, and the getText and setText overrides
 * only call the base class.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.common2.FormatValidator;
import app.logging.Logger;

public class SafeTextView extends AppCompatTextView {

    public long lastDownTime = 0; //上一次按下时间

    public long lastUpTime = 0; //上一次抬起时间

    public String realText = "";

    public SafeTextView(Context context) {
        super(context);
    }

    public SafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only two kinds are checked, in order, and the first match wins; anything else is shown as
     * stored.
     */
    public String toDisplayText(String realText) {
        if (FormatValidator.isFirstKind(realText)) {
            return FormatValidator.convertFirstKind(realText);
        } else if (FormatValidator.isSecondKind(realText)) {
            return FormatValidator.convertSecondKind(realText);
        }
        return realText;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                Logger.logInfo(()->"xyz-test:ACTION_DOWN" + toDisplayText(realText));
                // The stored text stays visible for as long as the finger is down.
                setText(realText);
                break;
            case MotionEvent.ACTION_UP:
                lastUpTime = System.currentTimeMillis();
                Logger.logInfo(()->"xyz-test:ACTION_UP" + toDisplayText(realText));
                setText(toDisplayText(realText));
                // Example: a release 700 ms after the press gives 700, above 500, so the base
                // class never sees it and no click fires; the pressed state is cleared here
                // instead.
                if((lastUpTime - lastDownTime) > 500) {//点击时长大于500ms 不做任何响应
                    lastUpTime = 0;
                    lastDownTime= 0;
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        // Every other event is passed on to the TextView's own handling; the view still keeps
        // every touch, so the release that masks the text again always reaches it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public CharSequence getText()
    {
        return super.getText();
    }
    /**
     * Only stores the value; the visible text follows it on the next press or release.
     */
    public void setRealText(String text)
    {
        this.realText = text;
    }
    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        super.setText(text,type);
    }

}
