/*
 * A click listener that calls onNoDoubleClick only when more than 500 ms have passed since the
 * last accepted click.
 */
package com.belrebex.base.listener;

import android.view.View;

import java.util.Calendar;

/**
 * 防重复点击的Click监听类
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 500; //连续点击之间的最短间隔
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Only accepted clicks move lastClickTime. With clicks at 1000 and 1400, the second is
        // ignored (400 is not more than 500), and a click at 1600 passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
