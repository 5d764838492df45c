/*
 * __process gives BAASLoginClient.__unpackFaceAuthOfPerson a fresh MutableString to fill from the
 * response, then calls process() with the returned code and the string it holds.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Callback wrapper class.
 */
public abstract class FaceAuthOfPersonCallback implements AaceCallback {
	
	protected abstract void process(int ret, String url);
	
    public void __process(ResponseNode _node_) {
    	MutableString u_url_ = new MutableString();
    	int ret = BAASLoginClient.__unpackFaceAuthOfPerson(_node_, u_url_);
    	process(ret, u_url_.get());
    }
    

}
