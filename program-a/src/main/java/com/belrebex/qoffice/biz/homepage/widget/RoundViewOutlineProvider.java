/*
 * Supplies a rounded-rectangle outline the size of the view, using the radius in pixels as given.
 * The view is clipped to it only when it has clipToOutline turned on.
 */
package com.belrebex.qoffice.biz.homepage.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角裁剪
 */
public class RoundViewOutlineProvider extends ViewOutlineProvider {

    private final float mRadius;

    public RoundViewOutlineProvider(float radius) {
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
    }
}
