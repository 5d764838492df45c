/*
 * Base for handling a list-grants response: a subclass implements process and receives the return
 * code, the AppAuthInfo records and failItem.
 */
package com.belrebex.protocol.lzappauth;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.ArrayList;

public abstract class ListGrantAuthsCallback implements AaceCallback
{
    protected abstract void process(int retcode, ArrayList<AppAuthInfo> authInfos, String failItem);
    
    public void __process(ResponseNode node)
    {
        // The same list object passed to LzAppAuthClient's unpack is the one given to process.
        ArrayList<AppAuthInfo> authInfos = new ArrayList<AppAuthInfo>();
        MutableString failItem = new MutableString();
        int retcode = LzAppAuthClient.__unpackListGrantAuths(node, authInfos, failItem);
        process(retcode, authInfos, failItem.get());
    }
}
