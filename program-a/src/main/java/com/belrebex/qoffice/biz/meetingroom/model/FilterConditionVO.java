/*
 * Carries the selected date and, when RoomUtils.getFilterCondition found a set filter entry, an
 * extra filter; otherwise filterCondition stays null, so readers must check it.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import com.belrebex.protocol.meetingroom.MeetingRoomExtraFilter;

/**
 * 会议室筛选条件：日期，及可选的附加条件
 */
public class FilterConditionVO {
    private long date;
    private MeetingRoomExtraFilter filterCondition;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public MeetingRoomExtraFilter getFilterCondition() {
        return filterCondition;
    }

    public void setFilterCondition(MeetingRoomExtraFilter filterCondition) {
        this.filterCondition = filterCondition;
    }
}
