/*
 * A horizontal tab strip: a FrameLayout holding one LinearLayout of inflated tab views, plus an
 * indicator bar drawn under the selected tab's title. setTabData stores the titles, applies
 * indicator and text-style settings from a PickerConfig, then refreshTabs inflates or rebinds one
 * tab per title. A click or setCurrentTab updates currentTab/lastTab and rebinds styles. After the
 * next layout pass, startIndicatorAnimation measures both tabs and animates the bar's edges with a
 * ValueAnimator. onAnimationUpdate writes each frame into indicatorRect, which onDraw paints. The
 * pendingUpdate and redrawPending flags decide when onDraw recomputes the rect itself instead of
 * leaving it to the animator.
 */
package com.quaralia.app.v820.widget.tablist;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.popup.data.IndexCallback;
import app.popup.data.PickerConfig;
import app.common.util.ScreenUtils;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义TabLayout
 */
public class CustomTabLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Left and right edge of the indicator in tabContainer coordinates.
     */
    public static class IndicatorPosition {
        public float left, right;
    }

    /**
     * Linear interpolation of both edges, returning a new object per frame. Example: fraction 0.5
     * from (0, 40) to (100, 140) gives (50, 90).
     */
    public static class IndicatorEvaluator implements TypeEvaluator<IndicatorPosition> {
        @Override
        public IndicatorPosition evaluate(float fraction, IndicatorPosition startValue, IndicatorPosition endValue) {
            float left = startValue.left + fraction * (endValue.left - startValue.left);
            float right = startValue.right + fraction * (endValue.right - startValue.right);
            IndicatorPosition indicatorPosition = new IndicatorPosition();
            indicatorPosition.left = left;
            indicatorPosition.right = right;
            return indicatorPosition;
        }

    }


    /**
     * Source of the tab count and titles; refreshTabs creates one tab per entry.
     */
    public List<String> titleList = new ArrayList<>();
    public Context context;
    public View currentView;
    public int currentTab;
    /**
     * Previously selected tab, used as the animation's start position.
     */
    public int lastTab;
    /**
     * Set only by refreshTabs; onDraw draws nothing while it is 0.
     */
    public int tabCount;
    public TextView titleView;
    public LinearLayout tabContainer;
    /**
     * 未选中字体颜色
     */
    public int unselectedTextColor;
    /**
     * 选中字体颜色
     */
    public int selectedTextColor;

    /**
     * 未选中字体大小
     */
    public float unselectedTextSize;
    /**
     * 选中字体大小
     */
    public float selectedTextSize;
    /**
     * 字体样式
     */
    public int tabStyle;
    /**
     * 索引回调
     */
    public IndexCallback tabSelectListener;

    /**
     * indicator
     */
    public Rect indicatorRect = new Rect();
    public GradientDrawable indicatorDrawable = new GradientDrawable();
    public int indicatorColor;
    public float indicatorHeight;
    /**
     * A negative value makes the indicator span the whole tab instead of a fixed width centred on
     * the title.
     */
    public float indicatorWidth;
    public float indicatorRadius;
    /**
     * Gravity.BOTTOM anchors the bar to the bottom edge; any other value draws it at the top.
     */
    public int indicatorGravity;

    /**
     * Set by applyTabConfig; before that, onDraw recomputes the rect on every draw.
     */
    public boolean hasTabData;    //判断tab布局里面是否已设置过数据
    /**
     * red_circle
     */
    public String[] redCircleTexts;


    /**
     * Indicator animation length in milliseconds.
     */
    public long animDuration = 100;    //默认动画时长
    public ValueAnimator animator;
    public AccelerateInterpolator interpolator = new AccelerateInterpolator();
    /**
     * Starts true so the first draw after data is loaded positions the indicator; onDraw clears
     * it.
     */
    public boolean pendingUpdate = true;    //更新指示器位置标志
    /**
     * currentPosition and lastPosition are reused objects that calcIndicatorOffsets overwrites
     * before each animation start.
     */
    public IndicatorPosition currentPosition = new IndicatorPosition();
    public IndicatorPosition lastPosition = new IndicatorPosition();
    public Boolean redrawPending = false;
    /**
     * Set by setCurrentTab and consumed by its layout listener, so one switch starts at most one
     * animation.
     */
    public boolean scrollPending = false;


    public CustomTabLayout(Context context) {
        this(context, null, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        new Paint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);

        // Without this, a FrameLayout skips onDraw and the indicator would never be painted.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        this.context = context;

        // Sole child of this layout; every tab view is added to it, and indicator coordinates are
        // relative to it.
        tabContainer = new LinearLayout(context);
        addView(tabContainer);

        // The evaluator and update listener are attached once here; setObjectValues replaces the
        // endpoints before every start.
        animator = ValueAnimator.ofObject(new IndicatorEvaluator(), lastPosition, currentPosition);
        animator.addUpdateListener(this);

    }

    /**
     * The click handler reads the index from the view's tag (set to i in refreshTabs), not from
     * the captured parameter. Tabs must be added in order 0..n-1, because position is also the
     * insertion index.
     */
    public void addTab(final int position, View tabView) {
        bindTabView(position, tabView);

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Re-clicking the selected tab does nothing; only user clicks notify
                // tabSelectListener, not programmatic setCurrentTab calls.
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (tabSelectListener != null) {
                        tabSelectListener.onIndexChanged(position);
                    }
                }
            }
        });

        /**
         * 每一个Tab的布局参数
         */
        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tabContainer.addView(tabView, position, lp_tab);
    }

    /**
     * Centres the bar on the selected tab's title. Example: tab left 200, title left 16, title
     * width 60 (60/2 = 30 by integer division), indicatorWidth 20 gives left 236 and right 256.
     */
    public void updateIndicatorRect() {
        View currentTabView = tabContainer.getChildAt(currentTab);
        TextView tv_tab_title = (TextView) currentTabView.findViewById(R.id.tv_tab_title);
        float left = currentTabView.getLeft() + tv_tab_title.getLeft() + tv_tab_title.getWidth() / 2 - indicatorWidth / 2;
        float right = currentTabView.getLeft() + tv_tab_title.getLeft() + tv_tab_title.getWidth() / 2 + indicatorWidth / 2;
        if (indicatorWidth < 0) {
            indicatorRect.left = currentTabView.getLeft();
            indicatorRect.right = currentTabView.getRight();
        } else {
            indicatorRect.left = (int) left;
            indicatorRect.right = (int) right;
        }
        Logger.logInfo(() -> "CustomTabLayout mIndicatorRect.left:" + indicatorRect.left + "mIndicatorRect.right:" + indicatorRect.right);
    }

    /**
     * Needs both currentTab and lastTab to exist as laid-out children. When the edges do not
     * change, the method returns without animating and indicatorRect keeps its last value.
     */
    public void startIndicatorAnimation() {
        calcIndicatorOffsets();
        if (Math.abs(lastPosition.left - currentPosition.left) < 0.000001f && Math.abs(lastPosition.right - currentPosition.right) < 0.000001f) {
            Logger.logInfo(() -> "CustomTabLayout calcOffset()  误差校准计算为0");
            return;
        }
        // A running animation is cancelled and restarted from lastPosition, so the new animation
        // always begins at the previous tab's edges.
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.setObjectValues(lastPosition, currentPosition);
        animator.setInterpolator(interpolator);
        animator.setDuration(animDuration);
        animator.start();
    }

    public final void calcIndicatorOffsets() {
        View currentTabView = tabContainer.getChildAt(currentTab);
        TextView tv_tab_title = (TextView) currentTabView.findViewById(R.id.tv_tab_title);
        // Both edges are truncated to whole pixels. Like updateIndicatorRect, a negative width
        // spans the whole tab.
        currentPosition.left = indicatorWidth < 0 ? currentTabView.getLeft() : (int) (currentTabView.getLeft() + tv_tab_title.getLeft() + tv_tab_title.getWidth() / 2 - indicatorWidth / 2);
        currentPosition.right = indicatorWidth < 0 ? currentTabView.getRight() : (int) (currentTabView.getLeft() + tv_tab_title.getLeft() + tv_tab_title.getWidth() / 2 + indicatorWidth / 2);

        // The same formula applied to lastTab gives the animation's start edges.
        View lastTabView = tabContainer.getChildAt(lastTab);
        TextView tv_tab_title_last = (TextView) lastTabView.findViewById(R.id.tv_tab_title);
        lastPosition.left = indicatorWidth < 0 ? lastTabView.getLeft() : (int) (lastTabView.getLeft() + tv_tab_title_last.getLeft() + tv_tab_title_last.getWidth() / 2 - indicatorWidth / 2);
        lastPosition.right = indicatorWidth < 0 ? lastTabView.getRight() : (int) (lastTabView.getLeft() + tv_tab_title_last.getLeft() + tv_tab_title_last.getWidth() / 2 + indicatorWidth / 2);
        Logger.logInfo(() -> "CustomTabLayout mCurrentP.left:" + currentPosition.left + "mCurrentP.right:" + currentPosition.right);
        Logger.logInfo(() -> "CustomTabLayout mLastP.left:" + lastPosition.left + "mLastP.right:" + lastPosition.right);
    }


    public int dpToPx(float dp) {
        // Rounds to the nearest pixel. Example: density 2.75, 2dp gives 5.5 + 0.5 = 6px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Cancels the animator so it cannot overwrite the rect, then flags onDraw to recompute the
     * rect from currentTab.
     */
    public void requestRedraw() {
        if (animator.isRunning()) {
            animator.cancel();
        }
        redrawPending = true;
        invalidate();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        IndicatorPosition position = (IndicatorPosition) animation.getAnimatedValue();
        // Edges are truncated to whole pixels. Once hasTabData is set and no flag is pending,
        // onDraw leaves this rect alone, so the animated value is the one drawn.
        indicatorRect.left = (int) position.left;
        indicatorRect.right = (int) position.right;
        invalidate();
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        Logger.logInfo(() -> "CustomTabLayout onMeasure");
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.logInfo(() -> "CustomTabLayout onLayout");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.logInfo(() -> "CustomTabLayout onDraw");
        // Skips drawing in layout previews and when no tabs exist.
        if (isInEditMode() || tabCount <= 0) {
            return;
        }

        final int height = getHeight();
        final int paddingLeft = getPaddingLeft();
        if (hasTabData) {    //是否处于mTabContainer填充之后
            if (pendingUpdate || redrawPending) {
                pendingUpdate = false;
                redrawPending = false;
                updateIndicatorRect();
            }
        } else {
            updateIndicatorRect();
        }

        // A zero height disables the bar. Bounds are shifted by paddingLeft because indicatorRect
        // is relative to tabContainer, which sits inside the padding. Example: bottom gravity,
        // height 48 and indicatorHeight 6 give a bar from y=42 to 48.
        if (indicatorHeight > 0) {
            indicatorDrawable.setColor(indicatorColor);
            if (indicatorGravity == Gravity.BOTTOM) {
                indicatorDrawable.setBounds(paddingLeft + indicatorRect.left, height - (int) indicatorHeight, paddingLeft + indicatorRect.right, height);
            } else {
                indicatorDrawable.setBounds(paddingLeft + indicatorRect.left, 0, paddingLeft + indicatorRect.right, (int) indicatorHeight);
            }
            indicatorDrawable.setCornerRadius(indicatorRadius);
            indicatorDrawable.draw(canvas);
        }
    }

    /**
     * 创建tab,更新样式
     */
    public void refreshTabs() {
        tabCount = titleList.size();
        // Tabs are inflated again whenever the title count differs from the child count; otherwise
        // the existing children are rebound.
        int count = tabContainer.getChildCount();
        // Tabs are inflated again whenever the title count differs from the child count.
        // Otherwise the existing children are rebound.
        if (count != tabCount) {    //初始化childView
            tabContainer.removeAllViews();
            for (int i = 0; i < tabCount; i++) {
                // The tag i is what the click listener uses as the tab index.
                currentView = View.inflate(context, R.layout.layout_tab_left, null);
                currentView.setTag(i);
                addTab(i, currentView);
            }
        } else {        //复用childView
            for (int i = 0; i < count; i++) {
                currentView = tabContainer.getChildAt(i);
                bindTabView(i, currentView);
            }
        }
    }

    /**
     * Sets title text and selected or unselected size, color and weight for one tab. titleView
     * ends up holding the title of the last tab bound. Requires position to be within titleList.
     */
    public void bindTabView(int position, View tabView) {
        titleView = (TextView) tabView.findViewById(R.id.tv_tab_title);
        QMUIRoundButton rb_tv = (QMUIRoundButton) tabView.findViewById(R.id.rb_tv);
        titleView.setText(titleList.get(position));

        // tabStyle 0 bolds only the selected tab; any other value uses normal weight for all tabs.
        if (tabStyle == 0) {
            //判断是否命中,加重
            if (position == getCurrentTab()) {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
        //字体切换
        if (position == getCurrentTab()) {
            titleView.setTextSize(selectedTextSize);
            titleView.setTextColor(selectedTextColor);
        } else {
            titleView.setTextColor(unselectedTextColor);
            titleView.setTextSize(unselectedTextSize);
        }
        /**
         * 更新tab的标志
         */
        if (redCircleTexts != null && redCircleTexts.length == tabCount) {    //为"0"时隐藏红点
            if ("0".equals(redCircleTexts[position])) {
                rb_tv.setVisibility(INVISIBLE);
            } else {
                rb_tv.setText(redCircleTexts[position]);
                rb_tv.setVisibility(VISIBLE);
            }
        }

    }


    /**
     * Order matters: indicator settings come first, then hasTabData is set so onDraw switches to
     * flag-driven updates. Gravity is then set to BOTTOM whatever the config says.
     */
    public void applyTabConfig(PickerConfig pickerConfig) {
        applyIndicatorConfig(pickerConfig);
        applyDefaults();
        hasTabData = true;
        indicatorGravity = Gravity.BOTTOM;
        /**
         * 指示器
         */
        if (pickerConfig.isEnabled()) {
            Color.parseColor("#f5f6f7");
        } else {
            Color.parseColor("#ffffff");
        }
        dpToPx(1);
        dpToPx(0);

        /**
         * 字体大小，颜色
         */
        unselectedTextSize = pickerConfig.getSpanCount() == 0 ? 16 : pickerConfig.getSpanCount();

        selectedTextSize = pickerConfig.getItemHeight() == 0 ? 16 : pickerConfig.getItemHeight();
        selectedTextColor = pickerConfig.getSelectedIndex() == 0 ? Color.parseColor("#333333") : pickerConfig.getSelectedIndex();
        unselectedTextColor = pickerConfig.getMaxCount() == 0 ? Color.parseColor("#333333") : pickerConfig.getMaxCount();
        tabStyle = pickerConfig.getMinCount();
        animDuration = 100;    //动画时长
        if (pickerConfig.getScrollOffset() == 0) {
            ScreenUtils.getScreenWidth(context);
            pickerConfig.getItems().size();
        } else {
            dpToPx(pickerConfig.getScrollOffset());
        }


    }

    /**
     * 指示器
     */
    public void applyIndicatorConfig(PickerConfig indicatorGravity) {
        if (indicatorGravity.getInfo() == null) {
            indicatorColor = Color.parseColor("#2E6BE5");
            indicatorHeight = dpToPx(2);
            indicatorWidth = -1;
            indicatorRadius = dpToPx(1);
        } else {
            indicatorColor = indicatorGravity.getInfo().getIndicatorColor() == 0 ? Color.parseColor("#2E6BE5") : indicatorGravity.getInfo().getIndicatorColor();
            indicatorHeight = dpToPx(indicatorGravity.getInfo().getIndicatorHeight() == 0 ? 3 : indicatorGravity.getInfo().getIndicatorHeight());
            indicatorWidth = indicatorGravity.getInfo().getIndicatorWidth() == 0 ? -1 : dpToPx(indicatorGravity.getInfo().getIndicatorWidth());
            indicatorRadius = indicatorGravity.getInfo().getIndicatorRadius() == 0 ? dpToPx(1) : dpToPx(indicatorGravity.getInfo().getIndicatorRadius());
            indicatorGravity.getInfo().getIndicatorGravity();
        }
    }

    /**
     * 基础布局，提前预设了
     */
    public void applyDefaults() {
        Color.parseColor("#ffffff");
        dpToPx(1);
    }


    /**
     * 切换选中的tab，布局完成后执行指示器动画
     */
    public void setCurrentTab(int position) {
        if (position != currentTab) {
            lastTab = currentTab;
            currentTab = position;
            refreshTabs();
            scrollPending = true;    //执行滑动动画
            try {
                final ViewTreeObserver observer = tabContainer.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (observer.isAlive()) {
                                // The listener removes itself so it fires only once per switch.
                                observer.removeOnGlobalLayoutListener(this);
                            }
                            if (scrollPending) {
                                startIndicatorAnimation();
                                scrollPending = false;
                            }
                            Logger.logInfo(() -> "CustomTabLayout addOnGlobalLayoutListener");
                        }
                    });
                } else {
                    // If no layout pass can be awaited, the animation runs at once with the
                    // current geometry.
                    startIndicatorAnimation();
                }
            } catch (Exception e) {
                Logger.logInfo(() -> "CustomTabLayout addOnGlobalLayoutListener" + e.getMessage());
                startIndicatorAnimation();
            }
        }
    }

    /**
     * Each text replaces one tab's badge, and "0" hides it; a length different from tabCount
     * leaves all badges unchanged.
     */
    public void setIsShowRedCricle(String[] redCircleText) {
        this.redCircleTexts = redCircleText;    //赋新值，需刷新界面
        refreshTabs();
    }

    /**
     * 索引回调
     */
    public void setOnTabSelectListener(IndexCallback tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setTabData(PickerConfig pickerConfig) {
        try {
            // Stores the list returned by getItems() as the titles. Any exception is only printed,
            // so a failure can leave the settings applied only in part.
            titleList = pickerConfig.getItems();
            applyTabConfig(pickerConfig);
            //装载数据
            refreshTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not refresh; the next refreshTabs call uses the new titles.
     */
    public void setmTitleList(ArrayList<String> mTitleList) {
        this.titleList = mTitleList;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Count from the last refreshTabs call, which can differ from titleList.size() after
     * setmTitleList.
     */
    public int getTabCount() {
        return tabCount;
    }

    public List<String> getmTitleList() {
        return titleList;
    }


}
