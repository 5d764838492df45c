/*
 * __process has BAASLoginClient.__unpackIsValid set a fresh MutableBoolean from the response, then
 * calls process() with the returned code and the primitive boolean taken from it.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;

/**
 * Callback wrapper class.
 */
public abstract class IsValidCallback implements AaceCallback {
	
	protected abstract void process(int ret, boolean isupdate);
	
    public void __process(ResponseNode _node_) {
    	MutableBoolean u_isupdate_ = new MutableBoolean();
    	int ret = BAASLoginClient.__unpackIsValid(_node_, u_isupdate_);
    	process(ret, u_isupdate_.get());
    }
    

}
