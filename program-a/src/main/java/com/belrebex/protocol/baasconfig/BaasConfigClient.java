/*
 * Calls the remote "get" operation of "BaasConfig". A shared instance packs a list of key strings
 * into a request, sends it through the inherited invoke or asyncCall, and decodes the reply into
 * BaasConfig objects. Asynchronous callers pass a GetCallback, whose __process runs the same
 * static __unpackGet.
 */
package com.belrebex.protocol.baasconfig;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class BaasConfigClient extends AaceCaller {
	 private static ReentrantLock uniqLock_ = new ReentrantLock();
	 private static volatile BaasConfigClient uniqInstance = null;

	/**
	 * Double-checked creation: the volatile read skips the lock once the instance is set, and the
	 * second check under the lock stops two threads from each building an instance.
	 */
	public static BaasConfigClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}  else {
		uniqLock_.lock();
		if(uniqInstance !=  null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
			uniqInstance = new BaasConfigClient();
			uniqLock_.unlock();
			return uniqInstance;
		}
	}
	
	/**
	 * The size is summed first so the array is filled exactly: three header bytes, then one byte
	 * for a null list, or the encoded count plus each string. With keys null the buffer is four
	 * bytes: 1, 4, 3, 0.
	 */
	public static byte[] __packGet(ArrayList<String> keys) {
		byte[] __outbuff = null;
		PackData __packdata = new PackData();
		int __packsize = 0;
		__packsize += 3;
		if (null == keys) {
			__packsize += 1;
		} else {
			__packsize += PackData.getSize(keys.size());
			for (int __objnum2 = 0; __objnum2 < keys.size(); __objnum2++) {
				__packsize += PackData.getSize(keys.get(__objnum2));
			}
		}
		__outbuff = new byte[__packsize];
		__packdata.resetOutBuff(__outbuff);
		__packdata.packByte((byte)1);
		__packdata.packByte((byte)4);
		__packdata.packByte((byte)3);
		if (null == keys) {
			__packdata.packByte((byte)0);
		} else {
			__packdata.packInt(keys.size());
			for (int __objnum5 = 0; __objnum5 < keys.size(); __objnum5++) {
				__packdata.packString(keys.get(__objnum5));
			}
		}
		return __outbuff;
	}


	/**
	 * A nonzero transport code is returned as is. Otherwise the reply's leading int becomes the
	 * result, and the list after it is appended to result, which is not cleared first. On a decode
	 * error the server code is kept unless it is 0, in which case -90006 is returned. Entries
	 * added before the error stay in result.
	 */
	public static int __unpackGet(ResponseNode __rn, ArrayList<BaasConfig> result) {
		PackData __packdata;
		int _result_ = __rn.getRetcode();
		if (_result_ != 0)
			return _result_;
		__packdata = new PackData();
		__packdata.resetInBuff(__rn.getRspdata());
		try {
			_result_ = __packdata.unpackInt();
		} catch (PackException e1) {
			
			return -90006;
		}
		try {
			byte __fieldnum__ = __packdata.unpackByte();
			if (__fieldnum__ < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(__packdata.unpackFieldType().baseType_, (byte)4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int __objnum3 = __packdata.unpackInt();
			// Negative counts and counts above 10485760 are rejected before ensureCapacity
			// allocates.
			if (__objnum3 > 10 * 1024 * 1024 || __objnum3 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			result.ensureCapacity(__objnum3);
			for (int __objnum2 = 0; __objnum2 < __objnum3; __objnum2++) {
				BaasConfig __obj0 = new BaasConfig();
				__obj0.unpackData(__packdata);
				result.add(__obj0);
			}
		} catch (PackException pe) {
			if (0 == _result_) {
				_result_ = -90006;
			}
			return _result_;
		}
		

		return _result_;
	}

	public int get(ArrayList<String> args, ArrayList<BaasConfig> result) {
		return get(args, result, 10000, true);
	}

	public int get(ArrayList<String> args, ArrayList<BaasConfig> result, int timeout, boolean retry) {
		ResponseNode __rn = invoke("BaasConfig", "get", __packGet(args), timeout, retry);
		return __unpackGet(__rn, result);
	}


	public boolean async_get(ArrayList<String> args, GetCallback callback) {
		return async_get( args,  callback,  10000, true);
	}

	public boolean async_get(ArrayList<String> args, GetCallback callback, int timeout, boolean retry) {
		return asyncCall("BaasConfig" , "get", __packGet(args), callback, timeout, retry);
	}




}
