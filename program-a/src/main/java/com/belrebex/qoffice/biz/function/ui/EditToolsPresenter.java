/*
 * Feeds the common-apps editor. loadTools fetches the current common apps and the organisation's
 * groups and splits them into two de-duplicated lists, while saveTools and revertTools send
 * changes to the app center. Each call is added to mSubscription and reports through a Callback
 * once the shared scheduling transformer has applied.
 */
package com.belrebex.qoffice.biz.function.ui;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.protocol.baasappclient.BaasAppDetail;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.function.data.FunctionManager;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑常用应用页的 presenter：常用应用（我的应用）和其余可添加的应用来自应用中心，保存和恢复默认也交给应用中心。
 * 门户卡片的应用编辑（EditCustomAppActivity）的结果存在本地，由页面自己保存，不经过这里。
 */
public class EditToolsPresenter extends BaseRxPresenter {

    /**
     * 常用应用和其余应用（组织各分组里不在常用中的应用，按应用编号去重）
     */
    public void loadTools(Callback<TwoContainer<List<FunctionDetail>, List<FunctionDetail>>> callback) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        mSubscription.add(AppCenterApiWrapper.getInstance().getAllFunctions(orgId)
                .map(container -> {
                    List<FunctionDetail> common = new ArrayList<>();
                    // The common list keeps response order but drops repeated ids, keeping the
                    // first copy.
                    for (BaasAppDetail detail : container.getSecond()) {
                        addOnce(common, FunctionMapper.INSTANCE.ace2Vo(detail));
                    }
                    List<BaasAppDetail> all = new ArrayList<>();
                    FunctionManager.collectApps(container.getFirst(), all);
                    List<FunctionDetail> others = new ArrayList<>();
                    for (BaasAppDetail detail : all) {
                        FunctionDetail app = FunctionMapper.INSTANCE.ace2Vo(detail);
                        // Apps already in common are left out, and addOnce drops repeats. For
                        // example, if common holds 3 and the groups list 3, 8, 8, others becomes
                        // just 8.
                        if (indexOf(common, app.getAppId()) < 0) {
                            addOnce(others, app);
                        }
                    }
                    return TwoContainer.zip(common, others);
                })
                .compose(TransformUtils.schedule())
                .subscribe(callback::processData, callback::processError));
    }

    /**
     * Both helpers search linearly by app id, so de-duplication grows with the square of list
     * length.
     */
    private static void addOnce(List<FunctionDetail> list, FunctionDetail app) {
        if (indexOf(list, app.getAppId()) < 0) {
            list.add(app);
        }
    }

    private static int indexOf(List<FunctionDetail> list, int appId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAppId() == appId) {
                return i;
            }
        }
        return -1;
    }

    /** 按顺序保存常用应用 */
    public void saveTools(List<FunctionDetail> common, Callback<Boolean> callback) {
        // The ids follow the order of common, so the caller's list order is what gets saved; an
        // empty list sends no ids.
        ArrayList<Long> ids = new ArrayList<>();
        for (FunctionDetail detail : common) {
            ids.add((long) detail.getAppId());
        }
        // Success is reported as true, and any failure goes to processError without a retry.
        mSubscription.add(AppCenterApiWrapper.getInstance().modifyNormalApps(AccountManager.getInstance().getCurrentOrgId(), ids)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(() -> callback.processData(true), callback::processError));
    }

    /** 恢复组织默认的常用应用 */
    public void revertTools(Callback<Boolean> callback) {
        mSubscription.add(AppCenterApiWrapper.getInstance().revertNormalApps(AccountManager.getInstance().getCurrentOrgId())
                .compose(TransformUtils.completablesSchedule())
                .subscribe(() -> callback.processData(true), callback::processError));
    }
}
