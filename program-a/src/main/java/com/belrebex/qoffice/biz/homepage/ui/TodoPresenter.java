/*
 * Fetches to-do data through the backlog wrapper and passes each result straight to a callback. No
 * view is attached, so the callbacks are the only output. Each call is added to mSubscription and
 * scheduled through TransformUtils.schedule.
 */
package com.belrebex.qoffice.biz.homepage.ui;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.CallbackT;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.protocol.todotaskstruct.TodoEntryCounter;
import com.belrebex.qoffice.biz.backlog.data.BacklogApiWrapper;

import java.util.List;

/**
 * 门户待办卡片的数据：待办数、最新的几条待办、按业务类型分的待办；出错时不回调
 */
public class TodoPresenter extends BaseRxPresenter {

    public void getTodoCount(CallbackT<Integer> callback) {
        mSubscription.add(BacklogApiWrapper.getInstance().getPendingNum()
                .compose(TransformUtils.schedule())
                .subscribe(callback::call, throwable -> { }));
    }

    /**
     * count is passed unchanged to the wrapper as the number of items to request.
     */
    public void getTodoList(int count, CallbackT<List<AceTodoTaskDto>> callback) {
        mSubscription.add(BacklogApiWrapper.getInstance().getTodoList(count)
                .compose(TransformUtils.schedule())
                .subscribe(callback::call, throwable -> { }));
    }

    public void getSortTodoList(CallbackT<List<TodoEntryCounter>> callback) {
        mSubscription.add(BacklogApiWrapper.getInstance().getEntryCounters()
                .compose(TransformUtils.schedule())
                .subscribe(callback::call, throwable -> { }));
    }
}
