/*
 * Pairs a team's id and name with its members as MemberVo objects. This lets schedule filtering
 * show a team and its people together, and a single chosen member can be kept in
 * SelectScheduleMemberVO.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.io.Serializable;
import java.util.List;

/**
 * 团队及其成员
 */
public class TeamMemberDetailVo implements Serializable {
    private long teamId;
    private String teamName;
    /**
     * Null until it is set. The setter keeps the list it is given.
     */
    private List<MemberVo> members;

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public List<MemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<MemberVo> members) {
        this.members = members;
    }
}
