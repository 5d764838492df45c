/*
 * Converts Chinese text to pinyin with pinyin4j, either as initials only or as full syllables
 * without tones. Both methods walk the string one char at a time, passing some ASCII chars through
 * and looking up the rest. When a character has several readings, the first one returned is used.
 */
package app.common2;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

/**
 * 拼音工具类
 *
 */
public class PinyinUtils {

    /**
     * 汉字转换首字母
     */
    public static String toInitials(String chinese) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = chinese.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : chars) {
            // Chars above 128 are looked up, and those with no reading are dropped. Other chars
            // are kept, then \W removal strips spaces and punctuation. Example: "张三 A-1" becomes
            // "zs A-1", then "zsA1".
            if (c > 128) {
                try {
                    String[] result = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (result != null && result.length > 0) {
                        stringBuilder.append(result[0].charAt(0));
                    }
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                stringBuilder.append(c);
            }
        }
        String pinyinName = stringBuilder.toString();
        pinyinName = pinyinName.replaceAll("\\W", "").trim();
        return pinyinName;
    }

    /**
     * 汉字转换拼音
     */
    public static String toPinyin(String chinese) {
        // The input is lowercased first, so only a–z and digits pass through unchanged. Other
        // chars use the default format, which ends each reading with a tone digit that substring
        // removes: '中' gives "zhong1", then "zhong". A null result or any exception keeps the
        // original char.
        char[] chars = chinese.toLowerCase().toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (char c : chars) {
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                stringBuilder.append(c);
            } else {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
                    // 去掉末尾的声调数字
                    stringBuilder.append(pinyin[0].substring(0, pinyin[0].length() - 1));
                } catch (Exception e) {
                    stringBuilder.append(c);
                }
            }
        }
        return stringBuilder.toString();
    }
}
