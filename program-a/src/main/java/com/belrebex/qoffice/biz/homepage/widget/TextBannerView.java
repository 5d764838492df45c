/*
 * A ViewFlipper that turns each string into a single-line TextView page and cycles through the
 * pages every 3000 ms.
 */
package com.belrebex.qoffice.biz.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 一行文字的公告轮播，卡片可见时每 3 秒换一条
 */
public class TextBannerView extends ViewFlipper {

    public TextBannerView(Context context) {
        super(context);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops the timer and clears the old pages before adding the new ones; with zero or one string
     * nothing flips, and a null list throws.
     */
    public void setDatas(List<String> datas) {
        stopFlipping();
        removeAllViews();
        for (String text : datas) {
            TextView tv = new TextView(getContext());
            tv.setSingleLine();
            tv.setText(text);
            addView(tv);
        }
        setFlipInterval(3000);
        if (datas.size() > 1) {
            startFlipping();
        }
    }

    /**
     * Passing false always stops flipping; passing true restarts it only when there are at least
     * two pages.
     */
    public void onShownChanged(boolean shown) {
        if (shown && getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }
}
