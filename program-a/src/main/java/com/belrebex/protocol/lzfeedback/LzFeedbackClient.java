/*
 * Encodes request bodies, sends them through the inherited invoke() under the interface name
 * "LzFeedback", and decodes replies into caller-supplied lists and MutableString holders. Each
 * public call pairs with a static __pack or __unpack method. Each __unpack method returns the
 * transport code when it is nonzero; otherwise it returns the code at the head of the reply body.
 * A single shared instance is obtained through get().
 */
package com.belrebex.protocol.lzfeedback;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The feedback service (interface "LzFeedback"): getProblemTypes() -> (list&lt;ProblemTypeVO&gt;,
 * string errMsg); addFeedback(string type, string content, string contact, list&lt;string&gt;
 * pictures) -> (string errMsg). Same byte layout as the other clients: a field count, then each
 * field's type byte and value.
 */
public class LzFeedbackClient extends AaceCaller {
	private static final ReentrantLock uniqLock_ = new ReentrantLock();
	private static LzFeedbackClient uniqInstance;

	/**
	 * Creates the shared instance on the first call; the lock keeps concurrent first calls from
	 * creating two instances.
	 */
	public static LzFeedbackClient get() {
		uniqLock_.lock();
		try {
			if (uniqInstance == null) {
				uniqInstance = new LzFeedbackClient();
			}
			return uniqInstance;
		} finally {
			uniqLock_.unlock();
		}
	}

	/**
	 * On a decode error, the types list keeps any entries added before the failure.
	 */
	public static int __unpackGetProblemTypes(ResponseNode rspnode, ArrayList<ProblemTypeVO> types, MutableString errMsg) {
		int recode = rspnode.getRetcode();
		if (recode != 0) {
			return recode;
		}
		PackData packData = new PackData();
		packData.resetInBuff(rspnode.getRspdata());
		try {
			// If this read fails, the server code is still unknown, so control falls to the outer
			// catch, which returns -90006.
			int retcode = packData.unpackInt();
			try {
				// The body must hold at least two fields, the list and errMsg; any further fields
				// are not read.
				if (packData.unpackByte() < 2) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int len = packData.unpackInt();
				// Element counts outside 0 to 10485760 are rejected before the loop creates any
				// entries.
				if (len > 1024 * 1024 * 10 || len < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				for (int i = 0; i < len; i++) {
					ProblemTypeVO type = new ProblemTypeVO();
					type.unpackData(packData);
					types.add(type);
				}
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				errMsg.set(packData.unpackString());
			} catch (PackException pe) {
				// Once the server code has been read, a nonzero code takes precedence over the
				// decode error, so a failed call still reports its own code.
				return retcode != 0 ? retcode : -90006;
			}
			return retcode;
		} catch (PackException pe) {
			return -90006;
		}
	}

	public int getProblemTypes(ArrayList<ProblemTypeVO> types, MutableString errMsg) {
		// The request body is the single byte 0, a packed field count of zero, because this call
		// takes no arguments.
		ResponseNode rspnode = invoke("LzFeedback", "getProblemTypes", new byte[]{0}, 10000, true);
		return __unpackGetProblemTypes(rspnode, types, errMsg);
	}

	public static byte[] __packAddFeedback(String type, String content, String contact, ArrayList<String> pictures) {
		PackData packData = new PackData();
		// The 6 counts the single bytes packed below: the field count, three string type bytes and
		// the list's two type bytes. The buffer is allocated to exactly this size, so it must stay
		// in step with what is packed. With no pictures, the size is 6 plus the three string sizes
		// plus the size of the int 0.
		int naceSize = 6 + PackData.getSize(type) + PackData.getSize(content) + PackData.getSize(contact)
				+ PackData.getSize(pictures.size());
		for (String picture : pictures) {
			naceSize += PackData.getSize(picture);
		}
		byte[] nace = new byte[naceSize];
		packData.resetOutBuff(nace);
		packData.packByte((byte) 4);
		packData.packByte((byte) 3);
		packData.packString(type);
		packData.packByte((byte) 3);
		packData.packString(content);
		packData.packByte((byte) 3);
		packData.packString(contact);
		packData.packByte((byte) 4);
		packData.packByte((byte) 3);
		packData.packInt(pictures.size());
		for (String picture : pictures) {
			packData.packString(picture);
		}
		return nace;
	}

	/**
	 * Decodes replies whose body holds only an errMsg string, using the same code rules as
	 * __unpackGetProblemTypes.
	 */
	public static int __unpackMessage(ResponseNode rspnode, MutableString errMsg) {
		int recode = rspnode.getRetcode();
		if (recode != 0) {
			return recode;
		}
		PackData packData = new PackData();
		packData.resetInBuff(rspnode.getRspdata());
		try {
			int retcode = packData.unpackInt();
			try {
				if (packData.unpackByte() < 1) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				errMsg.set(packData.unpackString());
			} catch (PackException pe) {
				return retcode != 0 ? retcode : -90006;
			}
			return retcode;
		} catch (PackException pe) {
			return -90006;
		}
	}

	public int addFeedback(String type, String content, String contact, ArrayList<String> pictures, MutableString errMsg) {
		ResponseNode rspnode = invoke("LzFeedback", "addFeedback", __packAddFeedback(type, content, contact, pictures), 10000, true);
		return __unpackMessage(rspnode, errMsg);
	}
}
