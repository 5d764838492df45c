package com.belrebex.base.core.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * String checks and helpers.
 */
public class StringUtils {

    /** Null, empty, or the text "null". */
    public static boolean isNull(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /**
     * The first {@code length} characters in {@code headColor}, the rest in {@code tailColor}.
     */
    public static CharSequence colorString(String text, int length, int headColor, int tailColor) {
        SpannableString span = new SpannableString(text);
        int split = Math.min(Math.max(length, 0), text.length());
        span.setSpan(new ForegroundColorSpan(headColor), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(tailColor), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The headers as a map of name to value (the last value of a repeated name). */
    public static Map<String, String> toMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                map.put(headers.name(i), headers.value(i));
            }
        }
        return map;
    }
}
