/*
 * An EditText that keeps the caret pinned after the last character and swallows presses that come
 * too soon after the previous one.
 */
package com.quaralia.app.widget.verifycode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class VerifyInputText extends AppCompatEditText {
    /**
     * 上次按下时间
     */
    public long lastTime = 0L;

    public VerifyInputText(Context context) {
        super(context);
    }

    public VerifyInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getLastTime() {
        return lastTime;
    }


    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every selection change is overridden by moving the caret to the end, so typing and
        // deleting happen at the tail of the text.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            // lastTime is updated even when a press is swallowed. Presses at 0, 300 and 700 ms are
            // therefore all ignored after the first, because each is under 500 ms from the one
            // before. Only ACTION_DOWN is filtered.
            if (time - lastTime < 500) { // 500毫秒内的重复按下不处理
                lastTime = time;
                return true;
            }
            lastTime = time;
        }
        return super.onTouchEvent(event);
    }
}
