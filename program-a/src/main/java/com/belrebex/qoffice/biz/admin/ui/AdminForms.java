package com.belrebex.qoffice.biz.admin.ui;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.uban.R;

import io.reactivex.Completable;

/**
 * What the admin console's forms share: a switch row tied to one setting of the organisation (the
 * row shows the server's value and a tap saves the new one, or puts the switch back when the server
 * refuses), and saving a form (progress, "saved" and close, or the error: conflict for 409).
 */
final class AdminForms {

    private AdminForms() {
    }

    static void submit(AppBaseActivity<?> activity, Completable change, int conflict) {
        activity.showProgressDialog();
        activity.mCompositeSubscription.add(change.compose(TransformUtils.completablesSchedule())
                .subscribe(() -> {
                    activity.hideProgressDialog();
                    activity.toast(R.string.people_a29b_saved);
                    activity.finish();
                }, e -> {
                    activity.hideProgressDialog();
                    ErrorCodeUtil.handleAdminError(e, (code, msg) -> activity.toast(code == 409 ? activity.getString(conflict) : msg));
                }));
    }

    static void bind(AppBaseActivity<?> activity, ItemMenuView item, long orgId, String key) {
        AdminManager manager = new AdminManager();
        activity.mCompositeSubscription.add(manager.getSwitch(orgId, key).compose(TransformUtils.schedule())
                .subscribe(isOn -> item.getSwitchBtn().setChecked(isOn),
                        e -> ErrorCodeUtil.handleAdminError(e, (code, msg) -> activity.toast(msg))));
        item.setSwitchButtonClickListener(isOn -> activity.mCompositeSubscription.add(manager.setSwitch(orgId, key, isOn)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(() -> activity.toast(R.string.people_a29b_saved), e -> {
                    item.getSwitchBtn().setChecked(!isOn);
                    ErrorCodeUtil.handleAdminError(e, (code, msg) -> activity.toast(msg));
                })));
    }
}
