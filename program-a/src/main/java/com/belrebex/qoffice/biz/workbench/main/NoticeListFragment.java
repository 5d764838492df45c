/*
 * Notice tab: loads TYPE_TEAM_REMIND items for the current user over a window that starts at the
 * beginning of last month.
 */
package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 通知页签：上个月起一年内发出或收到的通知
 */
public class NoticeListFragment extends WbListFragment {

    public static NoticeListFragment newInstance() {
        return new NoticeListFragment();
    }

    @Override
    protected Observable<List<WorkbenchDetailVo>> load() {
        long from = WbUtils.monthStart(System.currentTimeMillis(), -1);
        // The end is counted from from, which is already one month back, hence 13 rather than 12.
        return list(TeamScheduleManager.TYPE_TEAM_REMIND, from, WbUtils.monthStart(from, 13), null);
    }
}
