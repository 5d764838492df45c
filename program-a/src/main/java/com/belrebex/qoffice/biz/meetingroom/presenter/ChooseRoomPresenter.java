/*
 * Asks the room manager for meeting rooms free between a start and end time under an extra filter,
 * for the organization fixed at construction, and drives the view from the result. The view shows
 * a loading state while the request runs, then either the list of rooms or an error view that
 * carries the same time range.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.base.core.Presenter;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.protocol.meetingroom.MeetingRoomExtraFilter;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.common.ServiceManager;

public class ChooseRoomPresenter extends Presenter<ChooseRoomView> {

    private long orgId;

    public ChooseRoomPresenter(long orgId) {
        this.orgId = orgId;
    }

    public void getRoomForSelect(long start, long end, MeetingRoomExtraFilter filter) {
        getView().showLoading();
        mSubscription.add(ServiceManager.getInstance().getRoomManager()
                .selectRooms(orgId, start, end, filter)
                .compose(TransformUtils.schedule())
                .subscribeWith(new CommonSubscriber<ChooseRoomVo>(getView()) {
                    @Override
                    public void onNext(ChooseRoomVo chooseRoom) {
                        getView().hideLoading();
                        super.onNext(chooseRoom);
                        // An empty result goes to the error view with the requested range instead
                        // of to the room selection list.
                        if (chooseRoom.getRooms().isEmpty()){
                            getView().showErrorView(start,end);
                        }else {
                            getView().showRoomSelected(chooseRoom.getRooms());
                        }
                    }
                }));
    }
}
