package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Async adapter for passwordLogin: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class PasswordLoginCallback implements AaceCallback {
	@Override
	public void __process(ResponseNode rsp) {
		BaasLoginRsp resp = new BaasLoginRsp();
		MutableString is_bind = new MutableString();
		int ret = BAASLoginClient.__unpackPasswordLogin(rsp, resp, is_bind);
		process(ret, resp, is_bind.get());
	}

	protected abstract void process(int ret, BaasLoginRsp resp, String is_bind);
}
