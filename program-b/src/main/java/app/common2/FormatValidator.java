package app.common2;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of user-entered formats (mobile, telephone, e-mail, numbers, URLs) and the masked forms
 * shown for personal data. The "kinds" are the masked formats in display order: first a mobile
 * number, second an e-mail address, third a telephone number.
 */
public class FormatValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    private static boolean matches(Pattern pattern, String text) {
        return !TextUtils.isEmpty(text) && pattern.matcher(text).matches();
    }

    public static boolean isMobile(String text) {
        return matches(MOBILE, text);
    }

    public static boolean isPhoneNumber(String text) {
        return isMobile(text);
    }

    public static boolean isValidPhone(String text) {
        return isMobile(text);
    }

    public static boolean isTelephone(String text) {
        return matches(TELEPHONE, text);
    }

    public static boolean isEmail(String text) {
        return matches(EMAIL, text);
    }

    /**
     * A decimal number, possibly negative or with a fraction.
     */
    public static boolean isNumber(String text) {
        return matches(NUMBER, text);
    }

    /**
     * Digits only (a page index, a count).
     */
    public static boolean isNumeric(String text) {
        return matches(DIGITS, text);
    }

    public static boolean isValid(String text) {
        return isNumeric(text);
    }

    public static boolean isValidUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Uri uri = Uri.parse(text);
        return uri.getScheme() != null && uri.getHost() != null
                && (uri.getScheme().equals("http") || uri.getScheme().equals("https"));
    }

    /**
     * A broker address such as tcp://host:1883 or ssl://host:8883.
     */
    public static boolean isValidUri(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Uri uri = Uri.parse(text);
        return uri.getScheme() != null && uri.getHost() != null && uri.getPort() > 0;
    }

    /**
     * 138****5678
     */
    public static String encryptMobile(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * a***@example.com: the first character of the name stays.
     */
    public static String encryptEmail(String email) {
        int at = email.indexOf('@');
        return email.charAt(0) + "***" + email.substring(at);
    }

    /**
     * 0512-****5678: the area code and the last four digits stay.
     */
    public static String encryptTelephone(String telephone) {
        int dash = telephone.indexOf('-');
        String head = dash > 0 ? telephone.substring(0, dash + 1) : "";
        return head + "****" + telephone.substring(telephone.length() - 4);
    }

    public static boolean isFirstKind(String text) {
        return isMobile(text);
    }

    public static String convertFirstKind(String text) {
        return encryptMobile(text);
    }

    public static boolean isSecondKind(String text) {
        return isEmail(text);
    }

    public static String convertSecondKind(String text) {
        return encryptEmail(text);
    }

    public static boolean isThirdKind(String text) {
        return isTelephone(text);
    }

    public static String convertThirdKind(String text) {
        return encryptTelephone(text);
    }
}
