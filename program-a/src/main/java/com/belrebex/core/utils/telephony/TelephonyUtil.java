package com.belrebex.core.utils.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * SIM card state of the phone.
 */
public class TelephonyUtil {

    public interface TelephonyStatus {
        /**
         * @param isDualSim     the phone has two SIM slots
         * @param isDualStandby two SIM cards are active
         */
        void onGetStatus(boolean isDualSim, boolean isDualStandby);
    }

    /** Reads the SIM slots and active cards and tells the callback at once. */
    public static void GetTelephonyStatus(Context context, TelephonyStatus status) {
        boolean isDualSim = false;
        boolean isDualStandby = false;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isDualSim = tm.getPhoneCount() > 1;
            }
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (sm != null) {
                isDualStandby = sm.getActiveSubscriptionInfoCount() > 1;
            }
        } catch (SecurityException e) {
            // without the phone-state permission the active cards are unknown
        }
        if (status != null) {
            status.onGetStatus(isDualSim, isDualStandby);
        }
    }
}
