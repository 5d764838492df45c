package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Adapts a send-check-code response: __process creates an empty MutableString and passes it with
 * the ResponseNode to BAASLoginClient.__unpackSendCheckCode. It then gives the returned code and
 * the string to process.
 */
public abstract class SendCheckCodeCallback implements AaceCallback {

	@Override
	public void __process(ResponseNode context) {
		MutableString message = new MutableString();
		int _result = BAASLoginClient.__unpackSendCheckCode(context,message);
		process(_result,message.get());
	}
	protected abstract void process(int result,String message);
}
