/*
 * Holds a login reply, six strings plus a string-to-string map, and converts it to and from the
 * PackData wire format. size, packData and unpackData visit the seven fields in the same order as
 * names(). The map is the last field and the only one with a variable number of entries.
 * extraData_ starts as null and stays null until it is set or decoded, so callers of getExtraData
 * must allow for null on an instance that was never unpacked.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reply of the login calls: the account's ids and tokens; extraData carries e.g. "nickname" and,
 * for an unbound WeChat identity, "openId".
 */
public class BaasLoginRsp implements PackStruct {
	protected String uid_ = "";
	protected String loginToken_ = "";
	protected String businessToken_ = "";
	protected String mobile_ = "";
	protected String mainAccount_ = "";
	protected String ssoToken_ = "";
	/**
	 * May be null, in which case size and packData count and write it as an empty map. unpackData
	 * always replaces it with a new TreeMap, so after a successful decode it is never null.
	 */
	protected TreeMap<String, String> extraData_ = null;

	public static ArrayList<String> names() {
		ArrayList<String> fieldNames = new ArrayList<String>(7);
		fieldNames.add("uid");
		fieldNames.add("loginToken");
		fieldNames.add("businessToken");
		fieldNames.add("mobile");
		fieldNames.add("mainAccount");
		fieldNames.add("ssoToken");
		fieldNames.add("extraData");
		return fieldNames;
	}

	public String getUid() {
		return this.uid_;
	}

	public void setUid(final String v) {
		this.uid_ = v;
	}

	public String getLoginToken() {
		return this.loginToken_;
	}

	public void setLoginToken(final String v) {
		this.loginToken_ = v;
	}

	public String getBusinessToken() {
		return this.businessToken_;
	}

	public void setBusinessToken(final String v) {
		this.businessToken_ = v;
	}

	public String getMobile() {
		return this.mobile_;
	}

	public void setMobile(final String v) {
		this.mobile_ = v;
	}

	public String getMainAccount() {
		return this.mainAccount_;
	}

	public void setMainAccount(final String v) {
		this.mainAccount_ = v;
	}

	public String getSsoToken() {
		return this.ssoToken_;
	}

	public void setSsoToken(final String v) {
		this.ssoToken_ = v;
	}

	public TreeMap<String, String> getExtraData() {
		return this.extraData_;
	}

	public void setExtraData(final TreeMap<String, String> v) {
		this.extraData_ = v;
	}

	public int size() {
		// One count byte and one type byte per field, then the values; every field is always written.
		int ln = 8;
		ln += PackData.getSize(this.uid_);
		ln += PackData.getSize(this.loginToken_);
		ln += PackData.getSize(this.businessToken_);
		ln += PackData.getSize(this.mobile_);
		ln += PackData.getSize(this.mainAccount_);
		ln += PackData.getSize(this.ssoToken_);
		// Key and value type bytes, then the count and the pairs.
		ln += 2;
		// A null map is written as a single zero byte instead of a sized int, so it adds 1 here.
		// Both branches must stay in step with the matching branches in packData.
		if (this.extraData_ == null) {
			ln += 1;
		} else {
			ln += PackData.getSize(this.extraData_.size());
			for (Map.Entry<String, String> _entry : this.extraData_.entrySet()) {
				ln += PackData.getSize(_entry.getKey());
				ln += PackData.getSize(_entry.getValue());
			}
		}
		return ln;
	}

	public void packData(final PackData packData) {
		packData.packByte((byte) 7);
		packData.packByte((byte) 3);
		packData.packString(this.uid_);
		packData.packByte((byte) 3);
		packData.packString(this.loginToken_);
		packData.packByte((byte) 3);
		packData.packString(this.businessToken_);
		packData.packByte((byte) 3);
		packData.packString(this.mobile_);
		packData.packByte((byte) 3);
		packData.packString(this.mainAccount_);
		packData.packByte((byte) 3);
		packData.packString(this.ssoToken_);
		// The map field is written as tag 5, then the key and value tag bytes, then the entry
		// count and the pairs. Because this is a TreeMap, the pairs go out in ascending key order.
		packData.packByte((byte) 5);
		packData.packByte((byte) 3);
		packData.packByte((byte) 3);
		if (this.extraData_ == null) {
			packData.packByte((byte) 0);
		} else {
			packData.packInt(this.extraData_.size());
			for (Map.Entry<String, String> _entry : this.extraData_.entrySet()) {
				packData.packString(_entry.getKey());
				packData.packString(_entry.getValue());
			}
		}
	}

	public void unpackData(final PackData packData) throws PackException {
		// A body with fewer than seven fields, for example one from a sender without the map, is
		// rejected before anything is read.
		final int fn = packData.unpackByte();
		final int ln = 7;
		// Every field is required; fewer is a malformed body.
		if (fn < ln) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.uid_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.loginToken_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.businessToken_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.mobile_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.mainAccount_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.ssoToken_ = packData.unpackString();
		{
			if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 5)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The entry count is checked before any entry is read. A negative count, or one above
			// 10 * 1024 * 1024 (10485760), throws PACK_LENGTH_ERROR, which keeps the loop below
			// bounded.
			int _size = packData.unpackInt();
			if (_size > 10 * 1024 * 1024 || _size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// A fresh map replaces any earlier one, so entries from a previous decode never mix
			// in. If a key repeats in the body, put keeps the value read last.
			this.extraData_ = new TreeMap<String, String>();
			for (int _i = 0; _i < _size; ++_i) {
				String _k = packData.unpackString();
				this.extraData_.put(_k, packData.unpackString());
			}
		}
		// Fields a newer sender added are skipped so the stream stays aligned.
		for (int i = ln; i < fn; i++) {
			// Runs fn - 7 times; a sender with nine fields causes two skipped fields.
			packData.peekField();
		}
	}
}
