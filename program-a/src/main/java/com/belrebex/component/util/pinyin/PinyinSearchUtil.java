package com.belrebex.component.util.pinyin;

import java.util.Locale;

/**
 * Index letters for names (letter bars, sorting).
 */
public class PinyinSearchUtil {

    /**
     * The upper-case first letter of a name, or "#" when the name does not start with a Latin
     * letter (no pinyin table is bundled).
     */
    public static String getPinYingFirst(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ROOT);
        }
        return "#";
    }
}
