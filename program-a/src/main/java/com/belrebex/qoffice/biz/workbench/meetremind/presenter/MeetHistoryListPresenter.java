/*
 * Loads meetings for the history list one range at a time and hands them to the view grouped by
 * day, newest first, with each batch ending in a load-more row. getData records the range start in
 * mStartTime. getPreviousMonth then requests the month before that start, telling the view the new
 * earliest start first. getHisData reloads a whole range in one call, and onDestroy disposes
 * pending requests so no result reaches the view afterwards.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.presenter;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads past meetings: first from the start of this month until now, then a month earlier each
 * time the last row is tapped.
 */
public class MeetHistoryListPresenter {

    private final MeetHistoryListContract.View mView;
    private final CompositeDisposable mSubscription = new CompositeDisposable();
    /**
     * The start of the range last requested; getPreviousMonth steps back one month from it.
     */
    private long mStartTime;

    public MeetHistoryListPresenter(MeetHistoryListContract.View view) {
        mView = view;
    }

    public void getData(long start, long end) {
        mStartTime = start;
        mSubscription.add(ServiceManager.getInstance().getTeamScheduleManager()
                .getWorkbenchList(TeamScheduleManager.TYPE_MEETING, start, end, null)
                .compose(TransformUtils.schedule()).subscribe(items -> {
                    List<WorkbenchDetailVo> past = new ArrayList<>();
                    for (WorkbenchDetailVo vo : items) {
                        // Keeps only meetings that begin in [start, end); a meeting that began
                        // before start is left to the load of an earlier month.
                        if (vo.getBeginTime() >= start && vo.getBeginTime() < end) {
                            past.add(vo);
                        }
                    }
                    // Turns round the order the items arrived in before they are grouped by day.
                    Collections.reverse(past);
                    List<WorkBenchDayVO> list = WbUtils.toDayList(past);
                    // The load-more row carries start, so tapping it leads to the month before
                    // this one. A failed request passes an empty list with no such row.
                    list.add(new WorkBenchDayVO(WorkBenchDayVO.TYPE_LOAD_MORE, start, null));
                    mView.onGetData(list);
                }, e -> mView.onGetData(new ArrayList<>())));
    }

    /** Everything from start (an earlier month) until end again, after a change. */
    public void getHisData(long start, long end) {
        getData(start, end);
    }

    public void getPreviousMonth() {
        // For example, if mStartTime is the start of March, this requests from the start of
        // February up to the start of March.
        long start = WbUtils.monthStart(mStartTime, -1);
        long end = mStartTime;
        mView.setPreMonthStartTime(start);
        getData(start, end);
    }

    public void onDestroy() {
        mSubscription.dispose();
    }
}
