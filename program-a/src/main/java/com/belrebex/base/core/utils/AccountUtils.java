package com.belrebex.base.core.utils;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.login.data.AccountManager;

/**
 * The signed-in account as the base screens see it: who is logged in and whether the organization
 * shows a watermark over a group of screens ("all", "im", "businessList", "file").
 */
public class AccountUtils {

    private static final String KEY_WATER_PREFIX = "watermark_";

    private static volatile AccountUtils sInstance;

    public static AccountUtils getInstance() {
        if (sInstance == null) {
            synchronized (AccountUtils.class) {
                if (sInstance == null) {
                    sInstance = new AccountUtils();
                }
            }
        }
        return sInstance;
    }

    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    public String getName() {
        return AccountManager.getInstance().getName();
    }

    public String getPhone() {
        return AccountManager.getInstance().getPhone();
    }

    /**
     * Id of this login as the server knows it: the user id.
     */
    public long getLoginId() {
        String uid = getUserId();
        try {
            return TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whether the watermark is on for this group of screens, or for all screens.
     */
    public boolean isSystemShowWater(String group) {
        if (!AccountManager.getInstance().isRealLogin()) {
            return false;
        }
        SharePrefsManager prefs = SharePrefsManager.getInstance();
        String orgKey = KEY_WATER_PREFIX + AccountManager.getInstance().getCurrentOrgId() + "_";
        return prefs.getBoolean(orgKey + "all", false)
                || (group != null && prefs.getBoolean(orgKey + group, false));
    }

    /**
     * Text of the watermark: the user's name and the last four digits of the phone number.
     */
    public String getWatermark(String type) {
        String name = getName() == null ? "" : getName();
        String phone = getPhone();
        if (!TextUtils.isEmpty(phone) && phone.length() >= 4) {
            return name + phone.substring(phone.length() - 4);
        }
        return name;
    }
}
