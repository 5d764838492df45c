package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Async adapter for verifyLoginCheckCode: decodes the reply with the same unpack as the blocking call and
 * passes the code to process.
 */
public abstract class VerifyLoginCheckCodeCallback implements AaceCallback {
	@Override
	public void __process(ResponseNode rsp) {
		int ret = BAASLoginClient.__unpackVerifyLoginCheckCode(rsp);
		process(ret);
	}

	protected abstract void process(int ret);
}
