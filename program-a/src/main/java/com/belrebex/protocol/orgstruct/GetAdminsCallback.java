package com.belrebex.protocol.orgstruct;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getAdmins: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetAdminsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<OrgMember> r = new ArrayList<OrgMember>();
        int ret = OrgStructClient.__unpackGetAdmins(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<OrgMember> r);
}
