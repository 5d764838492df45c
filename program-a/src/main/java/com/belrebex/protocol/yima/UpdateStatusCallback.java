/*
 * Turns a raw response node into the result code from CodeAceServiceClient.__unpackUpdateStatus
 * and passes only that code to the subclass's process.
 */
package com.belrebex.protocol.yima;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class UpdateStatusCallback implements AaceCallback{
	protected abstract void process(int result);
	public void __process(ResponseNode ___data_) {
		
		int result = CodeAceServiceClient.__unpackUpdateStatus(___data_);
		process(result);
	}
}
