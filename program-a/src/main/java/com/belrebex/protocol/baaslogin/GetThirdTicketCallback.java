/*
 * __process lets BAASLoginClient.__unpackGetThirdTicket fill a new MutableString from the
 * ResponseNode and return a code, then hands both the code and the string to process().
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Callback wrapper class.
 */
public abstract class GetThirdTicketCallback implements AaceCallback {
	
	protected abstract void process(int ret, String thirdTicket);
	
    public void __process(ResponseNode _node_) {
    	MutableString u_thirdTicket_ = new MutableString();
    	int ret = BAASLoginClient.__unpackGetThirdTicket(_node_, u_thirdTicket_);
    	process(ret, u_thirdTicket_.get());
    }
    

}
