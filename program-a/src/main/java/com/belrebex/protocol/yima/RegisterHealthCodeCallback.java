/*
 * Turns a raw response node into a result code and a filled HealthCodeRes:
 * CodeAceServiceClient.__unpackRegisterHealthCode populates a new object, then both go to the
 * subclass's process.
 */
package com.belrebex.protocol.yima;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class RegisterHealthCodeCallback implements AaceCallback {

	protected abstract void process(int result, HealthCodeRes res);

	public void __process(ResponseNode ___data_) {

		HealthCodeRes res = new HealthCodeRes();
		int result = CodeAceServiceClient.__unpackRegisterHealthCode(___data_,
				res);
		process(result, res);
	}
}
