/*
 * Shows items as swipeable pages of grid cells, with a row of dots along the bottom. The caller
 * fills pages with setPages and sets options through the fluent setters, then calls create. create
 * attaches GridPagerAdapter and builds one dot per page. The adapter builds each page only when
 * the pager asks for it, as a GridLayout of spanCount equal-width columns with one cell per item
 * from createItemView. A cell click hands that cell's item to onClickGridItem.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import app.card.model.CardItem;
import app.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的宫格轮播：每页按 spanCount 列排开一页的条目，底部是页码圆点。
 * 条目是 {@link CardItem} 时显示它的图标和标题。
 */
public class GridBanner<T> extends FrameLayout {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    /**
     * Both child views are created in the constructor, so neither is ever null.
     */
    public final ViewPager viewPager;
    public final LinearLayout indicators;
    /**
     * Holds one inner list per page. setPages copies the outer list, so later changes to the
     * caller's outer list do not reach here, but the inner lists are shared.
     */
    public final List<List<T>> pages = new ArrayList<>();
    public OnItemClickListener<T> onClickGridItem;
    /**
     * Read each time a page is instantiated, so a change appears only on pages built afterwards.
     */
    public int spanCount = 4;
    public boolean loop;
    public boolean autoPlay;
    public boolean canScroll = true;
    public boolean indicatorVisible = true;
    public float indicatorGap = 3f;
    /**
     * Read only by create, in dp, and halved to give the dot diameter: the default 6 gives 3 dp
     * dots.
     */
    public float indicatorRadius = 6f;

    public GridBanner(Context context, boolean autoPlay) {
        super(context);
        this.autoPlay = autoPlay;
        viewPager = new ViewPager(context);
        // A generated id lets the pager's view state be saved and restored, which Android does
        // only for views that have an id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        indicators.setGravity(Gravity.CENTER);
        // The dot row is laid over the bottom of the pager rather than below it, 4 dp above the
        // bottom edge.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = DensityUtil.dp2px(context, 4);
        addView(indicators, lp);
    }

    public GridBanner<T> setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public GridBanner<T> setPages(List<List<T>> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        // Before create there is no adapter, so the pages are only stored. After create, every
        // page is rebuilt because getItemPosition returns POSITION_NONE. The dots are not rebuilt
        // here; only create rebuilds them.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public GridBanner<T> setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public GridBanner<T> setOnClickGridItem(OnItemClickListener<T> onClickGridItem) {
        this.onClickGridItem = onClickGridItem;
        return this;
    }

    public GridBanner<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public GridBanner<T> setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public GridBanner<T> setIndicatorGap(float indicatorGap) {
        this.indicatorGap = indicatorGap;
        return this;
    }

    public GridBanner<T> setIndicatorRadius(float indicatorRadius) {
        this.indicatorRadius = indicatorRadius;
        return this;
    }

    public GridBanner<T> setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public LinearLayout getIndicators() {
        return indicators;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * 按当前设置建立页面和页码圆点（每页一个）。
     */
    public GridBanner<T> create() {
        // A new adapter on each call discards pages built earlier, so create can be called again
        // after settings change.
        viewPager.setAdapter(new GridPagerAdapter());
        indicators.removeAllViews();
        indicators.setVisibility(indicatorVisible ? VISIBLE : GONE);
        int size = DensityUtil.dp2px(getContext(), indicatorRadius / 2f);
        int gap = DensityUtil.dp2px(getContext(), indicatorGap);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            dot.setImageDrawable(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Each dot gets gap on both sides, so neighbouring dots are 2 × gap apart: 6 dp with
            // the default 3.
            lp.setMarginStart(gap);
            lp.setMarginEnd(gap);
            indicators.addView(dot, lp);
        }
        return this;
    }

    public View createItemView(ViewGroup parent, final T item) {
        LinearLayout itemView = new LinearLayout(parent.getContext());
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = DensityUtil.dp2px(parent.getContext(), 6);
        itemView.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(parent.getContext());
        int iconSize = DensityUtil.dp2px(parent.getContext(), 40);
        itemView.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(parent.getContext());
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER);
        itemView.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Items that are not CardItem still get a clickable cell, but its icon and title stay
        // empty.
        if (item instanceof CardItem) {
            CardItem cardItem = (CardItem) item;
            title.setText(cardItem.getTitle());
            // With no URL the icon is left blank and nothing is loaded into it.
            if (!TextUtils.isEmpty(cardItem.getImageUrl())) {
                Glide.with(icon).load(cardItem.getImageUrl()).into(icon);
            }
        }
        // The listener is looked up at click time, so a listener set after create still receives
        // clicks.
        itemView.setOnClickListener(v -> {
            if (onClickGridItem != null) {
                onClickGridItem.onItemClick(item);
            }
        });
        return itemView;
    }

    public class GridPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GridLayout grid = new GridLayout(container.getContext());
            grid.setColumnCount(spanCount);
            for (T item : pages.get(position)) {
                // Each cell takes the next free spot and a column weight of 1, and with lp.width 0
                // the columns split the width equally. Example: spanCount 4 and 6 items give a
                // full row of 4 and a second row of 2 cells, each a quarter of the width.
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                lp.width = 0;
                grid.addView(createItemView(grid, item), lp);
            }
            container.addView(grid);
            // The grid itself is returned as the page's key object, which isViewFromObject
            // compares by identity.
            return grid;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
