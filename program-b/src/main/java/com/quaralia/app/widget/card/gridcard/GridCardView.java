/*
 * Shows a list of ApplicationBean items as a paged grid inside a GridBanner, or an inflated
 * no-data view when the list is empty. The items live in appBeans, which getPaginableData slices
 * into pages of spanCount times maxLineCount entries. onInitialized must run first to create the
 * banner and the empty view. updateView then configures the banner, attaches it to bodyLayout and
 * styles its indicators, and selectIndicator restyles them on each page change. reloadBanner swaps
 * in a fresh banner before loading new items.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;

import com.bumptech.glide.Glide;
import app.util.LayoutKt;

import java.util.ArrayList;
import java.util.List;

public class GridCardView extends AbsGridCardView {

    /**
     * Created in onInitialized and replaced by reloadBanner; only updateView attaches it to
     * bodyLayout.
     */
    public GridBanner<ApplicationBean> gridBanner;
    /**
     * setAppBeans refills this same list rather than replacing it, so the list returned by
     * getAppBeans reflects later calls.
     */
    public List<ApplicationBean> appBeans;
    public View emptyView;

    /**
     * Columns per page. With maxLineCount it sets the page size, so the defaults give 4 × 2 = 8
     * items per page; changes take effect at the next refreshBanner or updateView.
     */
    public int spanCount = 4;
    public int maxLineCount = 2;
    /**
     * Page count from the last updateView; refreshBanner and setAppBeans leave it unchanged.
     */
    public int pageCount;

    public GridBanner.OnItemClickListener<ApplicationBean> onClickGridItem;
    /**
     * The forwarding listener built in updateView reads this at each page event, so it can be set
     * or replaced after the banner is built.
     */
    public ViewPager.SimpleOnPageChangeListener onPageChangeListener;

    public GridCardView(Context context) {
        super(context);
    }

    public GridCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // The list is created before super.init, so it already exists while the superclass
        // initializes.
        appBeans = new ArrayList<>();
        super.init(context, attrs);
    }

    @Override
    public void onInitialized(Context context) {
        super.onInitialized(context);
        // The banner is only created here; updateView is what configures it and adds it to
        // bodyLayout.
        gridBanner = createGridBanner();

        // 默认的无数据视图
        if (emptyView == null) {
            // 显示默认的无数据视图
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wpl_card_no_data, null);
            ((TextView) emptyView.findViewById(R.id.tv_text)).setText(context.getText(R.string.status_no_data2));
            // Added to the card itself rather than to bodyLayout. Because it is inflated with a
            // null root, the layout root's own layout parameters are not applied.
            addView(emptyView);
        }
    }

    public List<ApplicationBean> getAppBeans() {
        return appBeans;
    }

    public GridBanner<ApplicationBean> getGb() {
        return gridBanner;
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    public GridBanner.OnItemClickListener<ApplicationBean> getOnClickGridItem() {
        return onClickGridItem;
    }

    public ViewPager.SimpleOnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Splits appBeans into consecutive pages of spanCount × maxLineCount items, with the remainder
     * on the last page. With 4 × 2 and 19 items the pages are 0–8, 8–16 and 16–19 (end clamped
     * from 24), and the method returns after the third. An empty list yields no pages. Pages are
     * subList views of appBeans, not copies. The loop bound of appBeans.size() caps the page
     * count; if the product is zero, each pass adds an empty page.
     */
    public List<List<ApplicationBean>> getPaginableData() {
        List<List<ApplicationBean>> lists = new ArrayList<>();
        int maxSize = spanCount * maxLineCount;
        for (int i = 0; i < appBeans.size(); i++) {
            final int start = i * maxSize;
            int end = (i + 1) * maxSize;

            boolean complete = false;
            if (end >= appBeans.size()) {
                end = appBeans.size();
                complete = true;
            }

            lists.add(appBeans.subList(start, end));

            if (complete) {
                return lists;
            }
        }

        return lists;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Gives every indicator child the unselected size of 11 with zero start and end margins.
     * ImageView children also get FIT_XY scaling and the unselected tint. It then marks page 0
     * through selectIndicator, so the indicators must already exist.
     */
    public void styleIndicators() {
        final LinearLayout indicators = gridBanner.getIndicators();

        for (int i = 0; i < indicators.getChildCount(); i++) {
            final View view = indicators.getChildAt(i);
            if (view instanceof ImageView) {
                final ImageView ivIndicator = (ImageView) view;

                ivIndicator.setScaleType(ImageView.ScaleType.FIT_XY);

                ivIndicator.setImageTintList(
                        ColorStateList.valueOf(ContextCompat.getColor(ivIndicator.getContext(),
                                R.color.card_indicator_unselected_white)));
            }

            LayoutKt.setLayoutSizeDp(view, 11, null);
            LayoutKt.setMarginDp(view, 0, Gravity.START);
            LayoutKt.setMarginDp(view, 0, Gravity.END);
        }

        selectIndicator(0);
    }

    public GridBanner<ApplicationBean> createGridBanner() {
        return new GridBanner<>(getContext(), false);
    }

    /**
     * Removing the old banner and building a new one drops the page listeners that earlier
     * updateView calls added. The new banner is assigned before setAppBeans, so refreshBanner
     * fills it, and updateView attaches it because it has no parent yet.
     */
    public void reloadBanner(List<ApplicationBean> appBeans) {
        bodyLayout.removeView(gridBanner);
        gridBanner = createGridBanner();
        setAppBeans(appBeans);
        updateView();
    }

    /**
     * Only hands fresh pages to the banner; pageCount, indicator visibility and styling change
     * only in updateView.
     */
    public void refreshBanner() {
        gridBanner.setPages(getPaginableData());
    }

    public void updateView() {
        // Null or empty data shows the empty view and returns before the banner is touched, so a
        // banner attached earlier stays in place.
        if (appBeans == null || appBeans.isEmpty()) {
            if (emptyView != null) {
                // 显示默认的无数据视图
                emptyView.setVisibility(VISIBLE);
            }
            return;
        }

        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }

        final List<List<ApplicationBean>> pages = getPaginableData();
        // Stored so that indicators show only with more than one page; at the defaults, 8 or fewer
        // items make a single page and hide them.
        pageCount = pages.size();

        gridBanner.setLoop(true);
        gridBanner.setPages(pages);
        gridBanner.setSpanCount(spanCount);
        gridBanner.setOverScrollMode(OVER_SCROLL_NEVER);
        gridBanner.setOnClickGridItem(onClickGridItem);
        gridBanner.setAutoPlay(false);
        gridBanner.setCanScroll(false);
        gridBanner.setIndicatorGap(3.0F);
        gridBanner.setIndicatorRadius(11.0F);
        gridBanner.setIndicatorVisible(pageCount > 1).create();

        gridBanner.getViewPager().setBackgroundColor(Color.TRANSPARENT);

        // Runs after create(), once the pages and indicator settings are in place, and resets the
        // highlight to page 0.
        styleIndicators();

        gridBanner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                if (onPageChangeListener != null)
                    onPageChangeListener.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                if (onPageChangeListener != null)
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Moves the highlight to the page now shown before the external listener is told.
                selectIndicator(position);

                if (onPageChangeListener != null)
                    onPageChangeListener.onPageSelected(position);
            }
        });

        // Each call adds a listener, and repeated calls on the same banner stack them. The banner
        // is attached only while it has no parent yet.
        if (gridBanner.getParent() == null) {
            // -1 is MATCH_PARENT for both width and height.
            bodyLayout.addView(gridBanner, -1, -1);
        }
    }

    /**
     * Each ImageView indicator gets the same mipmap bitmap loaded through Glide and a selected or
     * unselected colour tint. The child at position is then sized 16 and every other child 11. A
     * position outside the indicator range leaves every child unselected.
     */
    public void selectIndicator(int position) {
        final LinearLayout indicators = gridBanner.getIndicators();

        for (int i = 0; i < indicators.getChildCount(); i++) {
            final View view = indicators.getChildAt(i);
            if (view instanceof ImageView) {
                final ImageView ivIndicator = (ImageView) view;

                Glide.with(ivIndicator)
                        .asBitmap()
                        .load(R.mipmap.contacts_bg_group_type)
                        .into(ivIndicator);

                if (i == position) {
                    ivIndicator.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ivIndicator.getContext(),
                            R.color.card_indicator_selected_blue)));
                } else {
                    ivIndicator.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(ivIndicator.getContext(),
                            R.color.card_indicator_unselected_white)));
                }
            }

            if (i == position) {
                LayoutKt.setLayoutSizeDp(view, 16, null);
            } else {
                LayoutKt.setLayoutSizeDp(view, 11, null);
            }
        }
    }

    /**
     * Copies the items into the existing list, then pushes new pages through refreshBanner, which
     * needs gridBanner from onInitialized. A null argument makes addAll throw after the list has
     * already been cleared. pageCount, the indicators and the empty view are not updated here;
     * updateView does that.
     */
    public void setAppBeans(List<ApplicationBean> appBeans) {
        this.appBeans.clear();
        this.appBeans.addAll(appBeans);
        refreshBanner();
    }

    /**
     * Does nothing when the banner or its ViewPager is missing.
     */
    public void setCurrentPage(int position) {
        if (gridBanner != null) {
            ViewPager viewPager = gridBanner.getViewPager();
            if (viewPager != null)
                viewPager.setCurrentItem(position);
        }
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    /**
     * Stored only; the banner receives it at the next updateView.
     */
    public void setOnClickGridItem(GridBanner.OnItemClickListener<ApplicationBean> onClickGridItem) {
        this.onClickGridItem = onClickGridItem;
    }

    public void setOnPageChangeListener(ViewPager.SimpleOnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
