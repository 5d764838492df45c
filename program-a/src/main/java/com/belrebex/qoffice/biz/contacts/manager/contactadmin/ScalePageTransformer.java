package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The admin cards of the pager: the card in the middle full size, the ones beside it smaller.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = position < -1 || position > 1 ? MIN_SCALE
                : Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
