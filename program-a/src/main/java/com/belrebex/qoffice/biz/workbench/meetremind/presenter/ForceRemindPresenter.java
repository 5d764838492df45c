/*
 * Sends an immediate reminder for one meeting through TeamScheduleManager.remindMembers, taking
 * the members, the text and the message and phone choices from the ForceRemindVO. It reports
 * loading, success or the error message to the ForceRemindView.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.presenter;

import com.belrebex.base.core.Presenter;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.ForceRemindVO;
import com.belrebex.qoffice.common.ServiceManager;

/**
 * Reminds the chosen members of a meeting at once, with the text and ways of the ForceRemindVO.
 */
public class ForceRemindPresenter extends Presenter<ForceRemindView> {

    public void immediateWarn(long meetingId, ForceRemindVO vo) {
        getView().showLoading();
        mSubscription.add(ServiceManager.getInstance().getTeamScheduleManager()
                .remindMembers(meetingId, vo.getWarnMembers(), vo.getWarnContent(), vo.msgRemind(), vo.phoneRemind())
                .compose(TransformUtils.schedule()).subscribe(ok -> {
                    // Results that arrive after the view has detached are dropped, so the
                    // callbacks touch the view only while it is attached.
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().onImmediateWarnSuccess();
                    }
                }, e -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showError(e.getMessage());
                    }
                }));
    }
}
