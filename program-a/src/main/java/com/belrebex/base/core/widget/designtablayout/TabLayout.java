/*
 * Keeps Tab objects in mTabs and their TextViews in a SlidingTabStrip, the scroll view's single
 * child, which also draws the indicator under the current tab. Selection by tap, page change or
 * code goes through selectTab, which updates the views' selected state, moves the indicator and
 * calls the listeners. setupWithViewPager links both directions: a page-change listener moves the
 * indicator and selects tabs as pages turn, and a tab listener turns the pager. Once linked, an
 * adapter observer rebuilds all tabs from the page titles whenever the adapter's data changes.
 * Fixed mode shares the width equally; scrollable mode scrolls to centre the current tab.
 */
package com.belrebex.base.core.widget.designtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The design library's tab bar in the app's own version: text tabs whose labels can be made bold,
 * an indicator under the selected tab that follows a {@link ViewPager}, fixed or scrollable.
 * Reads the design library's TabLayout attributes (tabIndicatorColor, tabTextColor, tabMode, ...).
 */
public class TabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * A tab's index in this list equals its mPosition, because tabs are only appended and are
     * cleared all at once.
     */
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    private final SlidingTabStrip mTabStrip;
    /**
     * Null before the first selection and after removeAllTabs.
     */
    private Tab mSelectedTab;

    private int mMode;
    private ColorStateList mTabTextColors;
    private float mTabTextSize;
    private int mTabPaddingStart;
    private int mTabPaddingEnd;
    private int mTabMinWidth;
    private int mTabBackgroundResId;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private TabLayoutOnPageChangeListener mPageChangeListener;
    private OnTabSelectedListener mCurrentVpSelectedListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new SlidingTabStrip(context);
        // The strip is the one child of this HorizontalScrollView; tab views are added to it,
        // never to this view.
        super.addView(mTabStrip, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, android.support.design.R.styleable.TabLayout, defStyleAttr, 0);
        // The indicator height defaults to 2 dp, e.g. 6 px at density 3.
        mTabStrip.setSelectedIndicatorHeight(a.getDimensionPixelSize(
                android.support.design.R.styleable.TabLayout_tabIndicatorHeight, (int) (2 * density)));
        mTabStrip.setSelectedIndicatorColor(a.getColor(
                android.support.design.R.styleable.TabLayout_tabIndicatorColor, 0xFF3A7BF6));
        // Start and end padding each fall back to tabPadding, which defaults to 12 dp.
        int padding = a.getDimensionPixelSize(android.support.design.R.styleable.TabLayout_tabPadding, (int) (12 * density));
        mTabPaddingStart = a.getDimensionPixelSize(android.support.design.R.styleable.TabLayout_tabPaddingStart, padding);
        mTabPaddingEnd = a.getDimensionPixelSize(android.support.design.R.styleable.TabLayout_tabPaddingEnd, padding);
        // The unselected colour is tabTextColor's default colour when that attribute is set.
        int normal = 0xFF666666;
        if (a.hasValue(android.support.design.R.styleable.TabLayout_tabTextColor)) {
            mTabTextColors = a.getColorStateList(android.support.design.R.styleable.TabLayout_tabTextColor);
            normal = mTabTextColors.getDefaultColor();
        }
        // Selected colour precedence is tabSelectedTextColor, then tabTextColor's selected-state
        // colour, then the fallback literal.
        int selected = a.getColor(android.support.design.R.styleable.TabLayout_tabSelectedTextColor,
                mTabTextColors == null ? 0xFF3A7BF6 : mTabTextColors.getColorForState(SELECTED_STATE_SET, normal));
        // ColorStateList uses the first matching state set, so the selected set comes first and
        // the empty set catches every other state.
        mTabTextColors = new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET}, new int[]{selected, normal});
        mTabMinWidth = a.getDimensionPixelSize(android.support.design.R.styleable.TabLayout_tabMinWidth, 0);
        mTabBackgroundResId = a.getResourceId(android.support.design.R.styleable.TabLayout_tabBackground, 0);
        // The mode defaults to fixed when the attribute is absent.
        mMode = a.getInt(android.support.design.R.styleable.TabLayout_tabMode, MODE_FIXED);
        a.recycle();
        // Text size is always 14 sp converted to pixels; no attribute changes it.
        mTabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // With no tabs yet, this only sets fillViewport for the mode.
        applyModeAndGravity();
    }

    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            applyModeAndGravity();
        }
    }

    public int getTabMode() {
        return mMode;
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        // Adding the same listener twice keeps a single entry.
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    @NonNull
    public Tab newTab() {
        Tab tab = new Tab();
        // The parent is set before the view is built, and addTab rejects tabs whose parent is
        // another layout.
        tab.mParent = this;
        tab.mView = createTabView(tab);
        return tab;
    }

    public void addTab(@NonNull Tab tab) {
        // The first tab added to an empty bar is selected, which notifies the listeners.
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(@NonNull Tab tab, boolean setSelected) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        // The position is the append index, e.g. the fourth tab added gets 3.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, createLayoutParamsForTabs());
        if (setSelected) {
            tab.select();
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= getTabCount() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    /**
     * Detached tabs lose their view and parent, so a later select() or setText(int) on them
     * throws; the selection is dropped without any listener calls.
     */
    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mParent = null;
            tab.mView = null;
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    /**
     * One tab per page of the adapter, titled with the page title.
     */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        // No observer is registered here, so later changes in the adapter do not update the tabs.
        setPagerAdapter(adapter, false);
    }

    /**
     * Links the tabs with the pager: tabs from its adapter's page titles, the selected tab follows
     * the current page and a tab tap turns the page.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // The previous pager links are unhooked first, so repeated calls do not stack listeners.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mCurrentVpSelectedListener != null) {
            removeOnTabSelectedListener(mCurrentVpSelectedListener);
            mCurrentVpSelectedListener = null;
        }
        if (viewPager != null) {
            if (mViewPager != viewPager) {
                // as the design library's: an adapter set on the pager later fills the tabs too
                viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> setPagerAdapter(newAdapter, true));
            }
            mViewPager = viewPager;
            if (mPageChangeListener == null) {
                mPageChangeListener = new TabLayoutOnPageChangeListener(this);
            }
            // Resets the remembered scroll states to idle for the new pager.
            mPageChangeListener.reset();
            viewPager.addOnPageChangeListener(mPageChangeListener);
            mCurrentVpSelectedListener = new ViewPagerOnTabSelectedListener(viewPager);
            addOnTabSelectedListener(mCurrentVpSelectedListener);
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                setPagerAdapter(adapter, true);
            }
            // Places the indicator and the selected text on the pager's current page right away.
            setScrollPosition(viewPager.getCurrentItem(), 0f, true);
        } else {
            mViewPager = null;
            setPagerAdapter(null, false);
        }
    }

    private void setPagerAdapter(PagerAdapter adapter, boolean addObserver) {
        // Only one adapter is observed at a time; the same observer object moves to the new
        // adapter.
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mPagerAdapter = adapter;
        if (addObserver && adapter != null) {
            if (mPagerAdapterObserver == null) {
                mPagerAdapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateFromPagerAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromPagerAdapter();
                    }
                };
            }
            adapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        // Rebuilding starts from nothing, so the old selection is gone and no onTabUnselected is
        // sent for it.
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        if (count > 0) {
            // Selects the tab of the pager's current page, or the first tab when that page is out
            // of range. For example, a pager on page 2 with the adapter down to 2 pages gives tab
            // 0.
            int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
            if (current != getSelectedTabPosition() && current < count) {
                selectTab(getTabAt(current));
            } else if (getSelectedTabPosition() < 0) {
                selectTab(getTabAt(0));
            }
        }
    }

    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        // Selecting the current tab again only sends onTabReselected, and sends nothing when both
        // are null.
        if (current == tab) {
            if (current != null) {
                for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                    mSelectedListeners.get(i).onTabReselected(tab);
                }
            }
            return;
        }
        int newPosition = tab != null ? tab.getPosition() : -1;
        // A null tab skips the view update, so only the stored selection and the listeners change.
        if (newPosition != -1) {
            setSelectedTabView(newPosition);
            setScrollPosition(newPosition, 0f, true);
        }
        // Views and indicator change before the listeners run, and listeners hear the old tab's
        // onTabUnselected before the new tab's onTabSelected.
        mSelectedTab = tab;
        if (current != null) {
            // Listeners run from last to first, so one that removes itself during the callback
            // does not make the loop skip another.
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    /**
     * Puts the indicator between two tabs while a page is dragged.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        // Rounds to the tab nearest the drag, e.g. position 1 with offset 0.6 gives 2. With three
        // tabs, position 2 and offset 0.6 gives 3, and the call does nothing.
        int roundedPosition = Math.round(position + positionOffset);
        if (roundedPosition < 0 || roundedPosition >= mTabStrip.getChildCount()) {
            return;
        }
        // The indicator and the scroll use the unrounded position and offset, so they move
        // smoothly during a drag.
        mTabStrip.setIndicatorPositionFromTabPosition(position, positionOffset);
        scrollTo(calculateScrollXForTab(position, positionOffset), 0);
        if (updateSelectedText) {
            setSelectedTabView(roundedPosition);
        }
    }

    private int calculateScrollXForTab(int position, float positionOffset) {
        // Fixed tabs fill the width, so the bar stays at scroll 0.
        if (mMode != MODE_SCROLLABLE) {
            return 0;
        }
        View selectedChild = mTabStrip.getChildAt(position);
        View nextChild = position + 1 < mTabStrip.getChildCount() ? mTabStrip.getChildAt(position + 1) : null;
        int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        int left = selectedChild != null ? selectedChild.getLeft() : 0;
        // Centres the tab, then adds the offset's share of the distance to the next tab's centre.
        // For example, tab left 300, width 100 and bar 400 give 150; a next width of 120 at offset
        // 0.5 adds 55, making 205.
        int scrollBase = left + selectedWidth / 2 - getWidth() / 2;
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        return scrollBase + scrollOffset;
    }

    private void setSelectedTabView(int position) {
        int count = mTabStrip.getChildCount();
        for (int i = 0; i < count; i++) {
            // The selected state drives the text colour through the ColorStateList.
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private TextView createTabView(Tab tab) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        // Colours, size, padding, minimum width and background are read once, when the view is
        // built.
        view.setTextColor(mTabTextColors);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        view.setPadding(mTabPaddingStart, 0, mTabPaddingEnd, 0);
        view.setMinWidth(mTabMinWidth);
        if (mTabBackgroundResId != 0) {
            view.setBackgroundResource(mTabBackgroundResId);
        }
        // A tap on the tab view selects it, which reaches ViewPagerOnTabSelectedListener when a
        // pager is linked.
        view.setOnClickListener(v -> tab.select());
        return view;
    }

    private LinearLayout.LayoutParams createLayoutParamsForTabs() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        updateTabViewLayoutParams(lp);
        return lp;
    }

    private void updateTabViewLayoutParams(LinearLayout.LayoutParams lp) {
        if (mMode == MODE_FIXED) {
            // Width 0 with weight 1 gives each fixed tab an equal share of the strip, e.g. 4 tabs
            // on 1080 px get 270 px each.
            lp.width = 0;
            lp.weight = 1;
        } else {
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
    }

    private void applyModeAndGravity() {
        // fillViewport stretches the strip to the bar's width in fixed mode, which the equal
        // weights depend on.
        setFillViewport(mMode == MODE_FIXED);
        // Existing tab views get the new width rules and a relayout.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            updateTabViewLayoutParams(lp);
            child.setLayoutParams(lp);
        }
        requestLayout();
    }

    /**
     * One tab: its label, its place in the bar and whether it is drawn bold.
     */
    public static final class Tab {
        private CharSequence mText;
        private int mPosition = -1;
        TabLayout mParent;
        /**
         * Null once removeAllTabs detaches the tab; setText then only stores the text and
         * setTextBold does nothing.
         */
        TextView mView;

        Tab() {
        }

        public int getPosition() {
            return mPosition;
        }

        public CharSequence getText() {
            return mText;
        }

        @NonNull
        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) {
                mView.setText(text);
            }
            return this;
        }

        @NonNull
        public Tab setText(@StringRes int resId) {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            return setText(mParent.getResources().getText(resId));
        }

        public Tab setTextBold(boolean bold) {
            if (mView != null) {
                mView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            return this;
        }

        public void select() {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }

        public boolean isSelected() {
            // False once the tab is detached, since its parent is cleared.
            return mParent != null && mParent.getSelectedTabPosition() == mPosition;
        }
    }

    /**
     * A horizontal LinearLayout of tab views that draws the indicator on top of them along its
     * bottom edge. The indicator sits at mSelectedPosition and slides toward the next tab by
     * mSelectionOffset.
     */
    private static class SlidingTabStrip extends LinearLayout {
        private final Paint mSelectedIndicatorPaint = new Paint();
        private int mSelectedIndicatorHeight;
        private int mSelectedPosition = -1;
        private float mSelectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            // Without this, a LinearLayout with no background is marked as not drawing, and the
            // framework may skip this draw override.
            setWillNotDraw(false);
        }

        void setSelectedIndicatorColor(int color) {
            mSelectedIndicatorPaint.setColor(color);
            invalidate();
        }

        void setSelectedIndicatorHeight(int height) {
            mSelectedIndicatorHeight = height;
            invalidate();
        }

        void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            View selected = getChildAt(mSelectedPosition);
            // Nothing is drawn before a position is set, since -1 has no child, or before layout
            // gives the tab a width.
            if (selected == null || selected.getWidth() <= 0) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            // Interpolates both edges toward the next tab; e.g. tab 0 to 100 and next tab 100 to
            // 260 at offset 0.25 gives 25 to 140.
            if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                View next = getChildAt(mSelectedPosition + 1);
                left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
                right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
            }
            canvas.drawRect(left, getHeight() - mSelectedIndicatorHeight, right, getHeight(), mSelectedIndicatorPaint);
        }
    }

    private static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Held weakly so the pager's listener list does not keep the tab bar alive.
         */
        private final WeakReference<TabLayout> mTabLayoutRef;
        private int mPreviousScrollState;
        private int mScrollState;

        TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            mTabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mPreviousScrollState = mScrollState;
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TabLayout tabLayout = mTabLayoutRef.get();
            if (tabLayout != null) {
                // The selected text follows a drag. During a settle that did not start from a
                // drag, as after setCurrentItem from a tab tap, only the indicator moves, so the
                // tabs passed on the way do not light up.
                boolean updateText = mScrollState != ViewPager.SCROLL_STATE_SETTLING
                        || mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING;
                tabLayout.setScrollPosition(position, positionOffset, updateText);
            }
        }

        @Override
        public void onPageSelected(int position) {
            TabLayout tabLayout = mTabLayoutRef.get();
            // Acts only when the page differs from the selected tab and has a tab, so a tab change
            // that turns the pager stops here instead of selecting again.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        }

        void reset() {
            mPreviousScrollState = mScrollState = ViewPager.SCROLL_STATE_IDLE;
        }
    }

    private static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager mViewPager;

        ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            // Turns the pager to the tab's index, which equals the page index because tabs are
            // built in page order.
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }
}
