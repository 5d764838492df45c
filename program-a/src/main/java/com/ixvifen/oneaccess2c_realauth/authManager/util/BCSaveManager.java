package com.ixvifen.oneaccess2c_realauth.authManager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the real-name flow keeps between its pages (account id, name, card number, domain, session
 * ticket, certificate flag), in its own preferences file.
 */
public class BCSaveManager {

    private static final String PREFS = "bc_realauth";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void clearAllInfo(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void saveIdCardAndPersonName(Context context, String idCardNo, String personName) {
        prefs(context).edit().putString("idCardNo", idCardNo).putString("personName", personName).apply();
    }

    public static String getIdCardNo(Context context) {
        return prefs(context).getString("idCardNo", null);
    }

    public static String getPersonName(Context context) {
        return prefs(context).getString("personName", null);
    }

    public static void saveSSLCertific(Context context, boolean sslCertific) {
        prefs(context).edit().putBoolean("sslCertific", sslCertific).apply();
    }

    public static boolean getSSLCertific(Context context) {
        return prefs(context).getBoolean("sslCertific", true);
    }

    public static void saveSessionTicket(Context context, String ticket) {
        prefs(context).edit().putString("sessionTicket", ticket).apply();
    }

    public static String getSessionTicks(Context context) {
        return prefs(context).getString("sessionTicket", null);
    }

    public static void saveUserID(Context context, String userId) {
        prefs(context).edit().putString("userId", userId).apply();
    }

    public static String getUSERIDNOS(Context context) {
        return prefs(context).getString("userId", null);
    }

    public static void saveDomainName(Context context, String domain) {
        prefs(context).edit().putString("domain", domain).apply();
    }

    public static String getDomain(Context context) {
        return prefs(context).getString("domain", null);
    }
}
