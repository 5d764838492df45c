package com.belrebex.qoffice.biz.workbench.model.newcalendar;

import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;

import java.io.Serializable;
import java.util.List;

/**
 * 日历事件
 */
public class CalendarVo implements Serializable {
    private long id;
    private String content;
    private String desc;
    private boolean isWholeDay;
    private long beginTime;
    private long endTime;
    private List<TeamRemindMemberVo> members;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isWholeDay() {
        return isWholeDay;
    }

    public void setIsWholeDay(boolean isWholeDay) {
        this.isWholeDay = isWholeDay;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<TeamRemindMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<TeamRemindMemberVo> members) {
        this.members = members;
    }
}
