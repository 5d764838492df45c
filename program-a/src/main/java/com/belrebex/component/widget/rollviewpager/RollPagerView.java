package com.belrebex.component.widget.rollviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;

/**
 * A banner: a {@link ViewPager} that turns to the next page every {@link #setPlayDelay(int)}
 * milliseconds (0 stops it, as does a finger on it), with a row of dots at the bottom.
 */
public class RollPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /** How the dots follow the pager; a looping adapter maps its many pages onto the real ones. */
    public interface HintViewDelegate {
        void setCurrentPosition(int position, HintView hintView);

        void initView(int length, int gravity, HintView hintView);
    }

    private static final int HINT_GRAVITY = 1;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PagerAdapter mAdapter;
    private View mHintView;
    private int mDelay = 0;
    private boolean mPlaying;
    private HintViewDelegate mHintViewDelegate = new HintViewDelegate() {
        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null) {
                hintView.setCurrent(position);
            }
        }

        @Override
        public void initView(int length, int gravity, HintView hintView) {
            if (hintView != null) {
                hintView.initView(length, gravity);
            }
        }
    };

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter == null || mAdapter.getCount() <= 1 || mDelay <= 0) {
                mPlaying = false;
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(next >= mAdapter.getCount() ? 0 : next);
            mHandler.postDelayed(this, mDelay);
        }
    };

    private final android.database.DataSetObserver mObserver = new android.database.DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            startPlay();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        setHintView(new DotHintView(context));
    }

    /** The default dots: white for the current page, half-transparent white for the others. */
    private static class DotHintView extends ShapeHintView {
        DotHintView(Context context) {
            super(context);
        }

        private Drawable dot(int color) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            dot.setSize(size, size);
            return dot;
        }

        @Override
        public Drawable makeFocusDrawable() {
            return dot(Color.WHITE);
        }

        @Override
        public Drawable makeNormalDrawable() {
            return dot(0x88FFFFFF);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setHintView(HintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        if (!(hintView instanceof View)) {
            mHintView = null;
            return;
        }
        mHintView = (View) hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mHintView.setPadding(padding, padding, padding, padding);
        addView(mHintView, lp);
        initHint();
    }

    public void setHintViewVisibility(int visibility) {
        if (mHintView != null) {
            mHintView.setVisibility(visibility);
        }
    }

    public void setHintViewDelegate(HintViewDelegate delegate) {
        mHintViewDelegate = delegate;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            if (adapter instanceof com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter) {
                ((com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter) adapter).initPosition();
            }
        }
        initHint();
        startPlay();
    }

    /** Milliseconds between two pages; 0 or less stops turning. */
    public void setPlayDelay(int delay) {
        mDelay = delay;
        startPlay();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        stopPlay();
    }

    public void resume() {
        startPlay();
    }

    private void startPlay() {
        stopPlay();
        if (mDelay > 0 && mAdapter != null && mAdapter.getCount() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mPlayTask, mDelay);
        }
    }

    private void stopPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mPlayTask);
    }

    private void initHint() {
        if (mHintView != null && mAdapter != null && mHintViewDelegate != null) {
            mHintViewDelegate.initView(mAdapter.getCount(), HINT_GRAVITY, (HintView) mHintView);
            mHintViewDelegate.setCurrentPosition(mViewPager.getCurrentItem(), (HintView) mHintView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mHintView != null && mHintViewDelegate != null) {
            mHintViewDelegate.setCurrentPosition(position, (HintView) mHintView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
