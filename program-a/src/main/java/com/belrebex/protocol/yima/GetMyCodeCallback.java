/*
 * Turns an asynchronous getMyCode reply into a decoded call: __process fills a new CodeResponse
 * through CodeAceServiceClient.__unpackGetMyCode and passes the code and result to process.
 */
package com.belrebex.protocol.yima;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetMyCodeCallback implements AaceCallback {
    public void __process(ResponseNode response) {
        CodeResponse result = new CodeResponse();
        process(CodeAceServiceClient.__unpackGetMyCode(response, result), result);
    }

    protected abstract void process(int retcode, CodeResponse result);

}
