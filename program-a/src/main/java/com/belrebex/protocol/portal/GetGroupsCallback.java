/*
 * Turns a group-list response into a call to a subclass hook, passing the unpacking status code
 * and a fresh list of groups.
 */
package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetGroupsCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        java.util.ArrayList<AppGroup> _return = new java.util.ArrayList<AppGroup>();

        // Unpacking runs before process is called, so whatever it adds to _return is already there
        // when the subclass sees it.
        process(AppPortalServiceClient.__unpackGetGroups(rsp, _return), _return);
    }

    protected abstract void process(int ret, java.util.ArrayList<AppGroup> _return);
}
