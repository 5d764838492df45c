package com.belrebex.protocol.todotaskstruct;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getEntryCounters: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetEntryCountersCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<TodoEntryCounter> counters = new ArrayList<TodoEntryCounter>();
        int ret = TodoTaskClient.__unpackGetEntryCounters(rsp, counters);
        process(ret, counters);
    }

    protected abstract void process(int ret, ArrayList<TodoEntryCounter> counters);
}
