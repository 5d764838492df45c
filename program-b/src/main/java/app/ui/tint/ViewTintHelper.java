package app.ui.tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

public class ViewTintHelper {

    /**
     * Returns the background only when it is of type a. Any other background, or none, gives null.
     */
    public static QMUIRoundButtonDrawable getTintDrawable(View view) {
        Drawable background = view.getBackground();
        if (background instanceof QMUIRoundButtonDrawable) {
            return (QMUIRoundButtonDrawable) background;
        }
        return null;
    }

    /**
     * Without an a-typed background, the whole background is replaced by a plain color.
     */
    public static void setBackgroundTint(View view, int tintColor) {
        QMUIRoundButtonDrawable tintDrawable = getTintDrawable(view);
        if (tintDrawable != null) {
            tintDrawable.setBgData(ColorStateList.valueOf(tintColor));
        } else {
            view.setBackgroundColor(tintColor);
        }
    }

    /**
     * The background as a GradientDrawable (a shape or a QMUI round drawable), or null.
     */
    public static GradientDrawable getGradientDrawable(View view) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            return (GradientDrawable) background;
        }
        return null;
    }

    /**
     * Fills a shape background with the colour; other backgrounds get it as in setBackgroundTint.
     */
    public static void setSolidColor(View view, int color) {
        GradientDrawable drawable = getGradientDrawable(view);
        if (drawable != null) {
            drawable.setColor(color);
        } else {
            setBackgroundTint(view, color);
        }
    }

    /**
     * Tints an image view's picture, or any other view's background.
     */
    public static void setTint(View view, int color) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view.getBackground() != null) {
            view.getBackground().mutate().setTint(color);
        }
    }
}
