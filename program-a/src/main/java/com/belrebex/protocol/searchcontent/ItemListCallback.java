/*
 * Bridges asyncCall replies to typed results: __process decodes the node into a fresh SearchResp
 * and passes the code and object to process.
 */
package com.belrebex.protocol.searchcontent;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class ItemListCallback implements AaceCallback {
	protected abstract void process(int ret, SearchResp rsp);

	@Override
	public void __process(ResponseNode rspNode) {
		SearchResp rsp = new SearchResp();
		process(SearchContentClient.__unpackItemList(rspNode, rsp), rsp);
	}
}
