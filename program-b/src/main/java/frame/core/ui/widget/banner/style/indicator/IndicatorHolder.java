/*
 * Draws one round dot per banner page, 6 dp wide with half a dot of left margin, in a horizontal
 * row.
 */
package frame.core.ui.widget.banner.style.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.ui.widget.banner.lib.widget.banner.BaseIndicatorBanner;

/**
 * Dot indicator of the banners: one dot per page, the current one white, the others translucent.
 */
public class IndicatorHolder extends LinearLayout implements BaseIndicatorBanner.Indicator {

    public IndicatorHolder(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setCurrent(int position, int count) {
        // Grows or shrinks the row until it holds exactly count children, then repaints them all.
        // Only index position is opaque white, so a position outside 0..count-1 leaves every dot
        // translucent, and a count of 0 empties the row.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        while (getChildCount() < count) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            addView(dot, params);
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x66FFFFFF);
            getChildAt(i).setBackground(dot);
        }
    }
}
