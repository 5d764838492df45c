/*
 * Standalone string helpers: URL-encoding wide characters, two-digit formatting, extracting text
 * between markers, a numeric check, lenient int conversion, reversal, English uppercasing and
 * repeated prefix/suffix trimming. None keep state, and several return a default instead of
 * throwing.
 */
package app.common2;

import android.text.TextUtils;

import app.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 将字符串中非ASCII字符编码，比如中文。并替换原字符串
     */
    public static String urlEncodeNonAscii(String name) {
        String strNew = name;
        try {
            // The character class matches chars above \xff, so ASCII and Latin-1 are left alone.
            // Each match has all its occurrences replaced by its UTF-8 percent form, e.g. "a中"
            // becomes "a%E4%B8%AD".
            String zz = "[^\\x00-\\xff]";
            Pattern pattern = Pattern.compile(zz);
            Matcher matcher = pattern.matcher(name);
            while (matcher.find()) {
                String tempa = matcher.group();
                strNew = strNew.replaceAll(tempa, URLEncoder.encode(tempa, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return strNew;
    }

    /**
     * 格式化两位数字符串。
     */
    public static String formatTwoDigits(Number num) {
        long number = num.longValue();
        // The sign is dropped and only the last two digits are kept. For example, -7 gives "07"
        // and 1234 gives "34".
        if (number < 0) {
            number = -number;
        }
        if (number >= 100) {
            number = number % 100;
        }
        if (number >= 10) {
            return number + "";
        } else {
            return "0" + number;
        }
    }

    /***
     * Search substring between two strings
     *
     * @return value between a and b, return error string(empty) where there have any exception
     */
    public static String substringBetween(String value, String a, String b) {
        String result = "";
        try {
            // The first occurrences of a and b are found independently, so b must appear after a;
            // otherwise substring throws and "" is returned. Example: ("x[12]y", "[", "]") gives
            // aPos 1 and bPos 4, so substring(2, 4) returns "12".
            int aPos = value.indexOf(a);
            int bPos = value.indexOf(b);
            result = value.substring(aPos + a.length(), bPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isNumeric(String str) {
        Logger.logDebug(() -> "update check " + str);
        if (str == null) {
            return false;
        }
        // The digit part may be empty, so "", "-" and "+" all match, while "12a" does not.
        return Pattern.compile("^[-+]?[0-9]*").matcher(str).matches();
    }

    public static int toInt(Object value) {
        return toIntOrDefault(value, 0);

    }

    /**
     * Integer, Short and Boolean convert directly, and Double and Float truncate toward zero.
     * Strings are parsed, and an unparsable string gives the default. A Long converts only when it
     * is at most Integer.MAX_VALUE and parses, so 5L gives 5 while 3000000000L keeps the default.
     * Any other type keeps the default.
     */
    public static int toIntOrDefault(Object value, int defaultValue) {
        int result = defaultValue;
        try {
            if (value != null) {
                if (value instanceof Integer) {
                    result = (int)value;
                } else if (value instanceof Double) {
                    result = (int)(double)value;
                } else if (value instanceof CharSequence) {
                    result = Integer.parseInt(value.toString());
                } else if (value instanceof Long) {
                    if ((long)value <= Integer.MAX_VALUE) {
                        result = Integer.parseInt(value + "");
                    }
                } else if (value instanceof Float) {
                    result = (int)(float)value;
                } else if (value instanceof Boolean) {
                    result = (boolean)value ? 1 : 0;
                } else if (value instanceof Short) {
                    result = (short)value;
                }
            }
        } catch (Exception e) {
            // 转换失败时返回默认值
        }
        return result;
    }

    public static String reverseString(String string) {
        StringBuilder sb = new StringBuilder(string);
        return sb.reverse().toString();
    }

    /**
     * 字符串转大写后返回，仅限英文
     */
    public static String toUpperCaseEnglish(String text) {
        // A null or empty text is returned unchanged. Locale.ENGLISH avoids locale-specific case
        // rules such as Turkish dotted i.
        return !TextUtils.isEmpty(text) ? text.toUpperCase(Locale.ENGLISH) : text;
    }

    /**
     * 去除字符串前后特定子串
     *
     * @param source    源字符串.
     * @param trimParam 要去除的子串.
     */
    public static String trimPrefixAndSuffix(String source, String trimParam) {
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(trimParam)) {
            // Repeated occurrences are removed at each end, e.g. ("--a--", "-") gives "a". The
            // loops end because trimParam is non-empty.
            while (source.startsWith(trimParam)) {
                source = source.substring(trimParam.length());
            }
            while (source.endsWith(trimParam)) {
                source = source.substring(0, source.length() - trimParam.length());
            }
        }
        return source;
    }
}
