package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import java.util.List;

/**
 * 一键选会界面
 */
public interface ChooseRoomView extends LoadDataView {

    //可选的会议室
    void showRoomSelected(List<RoomVo> rooms);

    //该时间段没有可选的会议室
    void showErrorView(long start, long end);
}
