package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for deleteSalary: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class DeleteSalaryCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = SalaryNoteClient.__unpackDeleteSalary(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
