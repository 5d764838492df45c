/*
 * Keeps the background auto sign-in switch as one shared-preferences long. The singleton reads it
 * back as a string, and cancelAlarm turns it off by writing 0.
 */
package com.belrebex.qoffice.biz.sign;

import com.belrebex.base.core.utils.SharePrefsManager;

import io.reactivex.Completable;

/**
 * 后台自动打卡：开关存在 back_auto_sign_org_id（0 为关闭）
 */
public class AutoSignManager {

    private static final AutoSignManager INSTANCE = new AutoSignManager();

    public static AutoSignManager getInstance() {
        return INSTANCE;
    }

    /** 当前开启自动打卡的组织；未开启时为空串 */
    public String checkChecat() {
        // A missing key reads as 0, so a switch that was never set counts as off; an org id of 42
        // comes back as "42".
        long orgId = SharePrefsManager.getInstance().getLong("back_auto_sign_org_id", 0L);
        return orgId == 0 ? "" : String.valueOf(orgId);
    }

    /** 取该组织当天的排班（考勤服务不在本工程内：没有排班，不设提醒） */
    public Completable getDaysUserDuty(long orgId) {
        return Completable.complete();
    }

    public void cancelAlarm() {
        SharePrefsManager.getInstance().putLong("back_auto_sign_org_id", 0L);
    }
}
