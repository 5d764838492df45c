/*
 * A process-wide client for the remote "LzAppAuth" service that encodes arguments for five methods
 * into byte arrays, sends them through the inherited invoke (blocking) or asyncCall (callback) and
 * decodes the reply into caller-supplied holders. Each method pairs a static __pack function,
 * which sizes its buffer to the exact encoded length before writing a field-count byte, type tags
 * and values, with a static __unpack function that checks the transport code, reads the service
 * code and then a fixed sequence of typed fields. Short overloads pass a 10000 connect timeout
 * with reconnection on. The only shared state is the lazily created singleton and its lock.
 */
package com.belrebex.protocol.lzappauth;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class LzAppAuthClient extends AaceCaller {
	/**
	 * Returns the single shared client, creating it on first use with double-checked locking.
	 */
	public static LzAppAuthClient get() {
		// Lock-free fast path once the instance exists; the volatile field makes the finished
		// object visible to other threads.
		if (uniqInstance != null) {
			return uniqInstance;
		}

		uniqLock_.lock();
		try {
			// Checked again under the lock so two threads racing past the first test still create
			// only one instance.
			if (uniqInstance != null) {
				return uniqInstance;
			}

			uniqInstance = new LzAppAuthClient();
			return uniqInstance;
		} finally {
			uniqLock_.unlock();
		}
	}

	/**
	 * Request layout is one field-count byte (1), the int type tag 2, then the encoded appId,
	 * matching the tag numbering the __unpack methods check (1 bool, 2 int, 3 string, 4 list).
	 */
	public static byte[] __packGrantAuth(int appId) {
		PackData packData = new PackData();
		// Two header bytes plus whatever PackData reports for this int; the buffer is filled
		// exactly, so this sum must change with any field added to the layout.
		int naceSize = 2 + PackData.getSize(appId);
		byte[] nace = new byte[naceSize];
		packData.resetOutBuff(nace);	
		packData.packByte((byte) 1);
		packData.packByte((byte) 2);
		packData.packInt(appId);
		return nace;
	}

	/**
	 * Returns a transport error code unchanged, otherwise the service's own code; result and
	 * errMsg are filled only when the body decodes.
	 */
	public static int __unpackGrantAuth(ResponseNode rspnode, MutableBoolean result, MutableString errMsg) {
		int recode = rspnode.getRetcode();
		// A non-zero transport code means there is no body to read, so the holders are left
		// untouched.
		if (recode != 0) {
			return recode;
		}

		PackData packData = new PackData();
		packData.resetInBuff(rspnode.getRspdata());
		try {
			// The service return code comes before the fields; if even this cannot be read, the
			// outer catch maps the failure to -90006.
			int retcode = packData.unpackInt();
			try {
				byte c;	
				c = packData.unpackByte();
				// Field count: fewer than the two expected fields is a length error, while extra
				// trailing fields are accepted and never read.
				if (c < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Fields are read in order, each type tag checked first; result can already be set
				// when a later errMsg check fails.
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				result.set(packData.unpackBool());
				
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				errMsg.set(packData.unpackString());
			} catch(PackException pe) {
				// A decode failure keeps a non-zero service code so the caller still sees the
				// server's error; only a success code is replaced by -90006.
				return retcode != 0 ? retcode : -90006;
			}
			
			return retcode;
		} catch(PackException pe) {
			return -90006;
		}
	}

	public int grantAuth(int appId, MutableBoolean result, MutableString errMsg) {
		// Default connect timeout of 10000 and automatic reconnection.
		return grantAuth(appId, result, errMsg, 10000, true);
	}
	
	public int grantAuth(int appId, MutableBoolean result, MutableString errMsg, int connTimeout, boolean autoReconn) {
		// Encode, make the blocking call, then decode into the holders; the returned int is the
		// value produced by __unpackGrantAuth.
		byte[] nace = __packGrantAuth(appId);
		ResponseNode rspnode = invoke("LzAppAuth", "grantAuth", nace, connTimeout, autoReconn);
		return __unpackGrantAuth(rspnode, result, errMsg);
	}

	public boolean async_grantAuth(int appId, GrantAuthCallback callback) {
		return async_grantAuth(appId, callback, 10000, true);
	}

	public boolean async_grantAuth(int appId, GrantAuthCallback callback, int connTimeout, boolean autoReconn) {
		byte[] nace = __packGrantAuth(appId);
		// Returns asyncCall's result for the send; the reply goes to the callback instead of to
		// holders.
		return asyncCall("LzAppAuth", "grantAuth", nace, callback, connTimeout, autoReconn);
	}

	/**
	 * Byte-for-byte the same request as __packGrantAuth; only the remote method name passed with
	 * it differs.
	 */
	public static byte[] __packCheckGrantAuth(int appId) {
		PackData packData = new PackData();
		int naceSize = 2 + PackData.getSize(appId);
		byte[] nace = new byte[naceSize];
		packData.resetOutBuff(nace);	
		packData.packByte((byte) 1);
		packData.packByte((byte) 2);
		packData.packInt(appId);
		return nace;
	}

	/**
	 * Same decoding as __unpackGrantAuth except the first field must carry the int tag 2 and goes
	 * into an integer holder.
	 */
	public static int __unpackCheckGrantAuth(ResponseNode rspnode, MutableInteger result, MutableString errMsg) {
		int recode = rspnode.getRetcode();
		if (recode != 0) {
			return recode;
		}

		PackData packData = new PackData();
		packData.resetInBuff(rspnode.getRspdata());
		try {
			int retcode = packData.unpackInt();
			try {
				byte c;	
				c = packData.unpackByte();
				if (c < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				result.set(packData.unpackInt());
				
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				errMsg.set(packData.unpackString());
			} catch(PackException pe) {
				return retcode != 0 ? retcode : -90006;
			}
			
			return retcode;
		} catch(PackException pe) {
			return -90006;
		}
	}

	public int checkGrantAuth(int appId, MutableInteger result, MutableString errMsg) {
		return checkGrantAuth(appId, result, errMsg, 10000, true);
	}
	
	public int checkGrantAuth(int appId, MutableInteger result, MutableString errMsg, int connTimeout, boolean autoReconn) {
		byte[] nace = __packCheckGrantAuth(appId);
		ResponseNode rspnode = invoke("LzAppAuth", "checkGrantAuth", nace, connTimeout, autoReconn);
		return __unpackCheckGrantAuth(rspnode, result, errMsg);
	}

	public boolean async_checkGrantAuth(int appId, CheckGrantAuthCallback callback) {
		return async_checkGrantAuth(appId, callback, 10000, true);
	}

	public boolean async_checkGrantAuth(int appId, CheckGrantAuthCallback callback, int connTimeout, boolean autoReconn) {
		byte[] nace = __packCheckGrantAuth(appId);
		return asyncCall("LzAppAuth", "checkGrantAuth", nace, callback, connTimeout, autoReconn);
	}

	/**
	 * Single string argument under tag 3; a null userId is passed straight to PackData for sizing
	 * and packing.
	 */
	public static byte[] __packListGrantAuths(String userId) {
		PackData packData = new PackData();
		int naceSize = 2 + PackData.getSize(userId);
		byte[] nace = new byte[naceSize];
		packData.resetOutBuff(nace);	
		packData.packByte((byte) 1);
		packData.packByte((byte) 3);
		packData.packString(userId);
		return nace;
	}

	/**
	 * Expects a list field (tag 4) of AppAuthInfo records followed by a string; decoded records
	 * are appended to appAuth, which is not cleared first, so earlier contents stay in front.
	 */
	public static int __unpackListGrantAuths(ResponseNode rspnode, ArrayList<AppAuthInfo> appAuth, MutableString errMsg) {
		int recode = rspnode.getRetcode();
		if (recode != 0) {
			return recode;
		}

		PackData packData = new PackData();
		packData.resetInBuff(rspnode.getRspdata());
		try {
			int retcode = packData.unpackInt();
			try {
				byte c;	
				c = packData.unpackByte();
				if (c < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int len5 = packData.unpackInt();
				// Rejects negative counts and any above 10485760 (10 * 1024 * 1024) before
				// reserving capacity; a count of 3 reserves room for three and decodes three
				// records in sequence.
				if (len5 > 1024 * 1024 * 10 || len5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				appAuth.ensureCapacity(len5);				
				for (int j = 0; j < len5; j++) {
					AppAuthInfo es6 = new AppAuthInfo();
					// Each record reads its own fields from the shared PackData cursor, so a bad
					// record throws and stops the loop, leaving any earlier ones already appended.
					es6.unpackData(packData);
					appAuth.add(es6);
				}
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				errMsg.set(packData.unpackString());
			} catch(PackException pe) {
				return retcode != 0 ? retcode : -90006;
			}
			
			return retcode;
		} catch(PackException pe) {
			return -90006;
		}
	}

	public int listGrantAuths(String userId, ArrayList<AppAuthInfo> appAuth, MutableString errMsg) {
		return listGrantAuths(userId, appAuth, errMsg, 10000, true);
	}
	
	public int listGrantAuths(String userId, ArrayList<AppAuthInfo> appAuth, MutableString errMsg, int connTimeout, boolean autoReconn) {
		byte[] nace = __packListGrantAuths(userId);
		ResponseNode rspnode = invoke("LzAppAuth", "listGrantAuths", nace, connTimeout, autoReconn);
		return __unpackListGrantAuths(rspnode, appAuth, errMsg);
	}

	public boolean async_listGrantAuths(String userId, ListGrantAuthsCallback callback) {
		return async_listGrantAuths(userId, callback, 10000, true);
	}

	public boolean async_listGrantAuths(String userId, ListGrantAuthsCallback callback, int connTimeout, boolean autoReconn) {
		byte[] nace = __packListGrantAuths(userId);
		return asyncCall("LzAppAuth", "listGrantAuths", nace, callback, connTimeout, autoReconn);
	}

	/**
	 * Header is field count 1, list tag 4, element tag 2, then the element count and each id as a
	 * long.
	 */
	public static byte[] __packCancelGrantAuths(ArrayList<Long> appAuthIds) {
		PackData packData = new PackData();
		// Null needs 4 bytes: three header bytes plus one zero byte for the count. With two ids
		// the size is 3 plus the size of the int 2 plus the size of each long.
		int naceSize = appAuthIds == null ? 4 : 3 + PackData.getSize(appAuthIds.size());
		if (appAuthIds != null) {
			for (int i = 0; i < appAuthIds.size(); i++) {
				naceSize += PackData.getSize(appAuthIds.get(i).longValue());
			}
		}
		byte[] nace = new byte[naceSize];
		packData.resetOutBuff(nace);	
		packData.packByte((byte) 1);
		packData.packByte((byte) 4);
		packData.packByte((byte) 2);
		// A null list goes out as a single zero byte, so the server receives it as an empty list.
		if (appAuthIds == null) {
			packData.packByte((byte) 0);
		} else {
			packData.packInt(appAuthIds.size());
			for (int i = 0; i < appAuthIds.size(); i++) {
				packData.packLong(appAuthIds.get(i).longValue());
			}
		}
		return nace;
	}

	/**
	 * Decodes exactly as __unpackGrantAuth does: a bool result then an error string.
	 */
	public static int __unpackCancelGrantAuths(ResponseNode rspnode, MutableBoolean result, MutableString errMsg) {
		int recode = rspnode.getRetcode();
		if (recode != 0) {
			return recode;
		}

		PackData packData = new PackData();
		packData.resetInBuff(rspnode.getRspdata());
		try {
			int retcode = packData.unpackInt();
			try {
				byte c;	
				c = packData.unpackByte();
				if (c < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				result.set(packData.unpackBool());
				
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				errMsg.set(packData.unpackString());
			} catch(PackException pe) {
				return retcode != 0 ? retcode : -90006;
			}
			
			return retcode;
		} catch(PackException pe) {
			return -90006;
		}
	}

	public int cancelGrantAuths(ArrayList<Long> appAuthIds, MutableBoolean result, MutableString errMsg) {
		return cancelGrantAuths(appAuthIds, result, errMsg, 10000, true);
	}
	
	public int cancelGrantAuths(ArrayList<Long> appAuthIds, MutableBoolean result, MutableString errMsg, int connTimeout, boolean autoReconn) {
		byte[] nace = __packCancelGrantAuths(appAuthIds);
		ResponseNode rspnode = invoke("LzAppAuth", "cancelGrantAuths", nace, connTimeout, autoReconn);
		return __unpackCancelGrantAuths(rspnode, result, errMsg);
	}

	public boolean async_cancelGrantAuths(ArrayList<Long> appAuthIds, CancelGrantAuthsCallback callback) {
		return async_cancelGrantAuths(appAuthIds, callback, 10000, true);
	}

	public boolean async_cancelGrantAuths(ArrayList<Long> appAuthIds, CancelGrantAuthsCallback callback, int connTimeout, boolean autoReconn) {
		byte[] nace = __packCancelGrantAuths(appAuthIds);
		return asyncCall("LzAppAuth", "cancelGrantAuths", nace, callback, connTimeout, autoReconn);
	}

	public static byte[] __packListGrantAuthsNew(AppAuthQuery query) {
		PackData packData = new PackData();
		// The query reports its own encoded size, which must match what its packData writes, since
		// the buffer has no spare room.
		int naceSize = 2 + query.size();
		byte[] nace = new byte[naceSize];
		packData.resetOutBuff(nace);	
		packData.packByte((byte) 1);
		// The argument goes under tag 6 and is written by the query object itself.
		packData.packByte((byte) 6);
		query.packData(packData);
		return nace;
	}

	/**
	 * Same reply layout and checks as __unpackListGrantAuths, including appending to the caller's
	 * list.
	 */
	public static int __unpackListGrantAuthsNew(ResponseNode rspnode, ArrayList<AppAuthInfo> appAuth, MutableString errMsg) {
		int recode = rspnode.getRetcode();
		if (recode != 0) {
			return recode;
		}

		PackData packData = new PackData();
		packData.resetInBuff(rspnode.getRspdata());
		try {
			int retcode = packData.unpackInt();
			try {
				byte c;	
				c = packData.unpackByte();
				if (c < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int len5 = packData.unpackInt();
				if (len5 > 1024 * 1024 * 10 || len5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				appAuth.ensureCapacity(len5);				
				for (int j = 0; j < len5; j++) {
					AppAuthInfo es6 = new AppAuthInfo();
					es6.unpackData(packData);
					appAuth.add(es6);
				}
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				errMsg.set(packData.unpackString());
			} catch(PackException pe) {
				return retcode != 0 ? retcode : -90006;
			}
			
			return retcode;
		} catch(PackException pe) {
			return -90006;
		}
	}

	public int listGrantAuthsNew(AppAuthQuery query, ArrayList<AppAuthInfo> appAuth, MutableString errMsg) {
		return listGrantAuthsNew(query, appAuth, errMsg, 10000, true);
	}
	
	public int listGrantAuthsNew(AppAuthQuery query, ArrayList<AppAuthInfo> appAuth, MutableString errMsg, int connTimeout, boolean autoReconn) {
		byte[] nace = __packListGrantAuthsNew(query);
		ResponseNode rspnode = invoke("LzAppAuth", "listGrantAuthsNew", nace, connTimeout, autoReconn);
		return __unpackListGrantAuthsNew(rspnode, appAuth, errMsg);
	}

	public boolean async_listGrantAuthsNew(AppAuthQuery query, ListGrantAuthsNewCallback callback) {
		return async_listGrantAuthsNew(query, callback, 10000, true);
	}

	public boolean async_listGrantAuthsNew(AppAuthQuery query, ListGrantAuthsNewCallback callback, int connTimeout, boolean autoReconn) {
		byte[] nace = __packListGrantAuthsNew(query);
		return asyncCall("LzAppAuth", "listGrantAuthsNew", nace, callback, connTimeout, autoReconn);
	}

	/**
	 * Guards only the creation of the singleton in get.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * Volatile so the unlocked read in get never sees a half-built client.
	 */
	private static volatile LzAppAuthClient uniqInstance = null;
}
