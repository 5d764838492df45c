/*
 * Adds a page indicator to the carousel's bottom bar. The indicator is built by reflection from a
 * class the caller supplies. On each page change the base title binding runs first. Then the
 * indicator gets the position and item count and, if it is a ViewGroup, its child dots are
 * recoloured from the optional colour fields. Visibility and colours are kept in fields, so they
 * also reach an indicator created later.
 */
package com.quaralia.ui.widget.banner.lib.widget.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;

/**
 * Banner with a page indicator in its bottom bar; the indicator view is made from the indicator
 * class (a View with a (Context) constructor implementing {@link Indicator}).
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    /**
     * A view that shows which of count pages is current.
     */
    public interface Indicator {
        void setCurrent(int position, int count);
    }

    /**
     * Null until setIndicatorHolderClass has built an indicator.
     */
    protected View indicatorView;
    protected boolean indicatorEnabled = true;
    /** Dot colours of the current and the other pages; null keeps the indicator's own. */
    protected Integer indicatorSelectedColor;
    protected Integer indicatorUnselectedColor;

    public BaseIndicatorBanner(Context context) {
        super(context);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseIndicatorBanner(Context context, int relativeLayoutGravity) {
        super(context, relativeLayoutGravity);
    }

    public T setIndicatorHolderClass(Class<?> indicatorClass) {
        // The old indicator is removed first, so a second call replaces it rather than adding a
        // second one.
        if (indicatorView != null) {
            bottomBar.removeView(indicatorView);
        }
        try {
            // The class needs a public constructor taking only a Context. A reflective failure is
            // printed, and the chain still returns.
            indicatorView = (View) indicatorClass.getConstructor(Context.class).newInstance(context);
            bottomBar.addView(indicatorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            indicatorView.setVisibility(indicatorEnabled ? VISIBLE : GONE);
            // Syncs the new indicator with the page already shown instead of waiting for the next
            // page change.
            onPageChanged(viewPager.getCurrentItem());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return self();
    }

    public T setIndicatorEnabled(boolean enabled) {
        this.indicatorEnabled = enabled;
        if (indicatorView != null) {
            indicatorView.setVisibility(enabled ? VISIBLE : GONE);
        }
        return self();
    }

    public T setIndicatorSelectedColor(int color) {
        // Only stored. It takes effect on the next page change or on the next indicator creation.
        this.indicatorSelectedColor = color;
        return self();
    }

    public T setIndicatorUnselectedColor(int color) {
        this.indicatorUnselectedColor = color;
        return self();
    }

    @Override
    protected void onPageChanged(int position) {
        super.onPageChanged(position);
        // Only views that implement Indicator are updated and recoloured. Other views just sit in
        // the bar.
        if (indicatorView instanceof Indicator) {
            ((Indicator) indicatorView).setCurrent(position, dataList.size());
            applyIndicatorColors(position);
        }
    }

    /** Recolours the indicator's dots (children with a shape background) after setCurrent. */
    protected void applyIndicatorColors(int position) {
        if (!(indicatorView instanceof ViewGroup)) {
            return;
        }
        ViewGroup dots = (ViewGroup) indicatorView;
        // Child i is taken as the dot of page i. For example, with position 2 the third child gets
        // indicatorSelectedColor and every other child gets indicatorUnselectedColor.
        for (int i = 0; i < dots.getChildCount(); i++) {
            Integer color = i == position ? indicatorSelectedColor : indicatorUnselectedColor;
            Drawable background = dots.getChildAt(i).getBackground();
            // Children without a GradientDrawable background, or a null colour, keep the
            // indicator's own colours.
            if (color != null && background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(color);
            }
        }
    }
}
