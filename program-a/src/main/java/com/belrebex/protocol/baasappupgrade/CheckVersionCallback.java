package com.belrebex.protocol.baasappupgrade;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for checkVersion: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class CheckVersionCallback implements AaceCallback {
    @Override
    public void __process(ResponseNode rsp) {
        UpgradeVerDetail r = new UpgradeVerDetail();
        int ret = BaasAppUpgradeClient.__unpackCheckVersion(rsp, r);
        process(ret, r);
    }

    protected abstract void process(int ret, UpgradeVerDetail r);
}
