/*
 * Mirrors the public methods of BCSaveManager, each delegating to its package-private form with
 * the bc_realauth_secondary file. That lets the two flows hold different names, tickets and
 * accounts at the same time. It adds one key of its own, verifyStartType, for which BCSaveManager
 * has no method.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.util;

import android.content.Context;

/**
 * What the secondary verification keeps between its pages: the values of {@link BCSaveManager},
 * in a preferences file of its own, and how the verification was started.
 */
public class BCSecondaryVeriSaveManager {

    /**
     * Must differ from BCSaveManager's file name, or the two flows would overwrite each other's
     * entries.
     */
    private static final String PREFS = "bc_realauth_secondary";

    public static void clearAllInfo(Context context) {
        // Wipes the secondary file only; the main store is left untouched.
        BCSaveManager.clearAllInfo(context, PREFS);
    }

    public static void saveIdCardAndPersonName(Context context, String idCardNo, String personName) {
        BCSaveManager.saveIdCardAndPersonName(context, PREFS, idCardNo, personName);
    }

    public static String getIdCardNo(Context context) {
        return BCSaveManager.getString(context, PREFS, "idCardNo");
    }

    public static String getPersonName(Context context) {
        return BCSaveManager.getString(context, PREFS, "personName");
    }

    public static void saveSSLCertific(Context context, boolean sslCertific) {
        BCSaveManager.saveSSLCertific(context, PREFS, sslCertific);
    }

    public static boolean getSSLCertific(Context context) {
        // Defaults to true like the main store but is read from this file, so a false saved in the
        // main store does not carry over.
        return BCSaveManager.getSSLCertific(context, PREFS);
    }

    public static void saveSessionTicket(Context context, String ticket) {
        BCSaveManager.putString(context, PREFS, "sessionTicket", ticket);
    }

    public static String getSessionTicks(Context context) {
        return BCSaveManager.getString(context, PREFS, "sessionTicket");
    }

    public static void saveUserID(Context context, String userId) {
        BCSaveManager.putString(context, PREFS, "userId", userId);
    }

    public static String getUSERIDNOS(Context context) {
        return BCSaveManager.getString(context, PREFS, "userId");
    }

    public static void saveDomainName(Context context, String domain) {
        BCSaveManager.putString(context, PREFS, "domain", domain);
    }

    public static String getDomain(Context context) {
        return BCSaveManager.getString(context, PREFS, "domain");
    }

    public static void saveVerifyStartType(Context context, String type) {
        BCSaveManager.putString(context, PREFS, "verifyStartType", type);
    }

    public static String getVerifyStartType(Context context) {
        // Unlike the other getters, a missing value reads as an empty string rather than null, so
        // callers can compare it without a null check. After clearAllInfo it reads as "" again.
        return BCSaveManager.prefs(context, PREFS).getString("verifyStartType", "");
    }
}
