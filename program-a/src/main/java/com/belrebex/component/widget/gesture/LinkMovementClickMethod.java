package com.belrebex.component.widget.gesture;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that runs a clickable span on a short tap only: a long press or a drag does not
 * trigger it, and a touch outside the spans is passed on (so the text view's own click works).
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    private static final long CLICK_DELAY = 500L;

    private static LinkMovementClickMethod sInstance;

    private long mLastClickTime;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastClickTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - mLastClickTime < CLICK_DELAY) {
            links[0].onClick(widget);
        }
        return true;
    }
}
