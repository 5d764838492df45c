/*
 * __process unpacks the response through BAASLoginClient.__unpackGetLZCheckCode into a fresh
 * MutableString, then calls process() with the returned code and that error string.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Callback wrapper class.
 */
public abstract class GetLZCheckCodeCallback implements AaceCallback {
	
	protected abstract void process(int ret, String error);
	
    public void __process(ResponseNode _node_) {
    	MutableString u_error_ = new MutableString();
    	int ret = BAASLoginClient.__unpackGetLZCheckCode(_node_, u_error_);
    	process(ret, u_error_.get());
    }
    

}
