package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Adapts a pending-scan response: __process creates an empty BaasLoginRsp, lets
 * BAASLoginClient.__unpackPendingScan read the ResponseNode into it, then calls process with the
 * returned code and that object.
 */
public abstract class PendingScanCallback implements AaceCallback {

	@Override
	public void __process(ResponseNode context) {
		BaasLoginRsp baasLoginRsp = new BaasLoginRsp();
		int _result = BAASLoginClient.__unpackPendingScan(context,baasLoginRsp);
		process(_result,baasLoginRsp);
	}
	protected abstract void process(int result,BaasLoginRsp baasLoginRsp);
}
