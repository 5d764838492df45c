/*
 * Adapts a raw response to a typed callback: __process decodes it with
 * BaasConfigClient.__unpackGet into a new list and passes the code and that list, which is partial
 * after a decode error, to process.
 */
package com.belrebex.protocol.baasconfig;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetCallback implements AaceCallback {

    public void __process(ResponseNode __rn) {
		ArrayList<BaasConfig> result = new ArrayList<BaasConfig>();
		int __result__ = BaasConfigClient.__unpackGet(__rn, result);
		process(__result__,result);
	}

    protected abstract void process(int _ret_,ArrayList<BaasConfig> result);
    

}
