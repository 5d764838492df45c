/*
 * Turns a raw batch reply into one int status: __process decodes the node with
 * BaasAnalysisClient.__unpackDotByClientBatch and passes the result to the subclass's process.
 */
package com.belrebex.protocol.baasanalysis;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class DotByClientBatchCallback implements AaceCallback {
    protected abstract void process(int err$);

    @Override
    public void __process(ResponseNode node) {
        process(BaasAnalysisClient.__unpackDotByClientBatch(node));
    }
}
