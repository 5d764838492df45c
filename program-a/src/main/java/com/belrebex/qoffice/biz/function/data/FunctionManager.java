package com.belrebex.qoffice.biz.function.data;

import android.content.Context;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.baasappclient.BaasAppDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台应用：从应用中心拉取分组和应用，应用存入本地数据库，分组存入本地缓存
 */
public class FunctionManager extends BaseManager {
    private static FunctionManager instance;

    private FunctionManager() {

    }

    public static FunctionManager getInstance() {
        if (instance == null) {
            synchronized (FunctionManager.class) {
                if (instance == null) {
                    instance = new FunctionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前组织的全部应用分组，并刷新本地应用库
     */
    public Observable<List<FunctionGroup>> getAllFunctions() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        return AppCenterApiWrapper.getInstance().getAllFunctions(orgId).map(container -> {
            List<FunctionEntity> entities = new ArrayList<>();
            for (BaasAppDetail appDetail : container.getSecond()) {
                entities.add(FunctionMapper.INSTANCE.voToDb(FunctionMapper.INSTANCE.ace2Vo(appDetail), orgId));
            }
            DatabaseManager.getInstance().getDbFunctionManager().refresh(entities, orgId);
            List<FunctionGroup> groups = FunctionMapper.INSTANCE.ace2GroupList(container.getFirst());
            SharePrefsManager.getInstance().setBean("function_group_list" + orgId, groups);
            return groups;
        });
    }

    /**
     * 获取卡包信息。卡包由小程序SDK管理，本工程的应用中心没有卡包接口
     */
    public void getAllMiniCards(Context context) {
    }
}
