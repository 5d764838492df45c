/*
 * Base for handling a grant response: a subclass implements process and receives the return code,
 * the isGrant flag and failItem.
 */
package com.belrebex.protocol.lzappauth;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.component.aace.wrapper.MutableString;

public abstract class GrantAuthCallback implements AaceCallback
{
    protected abstract void process(int retcode, boolean isGrant, String failItem);
    
    public void __process(ResponseNode node)
    {
        // LzAppAuthClient's unpack fills these holders and returns the code; their values then go
        // to process.
        MutableBoolean isGrant = new MutableBoolean();
        MutableString failItem = new MutableString();
        int retcode = LzAppAuthClient.__unpackGrantAuth(node, isGrant, failItem);
        process(retcode, isGrant.get(), failItem.get());
    }
}
