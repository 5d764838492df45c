package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import java.io.Serializable;

/**
 * 会议邀请
 */
public class MeetInviteVo implements Serializable {
    private long id;
    private String content;
    private long beginTime;
    private long endTime;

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
}
