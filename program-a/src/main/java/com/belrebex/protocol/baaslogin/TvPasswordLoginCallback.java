package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Adapts a TV password login response: __process creates an empty BaasLoginRsp and MutableString
 * and passes both with the ResponseNode to BAASLoginClient.__unpackTvPasswordLogin. It then
 * forwards the returned code, the response object and the message to the subclass.
 */
public abstract class TvPasswordLoginCallback implements AaceCallback {

	@Override
	public void __process(ResponseNode context) {
		BaasLoginRsp baasLoginRsp = new BaasLoginRsp();
		MutableString message = new MutableString();
		int _result = BAASLoginClient.__unpackTvPasswordLogin(context,baasLoginRsp,message);
		process(_result,baasLoginRsp,message.get());
	}
	protected abstract void process(int result,BaasLoginRsp baasLoginRsp,String message);
}
