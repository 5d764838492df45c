package com.belrebex.core.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Text with the chat's smileys: the "[name]" codes stay as written (no smiley images are bundled).
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
