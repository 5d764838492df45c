package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

/**
 * Async adapter for changePwd: decodes the reply with the same unpack as the blocking call and
 * passes the code and the values to process.
 */
public abstract class ChangePwdCallback implements AaceCallback {
	@Override
	public void __process(ResponseNode rsp) {
		MutableString oauth = new MutableString();
		int ret = BAASLoginClient.__unpackChangePwd(rsp, oauth);
		process(ret, oauth.get());
	}

	protected abstract void process(int ret, String oauth);
}
