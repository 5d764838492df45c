package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Async adapter for getRegisterCode: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class GetRegisterCodeCallback implements AaceCallback {
	@Override
	public void __process(ResponseNode rsp) {
		MutableString msg = new MutableString();
		int ret = BAASLoginClient.__unpackGetRegisterCode(rsp, msg);
		process(ret, msg.get());
	}

	protected abstract void process(int ret, String msg);
}
