/*
 * Manages which members of the current organisation are gagged in the circle: loadForbidUsers
 * fetches the list, while addOrgUserGag and delOrgUserGag each send one change. When a change
 * completes and the view is attached, the same WQGagUserInfo goes to the view, which updates its
 * list without a reload.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.data.CircleManager;
import com.belrebex.qoffice.biz.circle.data.CircleManagerImp;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

/**
 * Gags members of the current organisation's circle until a time, lists and lifts the gags.
 */
public class ForbidTalkAdminPresenter extends BaseRxPresenter<ForbidAdminView> {

    private final CircleManager mCircleManager = CircleManagerImp.getInstance();

    /**
     * Looked up each time, so a request goes to whichever organisation is current when it starts.
     */
    private long orgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    public void loadForbidUsers() {
        subscribe(mCircleManager.getGagUsers(orgId()), new BaseSubscriber<List<WQGagUserInfo>>() {
            @Override
            protected void onSafeNext(List<WQGagUserInfo> list) {
                getView().showForbidList(list);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    public void addOrgUserGag(WQGagUserInfo info) {
        subscribe(mCircleManager.addGagUser(orgId(), info).toObservable(), new BaseSubscriber<Object>() {
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().addOrgUserGag(info);
                }
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    public void delOrgUserGag(WQGagUserInfo info) {
        // Adding sends the whole info object, while removing sends only its uid.
        subscribe(mCircleManager.delGagUser(orgId(), info.getUid()).toObservable(), new BaseSubscriber<Object>() {
            // Completion alone signals success; the info passed in, not a server answer, is what
            // the view removes.
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().delOrgUserGag(info);
                }
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }
}
