/*
 * __process has BAASLoginClient.__unpackGenQrCodeToken fill a fresh MutableString from the
 * ResponseNode, then passes the returned code and that string to the subclass's process().
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Callback wrapper class.
 */
public abstract class GenQrCodeTokenCallback implements AaceCallback {
	
	protected abstract void process(int ret, String token);
	
    public void __process(ResponseNode _node_) {
    	MutableString u_token_ = new MutableString();
    	int ret = BAASLoginClient.__unpackGenQrCodeToken(_node_, u_token_);
    	process(ret, u_token_.get());
    }
    

}
