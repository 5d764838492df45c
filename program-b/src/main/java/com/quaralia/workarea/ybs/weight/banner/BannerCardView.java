/*
 * Places an image banner inside a card. initBanner builds the banner with the chosen indicator
 * gravity, binds it to the shared beans list and adds it so it fills the card body. setData
 * replaces the list contents and hands the list to the banner again. A banner click arrives as a
 * position and is passed on to the registered listener as the matching bean. Auto-scrolling is off
 * and the page indicator is on.
 */
package com.quaralia.workarea.ybs.weight.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.quaralia.app.bean.BannerBean;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.ui.widget.banner.widget.banner.SimpleImageBanner;
import com.quaralia.ui.widget.card.CardView;

import java.util.ArrayList;
import java.util.List;

public class BannerCardView extends CardView {

    public interface OnBannerItemClickListener{
        void onItemClick(BannerBean bean);
    }


    public SimpleImageBanner<BannerBean> banner;
    /**
     * The same list object is given to the banner in initBanner and in setData; it is final, and
     * only its contents change.
     */
    public final List<BannerBean> beans = new ArrayList<>();
    public int indicatorGravity = Gravity.CENTER;
    public  OnBannerItemClickListener listener;

    public BannerCardView(Context context) {
        this(context, Gravity.CENTER);
    }

    public BannerCardView(Context context, int indicatorGravit) {
        this(context, indicatorGravit, 1);
    }

    public BannerCardView(Context context, int indicatorGravit, int cardStyle) {
        super(context, cardStyle);
        // Assigned before initBanner so the banner is built with this gravity. The AttributeSet
        // constructors keep the CENTER default.
        this.indicatorGravity = indicatorGravit;
        initBanner(context);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner(context);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBanner(context);
    }

    public List<BannerBean> getBannerBeans() {
        return beans;
    }

    public SimpleImageBanner<BannerBean> getImageBanner() {
        return banner;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    public void setOnBannerItemClick(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    public OnBannerItemClickListener getOnBannerItemClick() {
        return listener;
    }

    public void initBanner(Context context) {
        banner = new SimpleImageBanner<>(context, indicatorGravity);
        banner.setSource(beans);
        banner.setAutoScrollEnable(false);
        banner.setIndicatorEnabled(true);
        banner.setOnItemClickListener(new BaseBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores the click when no listener is set or when the position is past the end
                // of the current list, e.g. position 3 when there are three beans.
                if (listener != null && beans.size() > position) {
                    listener.onItemClick(beans.get(position));
                }
            }
        });
        // A value of -1 for both width and height is MATCH_PARENT, so the banner fills the card
        // body.
        bodyLayout.addView(banner, -1, -1);
    }

    public void setData(List<? extends BannerBean> list) {
        // The list argument must not be null, because addAll throws on null.
        beans.clear();
        beans.addAll(list);
        banner.setSource(beans);
    }
}
