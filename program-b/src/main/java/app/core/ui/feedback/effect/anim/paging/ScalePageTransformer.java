/*
 * ViewPager page transformer that shrinks pages toward 85% scale and fades them toward 90% opacity
 * as they move away from the centre. It also shifts each page sideways toward the centre to offset
 * the room lost by shrinking.
 */
package app.core.ui.feedback.effect.anim.paging;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ui.feedback.anim.compat.ViewPropertyCompat;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position >= -1 || position <= 1) {
            // Modify the default slide transition to shrink the page as well 修改默认滑动过渡以缩小页面
            final float height = page.getHeight();
            final float maxScale = 0.85f;
            // Clamped to 0.85..1: position 0.1 gives max(0.85, 0.9) = 0.9, and any |position| of
            // 0.15 or more gives 0.85.
            final float currentScaleFactor = Math.max(maxScale, 1 - Math.abs(position));
            final float scaleFactor = 1 - currentScaleFactor;
            final float scaleOffset = (height * scaleFactor) / 2f;
            final float translationY = (page.getWidth() * scaleFactor) / 2f;
            // Center vertically 垂直居中
            ViewPropertyCompat.setPivotY(page, height * 0.5f);
            // For a 1000x1000 page at position 0.1, scaleFactor 0.1 gives translationY 50 and
            // scaleOffset 50, so the shift is -50 + 25 = -25.
            if (position < 0) {
                ViewPropertyCompat.setTranslationX(page, translationY - scaleOffset / 2f);
            } else {
                ViewPropertyCompat.setTranslationX(page, -translationY + scaleOffset / 2f);
            }
            ViewPropertyCompat.setScaleX(page, currentScaleFactor);
            ViewPropertyCompat.setScaleY(page, currentScaleFactor);

            // 不透明性
            float opacityFactor = (currentScaleFactor - maxScale) / (1 - maxScale);
            // Maps scale 0.85..1 onto alpha 0.9..1; scale 0.9 gives factor 1/3 and alpha about
            // 0.933.
            ViewPropertyCompat.setAlpha(page, 0.9f + opacityFactor * (1 - 0.9f));
        }
    }
}
