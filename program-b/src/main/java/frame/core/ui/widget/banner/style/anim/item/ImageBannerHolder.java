package frame.core.ui.widget.banner.style.anim.item;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page animation of the image banner: the page leaving fades and shrinks a little while the next
 * one slides in.
 */
public class ImageBannerHolder implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        page.setAlpha(1 - Math.abs(position) * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
