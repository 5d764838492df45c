/*
 * Records which view range is chosen: type gives 1 for all, 2 for a team or 3 for a single member.
 * A team detail and a single member can be attached. The setters do not tie either one to the
 * type, so callers set the matching field themselves.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.io.Serializable;

/**
 * 选中的查看范围：1 全部，2 团队，3 团队成员
 */
public class SelectScheduleMemberVO implements Serializable {
    /**
     * Defaults to 0, which is none of the three described ranges, until setType is called.
     */
    private int type;
    private TeamMemberDetailVo teamMemberDetailVo;
    private MemberVo memberVo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TeamMemberDetailVo getTeamMemberDetailVo() {
        return teamMemberDetailVo;
    }

    public void setTeamMemberDetailVo(TeamMemberDetailVo teamMemberDetailVo) {
        this.teamMemberDetailVo = teamMemberDetailVo;
    }

    public MemberVo getMemberVo() {
        return memberVo;
    }

    public void setMemberVo(MemberVo memberVo) {
        this.memberVo = memberVo;
    }
}
