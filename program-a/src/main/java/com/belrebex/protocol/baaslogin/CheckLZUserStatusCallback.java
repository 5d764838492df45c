/*
 * Turns a ResponseNode into a result for a subclass. __process makes a fresh LZUserStatus and
 * MutableString, lets BAASLoginClient.__unpackCheckLZUserStatus fill them and return a code, then
 * passes all three to process().
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

public abstract class CheckLZUserStatusCallback implements AaceCallback {
	
	protected abstract void process(int ret, LZUserStatus userStatus, String error);
	
    public void __process(ResponseNode _node_) {
    	LZUserStatus u_userStatus_ = new LZUserStatus();
    	MutableString u_error_ = new MutableString();
    	int ret = BAASLoginClient.__unpackCheckLZUserStatus(_node_, u_userStatus_, u_error_);
    	process(ret, u_userStatus_, u_error_.get());
    }
    

}
