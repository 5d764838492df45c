package com.belrebex.qoffice.biz.admin.data;

import android.text.TextUtils;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.protocol.entsrv.OrgExtraData;
import com.belrebex.protocol.orgstruct.OrgAdminClient;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;

import java.util.List;

/**
 * The admin console's organization settings (watermark, industry) kept per organization, and
 * the changes it asks the server for (OrgAdminClient): members, departments, the organization's
 * name, logo and settings. After a change of members, departments or name the contacts are synced
 * again and the screens told.
 */
public class AdminManager {

    private static final String KEY_WATERMARK = "admin_watermark_";
    private static final String KEY_INDUSTRY = "admin_industry_";

    /**
     * 1 when the watermark is on, 0 otherwise.
     */
    public Observable<Integer> getSetupDetail(long orgId) {
        return Observable.fromCallable(() -> SharePrefsManager.getInstance().getBoolean(KEY_WATERMARK + orgId, false) ? 1 : 0);
    }

    public Observable<Void> setWatermark(long orgId, boolean isOn) {
        return Observable.create(e -> {
            SharePrefsManager.getInstance().putBoolean(KEY_WATERMARK + orgId, isOn);
            e.onComplete();
        });
    }

    public Completable setIndustry(long orgId, String industryCode) {
        return Completable.fromAction(() -> SharePrefsManager.getInstance().putString(KEY_INDUSTRY + orgId, industryCode));
    }

    public Observable<OrgExtraData> getOrgExtra(long orgId) {
        return Observable.fromCallable(() -> {
            OrgExtraData data = new OrgExtraData();
            data.setIndustryName(SharePrefsManager.getInstance().getString(KEY_INDUSTRY + orgId, ""));
            return data;
        });
    }

    /**
     * Refused while the department has members or sub-departments.
     */
    public Completable delDept(long orgId, long deptId) {
        return ServiceManager.getInstance().getContactManager().queryOrgItems(orgId, deptId)
                .flatMapCompletable(items -> {
                    if (!items.userVoList.isEmpty() || !items.branchVoList.isEmpty()) {
                        return Completable.error(new AceException(-1, "请删除部门下面的人员"));
                    }
                    return change(() -> OrgAdminClient.get().removeDepartment(orgId, deptId), new EventOnUpdateDeptment());
                });
    }

    /** Settings of the organization the admin switches (HidePhoneActivity, ChatConfigActivity). */
    public static final String SETTING_HIDE_PHONE = "hidePhone";
    public static final String SETTING_ORG_GROUP = "orgGroup";
    public static final String SETTING_GROUP_BY_ADMIN = "groupByAdmin";

    /** The server's change, then a fresh sync of the contacts, then the event for the screens. */
    private static Completable change(Action call, Object event) {
        return Completable.fromAction(call).andThen(Completable.fromAction(() -> {
            ServiceManager.getInstance().getContactManager().doSync(false);
            EventBus.getDefault().post(event);
        }));
    }

    /** Department ids as the server takes them: "2001,2003". */
    private static String ids(List<Long> deptIds) {
        return TextUtils.join(",", deptIds);
    }

    public Completable addUser(long orgId, List<Long> deptIds, String name, String phone, String title, String virtualCode) {
        return change(() -> OrgAdminClient.get().addMember(orgId, ids(deptIds), name, phone, title, virtualCode),
                new EventOnUpdateDeptment());
    }

    public Completable editUser(long orgId, long uid, List<Long> deptIds, String name, String phone, String title, String virtualCode) {
        return change(() -> OrgAdminClient.get().updateMember(orgId, uid, ids(deptIds), name, phone, title, virtualCode),
                new EventUserInfoChange());
    }

    public Completable delUser(long orgId, long uid) {
        EventUserInfoChange event = new EventUserInfoChange();
        event.isDel = true;
        return change(() -> OrgAdminClient.get().removeMember(orgId, uid), event);
    }

    public Completable addDept(long orgId, long parentId, String name) {
        return change(() -> OrgAdminClient.get().addDepartment(orgId, parentId, name), new EventOnUpdateDeptment());
    }

    public Completable editDept(long orgId, long deptId, String name) {
        return change(() -> OrgAdminClient.get().updateDepartment(orgId, deptId, name), new EventOnUpdateDeptment());
    }

    public Completable setOrgName(long orgId, String name) {
        return change(() -> OrgAdminClient.get().setOrgName(orgId, name), new EventOrgUpdated());
    }

    public Completable setOrgLogo(long orgId, byte[] png) {
        return Completable.fromAction(() -> OrgAdminClient.get().setOrgLogo(orgId, png));
    }

    /** Empty when the organization has no logo. */
    public Observable<byte[]> getOrgLogo(long orgId) {
        return Observable.fromCallable(() -> OrgAdminClient.get().getOrgLogo(orgId));
    }

    public Observable<Boolean> getSwitch(long orgId, String key) {
        return Observable.fromCallable(() -> "1".equals(OrgAdminClient.get().getOrgSetting(orgId, key)));
    }

    public Completable setSwitch(long orgId, String key, boolean isOn) {
        return Completable.fromAction(() -> OrgAdminClient.get().setOrgSetting(orgId, key, isOn ? "1" : "0"));
    }

    /**
     * Leaving an organization is the server's to do (no client for it yet): the next sync would
     * bring the organization back, so nothing is changed locally.
     */
    public Completable exitContacts(long orgId) {
        return Completable.error(new AceException(-1, "exit service missing"));
    }
}
