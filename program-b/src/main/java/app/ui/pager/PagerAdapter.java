/*
 * Adapts a list of Page objects to a ViewPager. instantiateItem asks the page at a position for
 * its view, adds that view to the container and returns the view itself as the item key, and
 * destroyItem removes the same view again. Because the key is the view, isViewFromObject is a
 * plain identity test. The pages list is public and its size is read on every count, so a caller
 * that changes it should call notifyDataSetChanged.
 */
package app.ui.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 分页标签说明
 *
 */

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * 分页数据
     */
    public List<Page> pages;

    /**
     * @param pages 数据集合，必须继承自Page,或者是View
     */
    public PagerAdapter(@NonNull List<Page> pages) {
        this.pages = pages;
    }

    public List<Page> getPages() {
        return pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (pages.get(position) != null) {
            container.removeView(pages.get(position).getView());
        } else if (pages.get(position) instanceof View) {
            container.removeView((View) pages.get(position));
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        if (pages != null) {
            return pages.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        if (pages.get(position) != null) {
            view = pages.get(position).getView();
        } else if (pages.get(position) instanceof View) {
            view = (View) pages.get(position);
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }


    /**
     * 分页说明
     */
    public interface Page {
        /**
         * 获取分页视图。
         *
         * @return 分页视图
         */
        View getView();
    }
}
