package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for getMiddleMenuConfig: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetMiddleMenuConfigCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        AppSite r = new AppSite();
        int ret = AppPortalServiceClient.__unpackGetMiddleMenuConfig(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, AppSite r);
}
