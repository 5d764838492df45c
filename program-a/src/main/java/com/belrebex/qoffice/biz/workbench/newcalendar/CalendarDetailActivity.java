/*
 * Shows a calendar event's details as labelled rows. It is opened with an event id, and
 * WbDetailActivity turns that id into a CalendarVo and hands it to show. Editing opens
 * CreateOrEditCalendarActivity with the loaded event under request code 1.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.WbDetailActivity;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历事件详情
 */
public class CalendarDetailActivity extends WbDetailActivity<CalendarVo> {

    /**
     * Only the long "id" extra is passed, so the event itself is obtained later through
     * WbDetailActivity.
     */
    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, CalendarDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int title() {
        return R.string.wb_calendar_detail;
    }

    @Override
    protected Class<CalendarVo> voClass() {
        return CalendarVo.class;
    }

    @Override
    protected boolean show(CalendarVo vo) {
        addRow(R.string.wb_title, vo.getContent());
        // A whole-day event shows only its begin day followed by the whole-day label. Any other
        // event shows the begin-to-end period.
        addRow(R.string.wb_time, vo.isWholeDay()
                ? TimeUtils.formatToDay(vo.getBeginTime()) + " " + getString(R.string.wb_whole_day)
                : period(vo.getBeginTime(), vo.getEndTime()));
        List<String> reminds = new ArrayList<>();
        // Offsets count only while isWarm is on. Off, null or empty all fall through to the
        // no-remind text.
        if (vo.isWarm() && !CollectionsUtil.isEmpty(vo.getWarmTime())) {
            for (Long time : vo.getWarmTime()) {
                // Integer division truncates, so 900000 ms gives 15 minutes and 90000 ms gives 1.
                // Anything under 60000 ms shows as "at start".
                long minutes = time / 60000;
                reminds.add(minutes == 0 ? getString(R.string.wb_remind_at_start) : getString(R.string.wb_remind_before, (int) minutes));
            }
        }
        // The remind texts are joined with "、". For example, [900000, 0] shows the
        // 15-minutes-before text, then "、", then the at-start text.
        addRow(R.string.task_remind_time, reminds.isEmpty() ? getString(R.string.wb_no_remind) : TextUtils.join("、", reminds));
        addRow(R.string.wb_place, vo.getLocation());
        addRow(R.string.task_members, WbUtils.names(vo.getMembers()));
        addRow(R.string.wb_desc, vo.getDesc());
        addRow(R.string.wb_creator, vo.getCreatorName());
        // The creator check is returned to WbDetailActivity. Every row is added regardless of the
        // result.
        return vo.belongMe();
    }

    @Override
    protected void edit() {
        // Passes the loaded event so the editor opens pre-filled. The editor replies with
        // RESULT_OK and the saved "id".
        CreateOrEditCalendarActivity.startCreateActivityForResult(this, mVo, 1);
    }
}
