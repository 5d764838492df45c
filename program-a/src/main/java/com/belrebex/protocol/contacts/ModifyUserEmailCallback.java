package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for modifyUserEmail: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class ModifyUserEmailCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        int ret = ContactsClient.__unpackModifyUserEmail(rsp);
        process(ret);
    }

    protected abstract void process(int ret);
}
