/*
 * Card that fills its body with an auto-scrolling image banner with indicators and passes item
 * taps on as BannerBean objects. Each constructor ends in initBanner, which builds the banner with
 * the chosen indicator gravity and gives it the bannerBeans list. setData refills that same list
 * and sets it as the source again, and clicks look up the bean in it by position.
 */
package com.quaralia.app.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.quaralia.app.bean.BannerBean;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.ui.widget.banner.widget.banner.SimpleImageBanner;
import com.quaralia.ui.widget.card.CardView;

import frame.core.ui.widget.banner.style.anim.item.ImageBannerHolder;
import frame.core.ui.widget.banner.style.indicator.IndicatorHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻灯片展示区域
 */
public class BannerCardView extends CardView {

    /**
     * Created by constructors that call initBanner.
     */
    public SimpleImageBanner<BannerBean> imageBanner;

    /**
     * Shared with the banner as its source, and cleared and refilled in place by setData rather
     * than replaced.
     */
    public final List<BannerBean> bannerBeans = new ArrayList<>();

    public BannerItemClickListener onBannerItemClick;

    /**
     * Read by initBanner; instances inflated from a layout keep CENTER.
     */
    public int indicatorGravity = Gravity.CENTER;

    public BannerCardView(Context context) {
        this(context, Gravity.CENTER);
    }

    public BannerCardView(Context context, int indicatorGravity) {
        // Passes 1 as the flag to CardView by default.
        this(context, indicatorGravity, 1);
    }

    public BannerCardView(Context context, int indicatorGravity, int imgFlag) {
        super(context, imgFlag);
        // Assigned before initBanner so that the banner is built with this gravity. Field
        // initializers have already run once super returns, so bannerBeans exists here too.
        this.indicatorGravity = indicatorGravity;
        initBanner(context);
    }

    /**
     * Used when the view is inflated from a layout file.
     */
    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner(context);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBanner(context);
    }

    public List<BannerBean> getBannerBeans() {
        // Returns the list itself, not a copy.
        return bannerBeans;
    }

    public void setOnBannerItemClick(BannerItemClickListener onBannerItemClick) {
        this.onBannerItemClick = onBannerItemClick;
    }

    public SimpleImageBanner<BannerBean> getImageBanner() {
        return imageBanner;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    public BannerItemClickListener getOnBannerItemClick() {
        return onBannerItemClick;
    }

    public void initBanner(Context context) {
        imageBanner = new SimpleImageBanner<>(context, indicatorGravity);
        imageBanner.setSource(bannerBeans);
        imageBanner.setItemHolderClass(ImageBannerHolder.class);
        imageBanner.setIndicatorHolderClass(IndicatorHolder.class);
        imageBanner.setAutoScrollEnabled(true);
        imageBanner.setIndicatorEnabled(true);

        imageBanner.setOnItemClickListener(new BaseBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The size check drops positions past the current list, for example position 3
                // when there are three beans, and nothing is sent when no listener is set.
                if (onBannerItemClick != null && bannerBeans.size() > position) {
                    onBannerItemClick.onItemClick(bannerBeans.get(position));
                }
            }
        });
        // The banner fills the card's body layout in both directions.
        bodyLayout.addView(imageBanner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setData(List<? extends BannerBean> bannerFiles) {
        bannerBeans.clear();
        bannerBeans.addAll(bannerFiles);
        imageBanner.setSource(bannerBeans);
    }

    public interface BannerItemClickListener {
        void onItemClick(BannerBean bean);
    }
}
