/*
 * Reads and writes the circle's shield list for the current organisation. loadList fetches users
 * and departments together as a Pair and gives it to the view. setOrgShield sends a new set of
 * users and departments and hands nothing back to the view but updateSuccess.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import android.util.Pair;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.qoffice.biz.circle.data.CircleManager;
import com.belrebex.qoffice.biz.circle.data.CircleManagerImp;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.model.IBranchVo;

import java.util.List;

/**
 * Loads and replaces the members and departments the current organisation's circle is closed to.
 */
public class RestrictPresenter extends BaseRxPresenter<RestrictAdminView> {

    private final CircleManager mCircleManager = CircleManagerImp.getInstance();

    public void loadList() {
        subscribe(mCircleManager.getShield(AccountManager.getInstance().getCurrentOrgId()),
                new BaseSubscriber<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>>() {
                    @Override
                    protected void onSafeNext(Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> pair) {
                        // The Pair goes to the view as returned: first the users, second the
                        // departments.
                        getView().showList(pair);
                    }

                    @Override
                    protected void onSafeError(Throwable e) {
                        getView().showError(e.getMessage());
                    }
                });
    }

    public void setOrgShield(List<UserVo> users, List<IBranchVo> depts) {
        // Sends the given users and departments in one call; whether this replaces or extends the
        // stored list is decided inside CircleManager. Success is known only by completion, and
        // the view is told only if it is still attached.
        subscribe(mCircleManager.setShield(AccountManager.getInstance().getCurrentOrgId(), users, depts).toObservable(),
                new BaseSubscriber<Object>() {
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().updateSuccess();
                        }
                    }

                    @Override
                    protected void onSafeError(Throwable e) {
                        getView().showError(e.getMessage());
                    }
                });
    }
}
