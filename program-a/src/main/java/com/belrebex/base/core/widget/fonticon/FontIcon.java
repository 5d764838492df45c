package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view that draws its text with the icon font (assets/fonts/iconfont.ttf), so a string of
 * icon code points shows as icons. The font is loaded once and shared.
 */
public class FontIcon extends AppCompatTextView {

    private static final String FONT_PATH = "fonts/iconfont.ttf";

    private static Typeface sTypeface;

    public FontIcon(Context context) {
        this(context, null);
    }

    public FontIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = getIconTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    public static synchronized Typeface getIconTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                // no font in the assets: the default typeface draws the text
                sTypeface = null;
            }
        }
        return sTypeface;
    }
}
