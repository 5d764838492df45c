package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Adapts a VerifyLZcheckcode response: __process creates an empty MutableString for the real
 * status and passes it with the ResponseNode to BAASLoginClient.__unpackVerifyLZcheckcode. It then
 * gives the returned code and that string to process.
 */
public abstract class VerifyLZcheckcodeCallback implements AaceCallback {

	@Override
	public void __process(ResponseNode context) {
		MutableString realStatus =new MutableString();
		int _result = BAASLoginClient.__unpackVerifyLZcheckcode(context,realStatus);
		process(_result,realStatus.get());
	}
	protected abstract void process(int result,String realStatus);
}
