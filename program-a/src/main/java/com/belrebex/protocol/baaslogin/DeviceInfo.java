/*
 * Holds a device's id, a numeric type and two strings, and converts them to and from the PackData
 * wire format. size, packData and unpackData handle the four fields in the same order as names(),
 * so a change to one field must be made in all four places.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * The calling device as the login calls send it (AppCommonUtils.getCurrentDeviceInfo).
 */
public class DeviceInfo implements PackStruct {
	protected String deviceId_ = "";
	protected int deviceType_ = 0;
	protected String os_ = "";
	protected String version_ = "";

	public static ArrayList<String> names() {
		ArrayList<String> fieldNames = new ArrayList<String>(4);
		fieldNames.add("deviceId");
		fieldNames.add("deviceType");
		fieldNames.add("os");
		fieldNames.add("version");
		return fieldNames;
	}

	public String getDeviceId() {
		return this.deviceId_;
	}

	public void setDeviceId(final String v) {
		this.deviceId_ = v;
	}

	public int getDeviceType() {
		return this.deviceType_;
	}

	public void setDeviceType(final int v) {
		this.deviceType_ = v;
	}

	public String getOs() {
		return this.os_;
	}

	public void setOs(final String v) {
		this.os_ = v;
	}

	public String getVersion() {
		return this.version_;
	}

	public void setVersion(final String v) {
		this.version_ = v;
	}

	public int size() {
		// One count byte and one type byte per field, then the values; every field is always written.
		int ln = 5;
		// With four fields, 1 + 4 = 5 bytes are counted before the values. deviceType_ is sized
		// with the int overload of getSize and the others with the String one.
		ln += PackData.getSize(this.deviceId_);
		ln += PackData.getSize(this.deviceType_);
		ln += PackData.getSize(this.os_);
		ln += PackData.getSize(this.version_);
		return ln;
	}

	public void packData(final PackData packData) {
		packData.packByte((byte) 4);
		packData.packByte((byte) 3);
		packData.packString(this.deviceId_);
		// deviceType_ is the only non-string field, so it gets tag 2 rather than 3 and is written
		// with packInt.
		packData.packByte((byte) 2);
		packData.packInt(this.deviceType_);
		packData.packByte((byte) 3);
		packData.packString(this.os_);
		packData.packByte((byte) 3);
		packData.packString(this.version_);
	}

	public void unpackData(final PackData packData) throws PackException {
		// A body with fewer than four fields throws PACK_LENGTH_ERROR. More than four is accepted,
		// and the extras are skipped at the end.
		final int fn = packData.unpackByte();
		final int ln = 4;
		// Every field is required; fewer is a malformed body.
		if (fn < ln) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.deviceId_ = packData.unpackString();
		// The second field must pass matchType against 2, the tag packData writes before the int.
		// Otherwise decoding stops with PACK_TYPEMATCH_ERROR, and deviceId_ has already been
		// overwritten.
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.deviceType_ = packData.unpackInt();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.os_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.version_ = packData.unpackString();
		// Fields a newer sender added are skipped so the stream stays aligned.
		for (int i = ln; i < fn; i++) {
			// For a sender with six fields, this skips the fifth and sixth.
			packData.peekField();
		}
	}
}
