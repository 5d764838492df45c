/*
 * Pages a fixed set of images loaded from URLs in a ViewPager. One ImageView per URL is created up
 * front, so each position always maps to the same view; instantiateItem adds that view and starts
 * its Glide load, and destroyItem removes it. Taps are reported through the PageClick callback
 * with the page position.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.common.AppContext;

public class IntroAdapter extends PagerAdapter {

    public final String[] imageUrls;
    public final ImageView[] imageViews;
    public PageClick pageClickListener;

    public IntroAdapter(Context context, String[] imageUrls) {
        this.imageUrls = imageUrls;
        // The view array matches the URL array in length; an empty URL array yields zero pages.
        imageViews = new ImageView[imageUrls.length];
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViews[i] = view;
        }

    }

    public void setPageClickListener(PageClick pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews[position]);
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ImageView imageView = imageViews[position];
        // Inserts the page at child index 0 of the container.
        container.addView(imageView, 0);
        // The load is bound to the application context, so it is not tied to the lifecycle of the
        // hosting screen.
        Glide.with(AppContext.getApplication())
                .load(imageUrls[position]).into(imageView);
        // The listener is set again each time the page is instantiated and captures that page's
        // position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(v, position);
                }
            }
        });
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the ImageView itself, so identity comparison
        // finds the page.
        return view == object;
    }

    public interface PageClick {
        void onPageClick(View v, int position);
    }
}
