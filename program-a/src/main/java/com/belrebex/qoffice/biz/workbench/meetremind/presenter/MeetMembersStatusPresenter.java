/*
 * Sends a message reminder for a meeting to the members whose status is 0. The text is built from
 * the wb_meeting_prompt_content resource and the meeting's content. Loading, success or the error
 * is reported to MeetMembersStatusView, and onDestroy disposes the pending request.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.presenter;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.component.ApplicationContext;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminds the members of a meeting who have not read it yet.
 */
public class MeetMembersStatusPresenter {

    private final MeetMembersStatusView mView;
    private final CompositeDisposable mSubscription = new CompositeDisposable();

    public MeetMembersStatusPresenter(MeetMembersStatusView view) {
        mView = view;
    }

    public void sendPrompt(MeetInviteVo vo) {
        List<MeetInviteMemberVo> unread = new ArrayList<>();
        for (MeetInviteMemberVo m : vo.getMembers()) {
            // Only status-0 members are reminded, and the request is sent even when none have that
            // status.
            if (m.getStatus() == 0) {
                unread.add(m);
            }
        }
        mView.showLoading();
        String content = ApplicationContext.getInstance().getString(R.string.wb_meeting_prompt_content, vo.getContent());
        mSubscription.add(ServiceManager.getInstance().getTeamScheduleManager()
                .remindMembers(vo.getMeetingId(), unread, content, true, false)
                .compose(TransformUtils.schedule()).subscribe(ok -> {
                    mView.hideLoading();
                    mView.onPromptSuccess("");
                }, e -> {
                    mView.hideLoading();
                    mView.showError(e.getMessage());
                }));
    }

    public void onDestroy() {
        mSubscription.dispose();
    }
}
