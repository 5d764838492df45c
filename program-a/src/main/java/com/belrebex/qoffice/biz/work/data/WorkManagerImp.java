/*
 * Singleton entry for workbench data; getBacklogNum passes through to the backlog API's pending
 * count, which WorkFragment shows as its notification badge.
 */
package com.belrebex.qoffice.biz.work.data;

import com.belrebex.qoffice.biz.backlog.data.BacklogApiWrapper;

import io.reactivex.Observable;

/**
 * 工作台的数据
 */
public class WorkManagerImp {

    private static final WorkManagerImp INSTANCE = new WorkManagerImp();

    public static WorkManagerImp getInstance() {
        return INSTANCE;
    }

    /** 待办数 */
    public Observable<Integer> getBacklogNum() {
        return BacklogApiWrapper.getInstance().getPendingNum();
    }
}
