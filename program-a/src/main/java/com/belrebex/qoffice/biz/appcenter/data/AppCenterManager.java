package com.belrebex.qoffice.biz.appcenter.data;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

/**
 * The apps of the current organisation, as the local function table holds them.
 */
public class AppCenterManager {

    /**
     * True when the current organisation has the app appId.
     */
    public boolean haveApp(String appId) {
        List<FunctionEntity> list = DatabaseManager.getInstance().getDbFunctionManager().queryAll();
        if (list == null) {
            return false;
        }
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        for (FunctionEntity entity : list) {
            if (entity.getOrgId() == orgId && String.valueOf(entity.getAppId()).equals(appId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app appId of the current organisation, or null when it has none.
     */
    public AppInfoVo getAppInfo(String appId) {
        return DatabaseManager.getInstance().getDbAppInfoManager().query(AccountManager.getInstance().getCurrentOrgId(), appId);
    }

    private final java.util.Map<String, AppInfoVo> mWorkMap = new java.util.HashMap<>();
    private final java.util.Map<String, Integer> mAppDots = new java.util.HashMap<>();

    /**
     * The apps the portal's app cards show, by app id (kept for lookups while the portal is open).
     */
    public void refreshWorkMap(List<AppInfoVo> apps) {
        mWorkMap.clear();
        if (apps != null) {
            for (AppInfoVo app : apps) {
                mWorkMap.put(app.getAppId(), app);
            }
        }
    }

    /**
     * The red-dot count an app shows on its icon in the organisation.
     */
    public void setAppDotVisibility(String appId, long orgId, int count, boolean refresh) {
        mAppDots.put(orgId + "_" + appId, count);
    }
}
