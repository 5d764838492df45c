/*
 * Reminder tab: loads every item type for a window starting this month and keeps only memos and
 * new-style reminders.
 */
package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒页签：本月起一年内的便签和提醒事项
 */
public class RemindListFragment extends WbListFragment {

    public static RemindListFragment newInstance() {
        return new RemindListFragment();
    }

    @Override
    protected Observable<List<WorkbenchDetailVo>> load() {
        long month = WbUtils.monthStart(System.currentTimeMillis(), 0);
        // Type 0 fetches all types because getWorkbenchList takes a single type, so the filtering
        // happens here; when nothing survives the filter, show still displays the empty view.
        return list(0, month, WbUtils.monthStart(month, 12), null).map(items -> {
            List<WorkbenchDetailVo> reminds = new ArrayList<>();
            for (WorkbenchDetailVo vo : items) {
                if (vo.getType() == TeamScheduleManager.TYPE_MEMO || vo.getType() == TeamScheduleManager.TYPE_NEW_REMIND) {
                    reminds.add(vo);
                }
            }
            return reminds;
        });
    }
}
