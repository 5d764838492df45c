/*
 * Turns an asynchronous getHealthCode reply into a decoded call: __process fills a new
 * HealthCodeRes through CodeAceServiceClient.__unpackGetHealthCode and passes the code and result
 * to process.
 */
package com.belrebex.protocol.yima;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetHealthCodeCallback implements AaceCallback {
    public void __process(ResponseNode response) {
        HealthCodeRes result = new HealthCodeRes();
        process(CodeAceServiceClient.__unpackGetHealthCode(response, result), result);
    }

    protected abstract void process(int retcode, HealthCodeRes result);

}
