/*
 * Confirm callback for a dialog: confirming sends noticeAdmin with the activity's mOrgId and the
 * user's uid as a string, and subscribes a NoticeAdminObserver that reports back through this
 * listener's activity.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.ServiceManager;

class NoticeAdminListener implements CommonDialog.onConfirmListener {

    final SelectPersonActivity activity;
    final UserVo               userVo;

    NoticeAdminListener(SelectPersonActivity activity, UserVo userVo) {
        this.activity = activity;
        this.userVo = userVo;
    }

    @Override
    public void onConfirm() {
        ServiceManager.getInstance().getRoomManager().noticeAdmin(activity.mOrgId, String.valueOf(userVo.uid)).subscribe(new NoticeAdminObserver(this));
    }
}
