/*
 * Detail screen for one holiday item: the base WbDetailActivity loads it as a CalendarVo, and show
 * adds rows for its name, its date range and its length in days.
 */
package com.belrebex.qoffice.biz.workbench.holiday;

import android.content.Context;
import android.content.Intent;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.WbDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.uban.R;

/**
 * 假期详情: its name, first and last day and how many days it lasts
 */
public class HolidayDetailActivity extends WbDetailActivity<CalendarVo> {

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, HolidayDetailActivity.class);
        // The item id travels as the extra named id.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int title() {
        return R.string.wb_holiday_detail;
    }

    @Override
    protected Class<CalendarVo> voClass() {
        return CalendarVo.class;
    }

    @Override
    protected boolean show(CalendarVo vo) {
        addRow(R.string.wb_type_holiday, vo.getContent());
        addRow(R.string.wb_time, TimeUtils.formatToDay(vo.getBeginTime()) + " ~ "
                + TimeUtils.formatToDay(vo.getEndTime()));
        // Both ends are cut to the start of their day before subtracting, and the +1 counts the
        // first and the last day. For example, from any time on the 1st to any time on the 3rd
        // gives 2 days of difference plus 1, so 3.
        long days = (TimeUtils.theDayBeginning(vo.getEndTime()) - TimeUtils.theDayBeginning(vo.getBeginTime())) / (24L * 60 * 60 * 1000) + 1;
        addRow(R.string.wb_holiday_days, getString(R.string.wb_days, (int) days));
        return false;
    }
}
