/*
 * Contract between the schedule page and the fragment that hosts it. The page reads the current
 * team, list type and selected user through it and asks the host to update the month, view type
 * and today button or to open the create dialog.
 */
package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

/**
 * What the schedule page reads from and tells its container (SdContainerFragment).
 */
public interface ScheduleInter {

    TeamMemberDetailVo getTeamVo();

    boolean teamIsEmpty();

    long getTeamId();

    void setSelectedMonth(String month);

    int getListType();

    void changeToTeamView();

    String getSelectedUserId();

    void setTodayVisible(int visiable);

    void changeToList();

    void setViewTypeColor(int type);

    void setViewType(boolean isScroll, int resId);

    void showCreateDialog();
}
