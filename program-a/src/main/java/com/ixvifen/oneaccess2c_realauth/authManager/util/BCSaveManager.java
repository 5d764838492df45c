/*
 * Each public method writes or reads one key of the bc_realauth file through a package-private
 * form that takes a file name. BCSecondaryVeriSaveManager calls those same forms with its own
 * file, so both stores share key names but never values. Writes use apply: the new value is
 * visible in memory at once and reaches disk later.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the real-name flow keeps between its pages (account id, name, card number, domain, session
 * ticket, certificate flag), in its own preferences file. The secondary verification keeps the same
 * values in a file of its own through the package-private forms that take the file name.
 */
public class BCSaveManager {

    /**
     * This is the main store's file name. Changing it would leave values already saved under the
     * old name unread.
     */
    private static final String PREFS = "bc_realauth";

    static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void clearAllInfo(Context context) {
        clearAllInfo(context, PREFS);
    }

    static void clearAllInfo(Context context, String file) {
        // Removes every key of the given file, the certificate flag included, which then reads as
        // true again.
        prefs(context, file).edit().clear().apply();
    }

    public static void saveIdCardAndPersonName(Context context, String idCardNo, String personName) {
        saveIdCardAndPersonName(context, PREFS, idCardNo, personName);
    }

    static void saveIdCardAndPersonName(Context context, String file, String idCardNo, String personName) {
        // Both keys go into one edit, so they are applied together.
        prefs(context, file).edit().putString("idCardNo", idCardNo).putString("personName", personName).apply();
    }

    public static String getIdCardNo(Context context) {
        return getString(context, PREFS, "idCardNo");
    }

    public static String getPersonName(Context context) {
        return getString(context, PREFS, "personName");
    }

    public static void saveSSLCertific(Context context, boolean sslCertific) {
        saveSSLCertific(context, PREFS, sslCertific);
    }

    static void saveSSLCertific(Context context, String file, boolean sslCertific) {
        prefs(context, file).edit().putBoolean("sslCertific", sslCertific).apply();
    }

    public static boolean getSSLCertific(Context context) {
        return getSSLCertific(context, PREFS);
    }

    static boolean getSSLCertific(Context context, String file) {
        // A missing key reads as true, so the flag counts as set until something saves false.
        return prefs(context, file).getBoolean("sslCertific", true);
    }

    public static void saveSessionTicket(Context context, String ticket) {
        putString(context, PREFS, "sessionTicket", ticket);
    }

    public static String getSessionTicks(Context context) {
        return getString(context, PREFS, "sessionTicket");
    }

    public static void saveUserID(Context context, String userId) {
        putString(context, PREFS, "userId", userId);
    }

    public static String getUSERIDNOS(Context context) {
        return getString(context, PREFS, "userId");
    }

    public static void saveDomainName(Context context, String domain) {
        putString(context, PREFS, "domain", domain);
    }

    public static String getDomain(Context context) {
        return getString(context, PREFS, "domain");
    }

    static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    static String getString(Context context, String file, String key) {
        // A missing key reads as null, never as an empty string. Callers such as the starter pass
        // that null on unchanged.
        return prefs(context, file).getString(key, null);
    }
}
