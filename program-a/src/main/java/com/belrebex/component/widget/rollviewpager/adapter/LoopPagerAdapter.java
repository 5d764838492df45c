/*
 * Gives a looping pager its pages and keeps its page indicator in step with the real pages. The
 * constructor installs a hint delegate, so the indicator counts and marks real pages, not loop
 * positions. Each loop position maps to a real page whose view is reused from mViewList while
 * detached, or else built by getView. A data change drops every cached view and page, then moves
 * the pager back to the middle.
 */
package com.belrebex.component.widget.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.widget.rollviewpager.HintView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;

import java.util.ArrayList;

/**
 * Pager adapter that loops: the pager sees a very large number of pages, each showing page
 * {@code position % getRealCount()}, and starts in the middle so it can be swiped both ways.
 * Page views are kept and reused once detached.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private final RollPagerView mViewPager;
    private final ArrayList<View> mViewList = new ArrayList<>();

    private class LoopHintViewDelegate implements RollPagerView.HintViewDelegate {
        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null && getRealCount() > 0) {
                // Loop position 12 with 5 real pages marks dot 2.
                hintView.setCurrent(position % getRealCount());
            }
        }

        @Override
        public void initView(int length, int gravity, HintView hintView) {
            if (hintView != null) {
                // The given length is ignored in favour of the real count.
                hintView.initView(getRealCount(), gravity);
            }
        }
    }

    public LoopPagerAdapter(RollPagerView viewPager) {
        mViewPager = viewPager;
        viewPager.setHintViewDelegate(new LoopHintViewDelegate());
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before the rebuild so every page gets a fresh view from getView.
        mViewList.clear();
        super.notifyDataSetChanged();
        initPosition();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild every page on a data change.
        return POSITION_NONE;
    }

    /** Moves a pager that stands at the start into the middle of the loop. */
    public void initPosition() {
        int real = getRealCount();
        // Only a pager showing this adapter within its first real positions is moved.
        if (real > 1 && mViewPager.getViewPager().getAdapter() == this
                && mViewPager.getViewPager().getCurrentItem() < real) {
            int half = Integer.MAX_VALUE / 2;
            // With 5 pages: half is 1073741823, half % 5 is 3, so item 1073741820 shows page 0.
            mViewPager.getViewPager().setCurrentItem(half - half % real, false);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position % getRealCount();
        View itemView = findViewByPosition(container, realPosition);
        container.addView(itemView);
        return itemView;
    }

    private View findViewByPosition(ViewGroup container, int position) {
        for (View view : mViewList) {
            // A parentless view is detached, so the same real page showing twice gets two views.
            if (((int) view.getTag()) == position && view.getParent() == null) {
                return view;
            }
        }
        View view = getView(container, position);
        view.setTag(position);
        mViewList.add(view);
        return view;
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        // Zero or one page does not loop.
        return real <= 1 ? real : Integer.MAX_VALUE;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();
}
