/*
 * Fills the shared WbDetailActivity screen for a CalendarVo with its title string, the class to
 * load and five rows. show's return value reports whether the current user owns the schedule, and
 * editable never allows edits.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.workbench.WbDetailActivity;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.uban.R;

/**
 * 团队日程详情
 */
public class TeamScheduleDetailActivity extends WbDetailActivity<CalendarVo> {

    /**
     * The "type" extra is stored alongside "id" but is not read in this class.
     */
    public static void startActivity(Context context, long id, int type) {
        Intent intent = new Intent(context, TeamScheduleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int title() {
        return R.string.wb_team_schedule_detail;
    }

    @Override
    protected Class<CalendarVo> voClass() {
        return CalendarVo.class;
    }

    /**
     * Rows go in the order title, time span, members, description, creator; the result is true
     * only when the schedule belongs to the current user.
     */
    @Override
    protected boolean show(CalendarVo vo) {
        addRow(R.string.wb_title, vo.getContent());
        addRow(R.string.wb_time, period(vo.getBeginTime(), vo.getEndTime()));
        addRow(R.string.wb_team_members, WbUtils.names(vo.getMembers()));
        addRow(R.string.wb_desc, vo.getDesc());
        addRow(R.string.wb_creator, vo.getCreatorName());
        return vo.belongMe();
    }

    /**
     * False for every schedule, the owner's included.
     */
    @Override
    protected boolean editable() {
        return false;
    }
}
