/*
 * Holds the six strings of a password login request and converts them to and from the PackData
 * wire format. size, packData and unpackData walk the fields in one fixed order, the same order
 * names() lists them. Because of that shared order, a buffer sized by size() fits exactly what
 * packData writes, and unpackData reads it back field by field. Every field starts as an empty
 * string, so any field left unset is sent as an empty string.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * Password login request.
 */
public class BaasLoginReq implements PackStruct {
	protected String account_ = "";
	protected String password_ = "";
	protected String appVersion_ = "";
	protected String deviceId_ = "";
	protected String model_ = "";
	protected String os_ = "";

	/**
	 * Lists the field names in wire order, and the initial capacity 6 matches the field count. A
	 * new field must be added here at the same position as in size, packData and unpackData.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> fieldNames = new ArrayList<String>(6);
		fieldNames.add("account");
		fieldNames.add("password");
		fieldNames.add("appVersion");
		fieldNames.add("deviceId");
		fieldNames.add("model");
		fieldNames.add("os");
		return fieldNames;
	}

	public String getAccount() {
		return this.account_;
	}

	public void setAccount(final String v) {
		this.account_ = v;
	}

	public String getPassword() {
		return this.password_;
	}

	public void setPassword(final String v) {
		this.password_ = v;
	}

	public String getAppVersion() {
		return this.appVersion_;
	}

	public void setAppVersion(final String v) {
		this.appVersion_ = v;
	}

	public String getDeviceId() {
		return this.deviceId_;
	}

	public void setDeviceId(final String v) {
		this.deviceId_ = v;
	}

	public String getModel() {
		return this.model_;
	}

	public void setModel(final String v) {
		this.model_ = v;
	}

	public String getOs() {
		return this.os_;
	}

	public void setOs(final String v) {
		this.os_ = v;
	}

	public int size() {
		// One count byte and one type byte per field, then the values; every field is always written.
		int ln = 7;
		ln += PackData.getSize(this.account_);
		ln += PackData.getSize(this.password_);
		ln += PackData.getSize(this.appVersion_);
		ln += PackData.getSize(this.deviceId_);
		ln += PackData.getSize(this.model_);
		ln += PackData.getSize(this.os_);
		return ln;
	}

	public void packData(final PackData packData) {
		// The field count goes first, then each field is written as tag byte 3 followed by its
		// string. The 6 here must equal the number of fields actually written, or the reader's
		// count check and trailing-field skip go wrong.
		packData.packByte((byte) 6);
		packData.packByte((byte) 3);
		packData.packString(this.account_);
		packData.packByte((byte) 3);
		packData.packString(this.password_);
		packData.packByte((byte) 3);
		packData.packString(this.appVersion_);
		packData.packByte((byte) 3);
		packData.packString(this.deviceId_);
		packData.packByte((byte) 3);
		packData.packString(this.model_);
		packData.packByte((byte) 3);
		packData.packString(this.os_);
	}

	public void unpackData(final PackData packData) throws PackException {
		// fn is the count the sender wrote and ln is the count this class knows. A body from a
		// sender with fewer than six fields is therefore rejected before any field is read.
		final int fn = packData.unpackByte();
		final int ln = 6;
		// Every field is required; fewer is a malformed body.
		if (fn < ln) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Each field's tag must pass matchType against the 3 that packData writes before a string.
		// On a mismatch, decoding stops with PACK_TYPEMATCH_ERROR: the fields already read keep
		// their new values and the rest keep their old ones.
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.account_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.password_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.appVersion_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.deviceId_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.model_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.os_ = packData.unpackString();
		// Fields a newer sender added are skipped so the stream stays aligned.
		for (int i = ln; i < fn; i++) {
			// With fn 8, from a sender that knows two more fields, this runs twice, for i 6 and 7.
			packData.peekField();
		}
	}
}
