/*
 * Base for handling a check-grant response: a subclass implements process and receives the return
 * code, a status and an app name.
 */
package com.belrebex.protocol.lzappauth;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.wrapper.MutableString;

public abstract class CheckGrantAuthCallback implements AaceCallback
{
    protected abstract void process(int retcode, int status, String appName);
    
    public void __process(ResponseNode node)
    {
        // LzAppAuthClient's unpack fills these holders and returns the code; their values then go
        // to process.
        MutableInteger status = new MutableInteger();
        MutableString appName = new MutableString();
        int retcode = LzAppAuthClient.__unpackCheckGrantAuth(node, status, appName);
        process(retcode, status.get(), appName.get());
    }
}
