/*
 * Loads the current organization's activity types and gives them to the view. The organization id
 * is read when getOrgTypeList is called, and the blocking client call runs on subscription. Each
 * ActivityType becomes an ActivityTypeVO and the whole list reaches onGetTypeList. A nonzero code
 * becomes an AceException, and ErrorCodeUtil turns it into a message for showError.
 */
package com.belrebex.qoffice.biz.activity.presenter;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.activitysrv.ActivitySrvClient;
import com.belrebex.protocol.activitysrv.ActivityType;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the activity types of the current organization for the filter.
 */
public class ActivityFilterPresenter extends BaseRxPresenter<ActivityFilterView> {

    public void getOrgTypeList() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // Results reach the view only through BaseSubscriber's onSafeNext and onSafeError.
        subscribe(Observable.create(e -> {
            ArrayList<ActivityType> types = new ArrayList<>();
            int code = ActivitySrvClient.get().getActivityTypeList(orgId, types);
            if (code == 0) {
                List<ActivityTypeVO> list = new ArrayList<>();
                for (ActivityType type : types) {
                    list.add(new ActivityTypeVO(type.getId(), type.getName()));
                }
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }), new BaseSubscriber<List<ActivityTypeVO>>() {
            @Override
            protected void onSafeNext(List<ActivityTypeVO> list) {
                getView().onGetTypeList(list);
            }

            @Override
            protected void onSafeError(Throwable e) {
                ErrorCodeUtil.handleCommon(e, (code, msg) -> getView().showError(msg));
            }
        });
    }
}
