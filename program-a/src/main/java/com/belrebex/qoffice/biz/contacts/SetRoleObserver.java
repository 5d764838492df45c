/*
 * Completion observer for a role change made from SelectPersonActivity, and both outcomes dismiss
 * the progress dialog first. Success toasts per role, asks the contact manager to reload org admin
 * info from the network, and closes with RESULT_OK. Failure shows an error message built by
 * ErrorMessageFactory and keeps the activity open.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;

import com.belrebex.base.R;
import com.belrebex.base.core.exception.ErrorMessageFactory;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.observers.DisposableCompletableObserver;

class SetRoleObserver extends DisposableCompletableObserver {

    final SelectPersonActivity activity;
    final int                  role;

    SetRoleObserver(SelectPersonActivity activity, int role) {
        this.activity = activity;
        this.role = role;
    }

    @Override
    public void onComplete() {
        activity.hideProgressDialog();
        // role 0 is admin, role 2 is boss
        if (role == 0) {
            ToastUtil.show(activity, R.string.set_admin_success);
        } else if (role == 2) {
            ToastUtil.show(activity, R.string.set_boss_success);
        }
        // Other role values get no toast but still reload and finish.
        ServiceManager.getInstance().getContactManager().storeOrgAdminInfoFormNet();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideProgressDialog();
        ToastUtil.show(activity, ErrorMessageFactory.create(activity, (Exception) e));

    }
}
