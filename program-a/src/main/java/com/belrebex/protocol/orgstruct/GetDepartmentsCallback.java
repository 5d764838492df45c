package com.belrebex.protocol.orgstruct;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getDepartments: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetDepartmentsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<OrgDepartment> r = new ArrayList<OrgDepartment>();
        int ret = OrgStructClient.__unpackGetDepartments(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, ArrayList<OrgDepartment> r);
}
