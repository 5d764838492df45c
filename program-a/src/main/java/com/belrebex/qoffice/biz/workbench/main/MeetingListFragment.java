/*
 * Meeting tab: lists meeting items from the start of today up to WbUtils.monthStart(today, 12),
 * with a final row that opens the meeting history screen.
 */
package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetHistoryListActivity;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 会议页签：今天起一年内的会议，最后一行打开历史会议
 */
public class MeetingListFragment extends WbListFragment {

    public static MeetingListFragment newInstance() {
        return new MeetingListFragment();
    }

    @Override
    protected Observable<List<WorkbenchDetailVo>> load() {
        // Starting at the beginning of today keeps meetings from earlier today in the list.
        long today = TimeUtils.theDayBeginning(System.currentTimeMillis());
        return list(TeamScheduleManager.TYPE_MEETING, today, WbUtils.monthStart(today, 12), null);
    }

    @Override
    protected boolean hasLoadMore() {
        // Returning true makes WbListFragment append the load-more row, whose click reaches
        // onLoadMore.
        return true;
    }

    @Override
    protected void onLoadMore() {
        MeetHistoryListActivity.startActivity(getContext());
    }
}
