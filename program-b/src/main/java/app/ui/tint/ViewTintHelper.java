package app.ui.tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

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
}
