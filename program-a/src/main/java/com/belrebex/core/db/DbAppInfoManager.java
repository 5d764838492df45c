package com.belrebex.core.db;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

import java.util.List;

/**
 * The apps of an organisation as the stored function table holds them.
 */
public class DbAppInfoManager {

    /** The app appId of organisation orgId, or null when the organisation has none. */
    public AppInfoVo query(long orgId, String appId) {
        List<FunctionEntity> list = DatabaseManager.getInstance().getDbFunctionManager().queryAll();
        if (list == null) {
            return null;
        }
        for (FunctionEntity entity : list) {
            if (entity.getOrgId() == orgId && String.valueOf(entity.getAppId()).equals(appId)) {
                AppInfoVo vo = new AppInfoVo();
                vo.setAppId(appId);
                vo.setName(entity.getAppName());
                vo.setOrgId(orgId);
                vo.setTarget(entity.getAction());
                return vo;
            }
        }
        return null;
    }
}
