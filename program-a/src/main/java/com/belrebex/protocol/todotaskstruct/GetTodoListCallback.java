package com.belrebex.protocol.todotaskstruct;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getTodoList: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetTodoListCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<AceTodoTaskDto> tasks = new ArrayList<AceTodoTaskDto>();
        int ret = TodoTaskClient.__unpackGetTodoList(rsp, tasks);
        process(ret, tasks);
    }

    protected abstract void process(int ret, ArrayList<AceTodoTaskDto> tasks);
}
