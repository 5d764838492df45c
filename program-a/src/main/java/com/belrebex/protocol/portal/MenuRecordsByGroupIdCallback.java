package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for menuRecordsByGroupId: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class MenuRecordsByGroupIdCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<AppMenu> r = new ArrayList<AppMenu>();
        int ret = AppPortalServiceClient.__unpackMenuRecordsByGroupId(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<AppMenu> r);
}
