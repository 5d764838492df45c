package com.belrebex.base.core.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle backgrounds made in code.
 */
public class BackgroundDrawableUtils {

    /** A rectangle with the same radius (px) on every corner, filled with the colour. */
    public static GradientDrawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** As {@link #getDrawable(int, int)}, with a border of the width (px) and colour. */
    public static GradientDrawable getDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = getDrawable(radius, color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A rectangle with its own radius (px) on each corner: top left, top right, bottom right,
     * bottom left; a stroke width below 0 draws no border.
     */
    public static GradientDrawable getDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft,
                                               int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(color);
        if (strokeWidth >= 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * As above with the radii and stroke width in dp and colour resources; -1 as stroke width or
     * colour draws no border.
     */
    public static GradientDrawable getDrawable(Context context, int topLeft, int topRight, int bottomRight,
                                               int bottomLeft, int colorRes, int strokeWidth, int strokeColorRes) {
        float density = context.getResources().getDisplayMetrics().density;
        int stroke = strokeWidth == -1 || strokeColorRes == -1 ? -1 : (int) (strokeWidth * density + 0.5f);
        int strokeColor = strokeColorRes == -1 ? 0 : context.getResources().getColor(strokeColorRes);
        return getDrawable((int) (topLeft * density + 0.5f), (int) (topRight * density + 0.5f),
                (int) (bottomRight * density + 0.5f), (int) (bottomLeft * density + 0.5f),
                context.getResources().getColor(colorRes), stroke, strokeColor);
    }
}
