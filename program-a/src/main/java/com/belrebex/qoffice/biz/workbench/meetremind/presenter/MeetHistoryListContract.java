package com.belrebex.qoffice.biz.workbench.meetremind.presenter;

import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;

import java.util.List;

/**
 * The list of past meetings, a month at a time.
 */
public interface MeetHistoryListContract {

    interface View {
        /** The rows to add (the meetings by day, newest first, then the row that loads the month before). */
        void onGetData(List<WorkBenchDayVO> list);

        /** The start of the earliest month loaded. */
        void setPreMonthStartTime(long startTime);
    }
}
