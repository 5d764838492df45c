/*
 * Holds a name and a dicCode string and converts them to and from the PackData wire format.
 * packData writes a field count of two, then a type tag of 3 before each string. unpackData reads
 * that layout back in the same order, and size reports the byte length packData needs so a caller
 * can allocate the buffer first.
 */
package com.belrebex.protocol.searchcontent;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class AreaInfo implements PackStruct {
	protected String name_;
	protected String dicCode_;

	public static ArrayList<String> names() {
		ArrayList<String> __fields = new ArrayList<String>(2);
		__fields.add("name");
		__fields.add("dicCode");
		return __fields;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getDicCode() {
		return dicCode_;
	}

	public void setDicCode(String dicCode) {
		dicCode_ = dicCode;
	}

	@Override
	public int size() {
		// The base of 3 is the field-count byte plus the two type-tag bytes packData writes (1 +
		// 2); getSize adds each string's encoded length.
		int __totalSize = 3;
		__totalSize += PackData.getSize(name_);
		__totalSize += PackData.getSize(dicCode_);
		return __totalSize;
	}

	@Override
	public void packData(PackData __pack_data) {
		byte __fieldType = 3;
		byte __fieldNum = 2;
		__pack_data.packByte(__fieldNum);
		__pack_data.packByte(__fieldType);
		__pack_data.packString(name_);
		__pack_data.packByte(__fieldType);
		__pack_data.packString(dicCode_);

	}

	@Override
	public void unpackData(PackData __pack_data) throws PackException {
		byte __order_info = __pack_data.unpackByte();
		int __fieldNum = 2;
		// A sender declaring fewer than two fields is rejected with a length error, while one
		// declaring more is accepted and has its extra fields skipped by the loop at the end.
		if (__order_info < __fieldNum) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (PackData.matchType(__pack_data.unpackFieldType().baseType_,
				(byte) 3)) {
			name_ = __pack_data.unpackString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (PackData.matchType(__pack_data.unpackFieldType().baseType_,
				(byte) 3)) {
			dicCode_ = __pack_data.unpackString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		for (int i = __fieldNum; i < __order_info; ++i) {
			__pack_data.peekField();
		}
	}

}
