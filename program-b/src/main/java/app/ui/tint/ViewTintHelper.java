package app.ui.tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import d.v.a.i.h.a;

public class ViewTintHelper {

    /**
     * Returns the background only when it is of type a. Any other background, or none, gives null.
     */
    public static a getTintDrawable(View view) {
        Drawable background = view.getBackground();
        if (background instanceof a) {
            return (a) background;
        }
        return null;
    }

    /**
     * Without an a-typed background, the whole background is replaced by a plain color.
     */
    public static void setBackgroundTint(View view, int tintColor) {
        a tintDrawable = getTintDrawable(view);
        if (tintDrawable != null) {
            tintDrawable.c(ColorStateList.valueOf(tintColor));
        } else {
            view.setBackgroundColor(tintColor);
        }
    }
}
