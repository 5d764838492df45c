/*
 * A ViewFlipper that builds its pages from a data list through a view creator supplied by the
 * caller. setDatas and onShownChanged both start flipping only when there are at least two pages,
 * because with one page there is nothing to flip to.
 */
package com.belrebex.qoffice.biz.homepage.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 公告轮播：每页由调用方建 View，卡片可见时每 3 秒翻一页
 */
public class AnnounceAnimateView extends ViewFlipper {

    public interface ItemViewCreator<T> {
        View create(T data);
    }

    private static final int INTERVAL = 3000;

    public AnnounceAnimateView(Context context) {
        super(context);
    }

    public AnnounceAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops the timer and clears the old pages first, so old and new pages never mix. An empty
     * list leaves no pages and no flipping, and a null list throws.
     */
    public <T> void setDatas(List<T> datas, ItemViewCreator<T> creator) {
        stopFlipping();
        removeAllViews();
        for (T data : datas) {
            addView(creator.create(data));
        }
        setFlipInterval(INTERVAL);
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
