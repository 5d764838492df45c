package com.belrebex.qoffice.biz.admin.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.protocol.entsrv.OrgExtraData;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The admin console's organization settings (watermark, industry) kept per organization, and
 * the department and membership changes it asks for.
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
            e.onNext(null);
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
                    return Completable.error(new AceException(-1, "department service missing"));
                });
    }

    /**
     * Leaving an organization is the server's to do (no client for it yet): the next sync would
     * bring the organization back, so nothing is changed locally.
     */
    public Completable exitContacts(long orgId) {
        return Completable.error(new AceException(-1, "exit service missing"));
    }
}
