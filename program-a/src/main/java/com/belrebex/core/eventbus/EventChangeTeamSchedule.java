package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;

/**
 * The team schedule view switched to another selection.
 */
public class EventChangeTeamSchedule {
    public SelectScheduleMemberVO scheduleMemberVO;
}
