/*
 * Builds a carousel from a ViewPager that fills the layout and a bottom-aligned horizontal bar
 * holding a weighted title. The adapter asks the subclass's createItemView for each page and wires
 * clicks to the item listener. It returns POSITION_NONE, so setSource rebuilds every page. Page
 * selection feeds onPageChanged, which subclasses extend. Auto scroll is a main-thread Handler
 * loop: startScroll posts scrollTask after delay seconds, and each run advances one page and
 * reposts itself after period seconds. pauseScroll or detaching cancels the loop.
 */
package com.quaralia.ui.widget.banner.lib.widget.banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel: one page per item of the source list in a ViewPager, a bottom bar with the current
 * item's title, and automatic scrolling (after delay seconds, then every period seconds) while
 * enabled. T is the concrete banner, so the setters chain.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected Context context;
    protected List<E> dataList = new ArrayList<>();
    protected final ViewPager viewPager;
    protected final LinearLayout bottomBar;
    protected final TextView titleView;

    /**
     * Both values are in seconds and are multiplied by 1000 when posted.
     */
    protected long delay = 5;
    protected long period = 5;
    protected boolean autoScrollEnabled = true;
    /**
     * True from a successful startScroll until pauseScroll; the task itself never changes it.
     */
    protected boolean scrolling;
    protected OnItemClickListener onItemClickListener;
    protected Class<?> itemHolderClass;

    /**
     * The main looper lets the task move the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = dataList.size();
            if (count > 1) {
                // Wraps to the first page after the last one. For example, with 3 items, page 2
                // moves to (2+1)%3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            // Reposts even with one or no items, so the loop runs until paused. The period is read
            // on each run, so a new period applies from the next repost.
            handler.postDelayed(this, period * 1000);
        }
    };

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, Gravity.CENTER);
    }

    /**
     * @param relativeLayoutGravity gravity of the bottom bar's content (title and indicator)
     */
    public BaseBanner(Context context, int relativeLayoutGravity) {
        this(context, null, 0, relativeLayoutGravity);
    }

    /**
     * Every public constructor ends here; the XML constructors pass centred bar content.
     */
    private BaseBanner(Context context, AttributeSet attrs, int defStyleAttr, int gravity) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        // CENTER_VERTICAL is always added to the caller's gravity, so the title and indicator line
        // up vertically.
        bottomBar.setGravity(gravity | Gravity.CENTER_VERTICAL);
        // 6dp in pixels; the left and right sides get twice that.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        bottomBar.setPadding(padding * 2, padding, padding * 2, padding);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextColor(0xFFFFFFFF);
        // Width 0 with weight 1 gives the title the bar's free width, leaving a later indicator at
        // its natural size.
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The pager was added first, so this bar draws on top of the bottom of the pages.
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, barParams);
        viewPager.setAdapter(new BannerAdapter());
        // Fires only when the selected page changes, not for the first page shown. This is why
        // setSource and the indicator setter call onPageChanged themselves.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
    }

    /**
     * The page for one item and its layout parameters (null: match the banner).
     */
    public abstract Pair<View, ViewGroup.LayoutParams> createItemView(int position);

    /**
     * Shows the title of the item at position in the bottom bar; no title by default.
     */
    public void bindTitle(TextView title, int position) {
    }

    protected void onPageChanged(int position) {
        // Skips positions left over from a page that no longer has an item after the list shrank.
        if (position < dataList.size()) {
            bindTitle(titleView, position);
        }
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        // The cast holds because T is bound to the concrete subclass.
        return (T) this;
    }

    /**
     * Shows the given items (the banner keeps the list itself).
     */
    public T setSource(List<E> list) {
        dataList = list;
        // With POSITION_NONE in the adapter, this destroys and recreates all pages.
        viewPager.getAdapter().notifyDataSetChanged();
        if (!dataList.isEmpty()) {
            // Clamped to a real item. For example, current item 4 with a new 3-item list binds
            // item 2.
            onPageChanged(Math.min(viewPager.getCurrentItem(), dataList.size() - 1));
        }
        return self();
    }

    /**
     * Read only by startScroll, so a new delay applies from the next start.
     */
    public T setDelay(long delay) {
        this.delay = delay;
        return self();
    }

    public T setPeriod(long period) {
        this.period = period;
        return self();
    }

    public T setAutoScrollEnable(boolean enabled) {
        this.autoScrollEnabled = enabled;
        // Disabling stops a running loop at once. Enabling starts nothing; startScroll must be
        // called.
        if (!enabled) {
            pauseScroll();
        }
        return self();
    }

    public T setAutoScrollEnabled(boolean enabled) {
        return setAutoScrollEnable(enabled);
    }

    /**
     * Page transformer class for the pages' animation (needs a public no-argument constructor).
     */
    public T setItemHolderClass(Class<?> holderClass) {
        this.itemHolderClass = holderClass;
        try {
            // The class must implement ViewPager.PageTransformer. A reflective failure is printed,
            // but itemHolderClass still keeps the class.
            viewPager.setPageTransformer(true, (ViewPager.PageTransformer) holderClass.getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return self();
    }

    public T setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return self();
    }

    /**
     * Starts scrolling automatically (when enabled and there is more than one item).
     */
    public void startScroll() {
        // Cancels any pending run first, so repeated calls never stack two loops on the handler.
        pauseScroll();
        if (autoScrollEnabled && dataList.size() > 1) {
            scrolling = true;
            handler.postDelayed(scrollTask, delay * 1000);
        }
    }

    public void pauseScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task, so the handler stops posting page moves for a detached banner.
        pauseScroll();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed on notifyDataSetChanged, which forces a full rebuild.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Pair<View, ViewGroup.LayoutParams> item = createItemView(position);
            View view = item.first;
            // The listener field is read at click time, so a listener set after the page was built
            // still fires. The position is the one captured when the page was built.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            // Null params from createItemView fall back to filling the pager.
            if (item.second != null) {
                container.addView(view, item.second);
            } else {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here keeps the container's children in step with the pages the
            // pager still holds.
            container.removeView((View) object);
        }
    }
}
