package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Adapts a WeChat first-login response with three outputs: __process creates an empty
 * BaasLoginRsp, a MutableInteger and a MutableString, and passes all three with the ResponseNode
 * to BAASLoginClient.__unpackWeChatFirstLogin.
 */
public abstract class WeChatFirstLoginCallback implements AaceCallback {

	@Override
	public void __process(ResponseNode context) {
		BaasLoginRsp baasLoginRsp = new BaasLoginRsp();
		MutableInteger success = new MutableInteger();
		MutableString message = new MutableString();
		int _result = BAASLoginClient.__unpackWeChatFirstLogin(context, baasLoginRsp, success, message);
		process(_result,baasLoginRsp,success.get(),message.get());
	}
	/**
	 * Receives the unpacker's return code, the filled BaasLoginRsp, the integer read from the
	 * success holder and the message, in that argument order.
	 */
	protected abstract void process(int result,BaasLoginRsp baasLoginRsp,int success,String message);
}
