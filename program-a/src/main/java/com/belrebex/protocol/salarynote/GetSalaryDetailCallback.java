package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getSalaryDetail: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetSalaryDetailCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        SalaryDetailCo detail = new SalaryDetailCo();
        int ret = SalaryNoteClient.__unpackGetSalaryDetail(rsp, detail);
        process(ret, detail);
    }

    protected abstract void process(int ret, SalaryDetailCo detail);
}
