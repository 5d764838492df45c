package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Async adapter for getShield: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetShieldCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        ArrayList<FeedUser> users = new ArrayList<FeedUser>();
        ArrayList<ShieldDept> depts = new ArrayList<ShieldDept>();
        int ret = WorkCircleClient.__unpackGetShield(rsp, users, depts);
        process(ret, users, depts);
    }

    protected abstract void process(int ret, ArrayList<FeedUser> users, ArrayList<ShieldDept> depts);
}
