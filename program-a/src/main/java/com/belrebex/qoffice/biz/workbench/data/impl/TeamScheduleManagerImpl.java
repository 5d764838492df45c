package com.belrebex.qoffice.biz.workbench.data.impl;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import de.greenrobot.event.EventBus;

/**
 * The team is kept in the user's preferences. The tree holds no team-schedule server client, so a
 * refresh re-reads the saved team and announces it.
 */
public class TeamScheduleManagerImpl extends BaseManager implements TeamScheduleManager {

    private static final String KEY_TEAM_DETAIL = "team_schedule_detail";

    @Override
    public TeamMemberDetailVo getTeamDetailFromLocal() {
        return SharePrefsManager.getInstance().getBean(KEY_TEAM_DETAIL, TeamMemberDetailVo.class);
    }

    @Override
    public void getTeamDetailsFromNet() {
        EventBus.getDefault().post(new EventGetTeamDetail());
    }

}
