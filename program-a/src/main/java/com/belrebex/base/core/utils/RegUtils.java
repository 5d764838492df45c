package com.belrebex.base.core.utils;

import java.util.regex.Pattern;

/**
 * Regular-expression checks on input text.
 */
public class RegUtils {

    /** True when the whole text matches the expression; null text never matches. */
    public static boolean match(String text, String regex) {
        return text != null && Pattern.matches(regex, text);
    }
}
