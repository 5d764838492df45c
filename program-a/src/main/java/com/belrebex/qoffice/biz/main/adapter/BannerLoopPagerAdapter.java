/*
 * Feeds a looping RollPagerView with banner pages built from a list of Customize entries. Each
 * page inflates banner_loop_item, loads the entry's image and sends a tap to
 * CommonRedirectActivity with the entry's action. setData swaps the list and notifies the pager.
 * getRealCount also sets the pager's visibility and that of its indicator, so both follow each
 * count query.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Looping banner: one image per page; a tap opens the entry's action. In card style the image
 * sits inset with rounded corners.
 */
public class BannerLoopPagerAdapter extends LoopPagerAdapter {
    private Context mContext;
    private RollPagerView viewPager;
    private List<Customize> customizes = null;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; the two-argument constructor passes false.
     */
    private boolean cardStyle;

    public BannerLoopPagerAdapter(RollPagerView viewPager, Context context) {
        this(viewPager, context, false);
    }

    public BannerLoopPagerAdapter(RollPagerView viewPager, Context context, boolean cardStyle) {
        super(viewPager);
        this.viewPager = viewPager;
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.cardStyle = cardStyle;
    }

    /**
     * Keeps the caller's list by reference; null is allowed and hides the pager on the next count.
     */
    public void setData(List<Customize> customizes) {
        this.customizes = customizes;
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.banner_loop_item, container, false);
        SimpleDraweeView pic = view.findViewById(R.id.banner_pic);
        if (cardStyle) {
            // In card style the image gets 12dp margins on the left and right and a 6dp corner
            // radius, both converted to pixels.
            int margin = CommonUtils.dp2px(12);
            ((ViewGroup.MarginLayoutParams) pic.getLayoutParams()).setMargins(margin, 0, margin, 0);
            pic.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(CommonUtils.dp2px(6)));
        }
        // Position indexes the list directly, so it must lie within 0..getRealCount()-1; the final
        // item is captured so each page opens its own action.
        final Customize item = customizes.get(position);
        CommonUtils.setImgUrl(pic, item.getImgUrl());
        // The debouncing listener drops repeated taps that come in quick succession, so a double
        // tap opens one screen.
        pic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonRedirectActivity.startActivity(mContext, item.getAction());
            }
        });
        return view;
    }

    /**
     * The pager hides itself without data, and its indicator with a single page.
     */
    @Override
    public int getRealCount() {
        // Null or empty list: pager GONE and count 0; one entry: pager visible and indicator GONE;
        // three entries: both VISIBLE and count 3.
        if (CollectionsUtil.isEmpty(customizes)) {
            viewPager.setVisibility(View.GONE);
            return 0;
        }
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setHintViewVisibility(customizes.size() == 1 ? View.GONE : View.VISIBLE);
        return customizes.size();
    }
}
