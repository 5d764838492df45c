package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

/**
 * 团队日程：当前团队及成员
 */
public interface TeamScheduleManager {

    //本地缓存的团队，没有团队时为null
    TeamMemberDetailVo getTeamDetailFromLocal();

    //刷新团队，完成后发送 EventGetTeamDetail
    void getTeamDetailsFromNet();

}
