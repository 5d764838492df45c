/*
 * Supplies the guide ViewPager with one centre-cropped, full-size ImageView per image resource.
 * The views are created once in the constructor, so each position always maps to the same view.
 * instantiateItem attaches that view and loads its resource with Glide, and destroyItem detaches
 * it again.
 */
package com.quaralia.app.v820.openbox.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;

@Deprecated
public class GuideAdapter extends PagerAdapter {

    public Context context;
    public final int[] imageIds;
    public final ImageView[] imageViews;


    public GuideAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        // The view array has the same length as imageIds, so any position below getCount indexes
        // both arrays.
        this.imageViews = new ImageView[imageIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.imageViews[i] = imageView;
        }
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = imageViews[position];
        container.addView(imageView, 0);
        // The same placeholder image covers both the loading case and the failure case.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_init_bg)
                .error(R.mipmap.img_init_bg);
        Glide.with(context).load(imageIds[position]).apply(options).into(imageView);
        return imageView;
    }
}
