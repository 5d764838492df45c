package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getTaskList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetTaskListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
        int ret = TaskSrvClient.__unpackGetTaskList(rsp, tasks);
        process(ret, tasks);
    }

    protected abstract void process(int ret, ArrayList<TaskInfo> tasks);
}
