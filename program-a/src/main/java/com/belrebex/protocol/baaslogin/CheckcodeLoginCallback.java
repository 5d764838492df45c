/*
 * Delivers a check-code login reply. __process creates an empty BaasLoginRsp and MutableString for
 * each response, has BAASLoginClient.__unpackCheckCodeLogin fill them and return a code, then
 * hands the code, the response and the error text to process().
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Callback wrapper class.
 */
public abstract class CheckcodeLoginCallback implements AaceCallback {
	
	protected abstract void process(int ret, BaasLoginRsp loginInfo, String error);
	
    public void __process(ResponseNode _node_) {
    	BaasLoginRsp u_loginInfo_ = new BaasLoginRsp();
    	MutableString u_error_ = new MutableString();
    	int ret = BAASLoginClient.__unpackCheckCodeLogin(_node_, u_loginInfo_, u_error_);
    	process(ret, u_loginInfo_, u_error_.get());
    }
    

}
