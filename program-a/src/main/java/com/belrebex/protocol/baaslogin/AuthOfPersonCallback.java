/*
 * Adapts a raw response to a typed callback: __process lets BAASLoginClient.__unpackAuthOfPerson
 * fill a MutableString, then passes the returned code and that string's value to the subclass's
 * process.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.wrapper.MutableString;

public abstract class AuthOfPersonCallback implements AaceCallback {

    public void __process(ResponseNode __rn) {
		MutableString str = new MutableString();
		int __result__ = BAASLoginClient.__unpackAuthOfPerson(__rn, str);
		process(__result__,str.get());
	}

    protected abstract void process(int _ret_,String str);
    

}
