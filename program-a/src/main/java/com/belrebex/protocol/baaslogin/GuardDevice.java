package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A device as the check-code calls send it: its IMEI and "manufacturer_model".
 */
public class GuardDevice implements PackStruct {
	protected String imei_ = "";
	protected String model_ = "";

	public static ArrayList<String> names() {
		ArrayList<String> fieldNames = new ArrayList<String>(2);
		fieldNames.add("imei");
		fieldNames.add("model");
		return fieldNames;
	}

	public String getImei() {
		return this.imei_;
	}

	public void setImei(final String v) {
		this.imei_ = v;
	}

	public String getModel() {
		return this.model_;
	}

	public void setModel(final String v) {
		this.model_ = v;
	}

	public int size() {
		// One count byte and one type byte per field, then the values; every field is always written.
		int ln = 3;
		ln += PackData.getSize(this.imei_);
		ln += PackData.getSize(this.model_);
		return ln;
	}

	public void packData(final PackData packData) {
		packData.packByte((byte) 2);
		packData.packByte((byte) 3);
		packData.packString(this.imei_);
		packData.packByte((byte) 3);
		packData.packString(this.model_);
	}

	public void unpackData(final PackData packData) throws PackException {
		final int fn = packData.unpackByte();
		final int ln = 2;
		// Every field is required; fewer is a malformed body.
		if (fn < ln) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.imei_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.model_ = packData.unpackString();
		// Fields a newer sender added are skipped so the stream stays aligned.
		for (int i = ln; i < fn; i++) {
			packData.peekField();
		}
	}
}
