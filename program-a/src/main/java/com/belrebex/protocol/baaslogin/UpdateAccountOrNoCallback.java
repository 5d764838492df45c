package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Adapts an update-account-or-not response with two outputs: __process creates a MutableInteger
 * for the status and a MutableString for the message and hands both with the ResponseNode to
 * BAASLoginClient.__unpackUpdateAccountOrNo. It then passes the returned code and both values to
 * process.
 */
public abstract class UpdateAccountOrNoCallback implements AaceCallback {

	@Override
	public void __process(ResponseNode context) {
		MutableInteger status = new MutableInteger();
		MutableString message = new MutableString();
		int _result = BAASLoginClient.__unpackUpdateAccountOrNo(context,status,message);
		process(_result,status.get(),message.get());
	}
	protected abstract void process(int result,int status,String message);
}
