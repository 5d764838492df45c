/*
 * Base for handling a cancel-grant response: a subclass implements process and receives the return
 * code, the isCancle flag and failItem.
 */
package com.belrebex.protocol.lzappauth;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.component.aace.wrapper.MutableString;

public abstract class CancelGrantAuthsCallback implements AaceCallback
{
    protected abstract void process(int retcode, boolean isCancle, String failItem);
    
    public void __process(ResponseNode node)
    {
        // Fresh holders are filled by LzAppAuthClient's unpack, then unwrapped into plain values.
        MutableBoolean isCancle = new MutableBoolean();
        MutableString failItem = new MutableString();
        int retcode = LzAppAuthClient.__unpackCancelGrantAuths(node, isCancle, failItem);
        process(retcode, isCancle.get(), failItem.get());
    }
}
