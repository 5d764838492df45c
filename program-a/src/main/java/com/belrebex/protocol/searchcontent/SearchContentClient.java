/*
 * Client for the itemList method of the SearchContent service, built on AaceCaller, with one
 * shared instance handed out by get. Each call encodes a SearchRequest with __packItemList and
 * sends it through invoke or asyncCall. The synchronous path decodes the reply with
 * __unpackItemList into the caller's SearchResp and returns an int code, either the transport code
 * or the one carried in the reply; the asynchronous path leaves decoding to ItemListCallback.
 */
package com.belrebex.protocol.searchcontent;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

public class SearchContentClient extends AaceCaller {

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile SearchContentClient uniqInstance = null;

	public static SearchContentClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		// The second null check under the lock stops two threads that both missed the first check
		// from each creating an instance, and volatile lets the unlocked first check see the
		// published instance.
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new SearchContentClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packItemList(SearchRequest req) {
		PackData data = new PackData();
		// The two extra bytes hold the leading field count 1 and the type tag 6 that are written
		// before the request body.
		byte[] buff = new byte[req.size() + 2];
		data.resetOutBuff(buff);
		data.packByte((byte) 1);
		data.packByte((byte) 6);
		req.packData(data);
		return buff;
	}

	public static int __unpackItemList(ResponseNode rspNode, SearchResp rsp) {
		int ret = rspNode.getRetcode();
		// A nonzero transport code is returned as is, and rsp is left untouched.
		if (ret != 0) {
			return ret;
		}
		PackData data = new PackData();
		data.resetInBuff(rspNode.getRspdata());
		int __fieldNum;
		try {
			// The reply starts with an int code, followed by a field count of at least one and tag
			// 6 before the SearchResp body.
			ret = data.unpackInt();
			__fieldNum = 1;
			if (data.unpackByte() < __fieldNum) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(data.unpackFieldType().baseType_,
					(byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			if (rsp == null) {
				rsp = new SearchResp();
			}
			rsp.unpackData(data);
		} catch (PackException e) {
			// If decoding fails after a nonzero code was read, that code is returned; otherwise
			// -90006 is returned.
			return (ret != 0) ? ret : -90006;
		}
		return ret;
	}

	public int itemList(SearchRequest req, SearchResp rsp) {
		// Uses the same defaults as async_itemList: timeout 10000 and strict true.
		return itemList(req, rsp, 10000, true);
	}

	public int itemList(SearchRequest req, SearchResp rsp, int timeOut,
			boolean strict) {
		String serviceName = "SearchContent";
		String methodName = "itemList";
		ResponseNode rspNode = invoke(serviceName, methodName,
				__packItemList(req), timeOut, strict);
		return __unpackItemList(rspNode, rsp);
	}

	public boolean async_itemList(SearchRequest req, ItemListCallback callback) {
		return async_itemList(req, callback, 10000, true);
	}

	public boolean async_itemList(SearchRequest req, ItemListCallback callback,
			int timeOut, boolean strict) {
		String serviceName = "SearchContent";
		String methodName = "itemList";
		return asyncCall(serviceName, methodName, __packItemList(req), callback,
				timeOut, strict);
	}

}
