/*
 * Loads the current organisation's app groups from the app center and keeps local copies. Apps go
 * to the database through refresh with the organisation id, and the group tree goes to shared
 * preferences under a key ending in that id. getAllMiniCards runs getAllFunctions first, so the
 * card table is rebuilt from the app rows just written. collectApps flattens a group tree and is
 * also called by EditToolsPresenter.
 */
package com.belrebex.qoffice.biz.function.data;

import android.content.Context;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.baasappclient.BaasAppDetail;
import com.belrebex.protocol.baasappclient.BaasGroupApp;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.function.model.SmallAppVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作台应用：从应用中心拉取分组和应用，应用存入本地数据库，分组存入本地缓存
 */
public class FunctionManager extends BaseManager {
    private static FunctionManager instance;

    private FunctionManager() {

    }

    /**
     * Creates the single shared instance on the first call.
     */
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
        // The org id is read once when the call is made, so every row and preference key written
        // by this pipeline uses that id, even if the organisation changes meanwhile.
        return AppCenterApiWrapper.getInstance().getAllFunctions(orgId).map(container -> {
            // 本地应用库存该组织的全部应用（各分组的应用和我的应用），按应用编号去重
            Map<Integer, FunctionEntity> apps = new LinkedHashMap<>();
            // Starts with the container's second list and then appends every app in the first
            // list's group tree. When an id appears in both, the copy from the second list is the
            // one kept.
            List<BaasAppDetail> details = new ArrayList<>(container.getSecond());
            collectApps(container.getFirst(), details);
            for (BaasAppDetail appDetail : details) {
                FunctionEntity entity = FunctionMapper.INSTANCE.voToDb(FunctionMapper.INSTANCE.ace2Vo(appDetail), orgId);
                // Only the first entity per app id is kept, and LinkedHashMap keeps insertion
                // order. For example, ids 5, 7, 5 store two rows, 5 then 7.
                if (!apps.containsKey(entity.getAppId())) {
                    apps.put(entity.getAppId(), entity);
                }
            }
            List<FunctionEntity> entities = new ArrayList<>(apps.values());
            DatabaseManager.getInstance().getDbFunctionManager().refresh(entities, orgId);
            List<FunctionGroup> groups = FunctionMapper.INSTANCE.ace2GroupList(container.getFirst());
            // The stored value is the mapped tree with nested groups, not the flattened list
            // written to the database.
            SharePrefsManager.getInstance().setBean("function_group_list" + orgId, groups);
            return groups;
        });
    }

    /**
     * Works depth-first: a group's own apps are added before those of its child groups. A null
     * group list or app list at any level is skipped.
     */
    public static void collectApps(List<BaasGroupApp> groups, List<BaasAppDetail> out) {
        if (groups == null) {
            return;
        }
        for (BaasGroupApp group : groups) {
            if (group.getAppList() != null) {
                out.addAll(group.getAppList());
            }
            collectApps(group.getGroupList(), out);
        }
    }

    /**
     * 获取卡包信息：当前组织可用的小程序（带小程序包信息的微应用）存入本地卡包表，供卡片和搜索使用
     */
    public void getAllMiniCards(Context context) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // The result is only logged, and a failure at any step goes to the error log.
        getAllFunctions()
                .map(groups -> {
                    // getAllFunctions has stored the organisation's apps, one row each
                    List<SmallAppEntity> cards = new ArrayList<>();
                    DaoSession session = DatabaseManager.getInstance().getDaoSession();
                    // Without a session nothing is written and the count is 0.
                    if (session != null) {
                        for (FunctionEntity entity : DatabaseManager.getInstance().getDbFunctionManager().getFunctionByType(1, orgId)) {
                            FunctionDetail detail = FunctionMapper.INSTANCE.dbToVo(entity);
                            SmallAppVo smallApp = detail.getSmallApp();
                            if (smallApp != null) {
                                cards.add(new SmallAppEntity(null, detail.getAppId(), detail.getAppName(),
                                        smallApp.getDownloadUrl(), detail.getIconUrl(), smallApp.getVersion(), smallApp.getSecret(),
                                        null, null, 0, null));
                            }
                        }
                        // The whole table is cleared before the new cards are inserted in one
                        // transaction. Only type 1 apps with small-app package info become cards.
                        session.getSmallAppEntityDao().deleteAll();
                        session.getSmallAppEntityDao().insertInTx(cards);
                    }
                    return cards.size();
                })
                .compose(TransformUtils.schedule())
                .subscribe(count -> LogUtil.releasePrint("minisdk===", "getAllMiniCards " + count),
                        throwable -> LogUtil.releasePrint("minisdk===", "getAllMiniCards failed " + throwable));
    }
}
