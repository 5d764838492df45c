/*
 * Shows a card's banners in a RecyclerView and advances them automatically. The caller sets
 * cardBean and adapter, then calls loadBanners, which reads the card's banner JSON from
 * ConfigStore, refills banners and schedules the first scroll after one second. After that,
 * scrollHandler moves one position every five seconds. Detaching removes the pending scroll and
 * remembers that one was queued, and attaching again restarts it.
 */
package com.quaralia.workarea.ybs.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galsania.yiyang.R;
import com.quaralia.workarea.ybs.adapter.CardBannerAdapter;
import com.quaralia.workarea.ybs.bean.CardBannerBean;
import com.quaralia.workarea.ybs.bean.CardBean;

import app.common.ConfigStore;
import app.wechat.MiniProgramLauncher;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图卡片
 */
public class BannersCardView extends LinearLayout {

    public RecyclerView recyclerView;
    public CardBannerAdapter adapter;

    public BannersCardView(Context context) {
        super(context);
        initView(context);
    }

    public BannersCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannersCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ly_banners_card, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_zc);
    }

    public CardBean cardBean;
    public List<CardBannerBean> banners = new ArrayList<>();
    public int currentPosition = 0;//自动滑动的位置

    public void loadBanners() {
        // cardBean must be set before this call, and adapter must be set once stored data exists,
        // since it is notified after the refill.
        String bannerData = ConfigStore.INSTANCE.getString(cardBean.getCardID());
        if (!TextUtils.isEmpty(bannerData)) {
            List<CardBannerBean> banners2 = MiniProgramLauncher.INSTANCE.getGson().fromJson(bannerData, new TypeToken<List<CardBannerBean>>() {
            }.getType());
            // Missing or empty data leaves the current banners as they are, but the position is
            // still reset and scrolling still starts.
            if (banners2 != null) {
                banners.clear();
                banners.addAll(banners2);
                adapter.notifyDataSetChanged();
            }
        }
        currentPosition = 0;
        scrollHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * The Handler is built during construction without a Looper argument, so it runs on the
     * constructing thread's Looper.
     */
    public Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            currentPosition++;
            // With 3 banners the position runs 1, 2, then 3 wraps to 0.
            if (currentPosition == banners.size()) {
                currentPosition = 0;
            }
            recyclerView.smoothScrollToPosition(currentPosition);
            // Reschedules itself every 5 seconds until the view is detached, holding this view
            // while messages are pending.
            scrollHandler.sendEmptyMessageDelayed(1, 5000);
            return false;
        }
    });

    private boolean scrollPaused;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollPaused) {
            scrollPaused = false;
            scrollHandler.removeMessages(1);
            scrollHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag stays set if it was already set, so a second detach without an attach keeps the
        // restart pending.
        scrollPaused = scrollPaused || scrollHandler.hasMessages(1);
        scrollHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

}
