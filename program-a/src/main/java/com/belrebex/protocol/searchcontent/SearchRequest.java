/*
 * Carries the two strings sent to the itemList call, name and orgId, and converts them to and from
 * PackData. SearchContentClient.__packItemList calls size to allocate the buffer and then calls
 * packData, which writes a field count of two followed by tag 3 and the string for each field.
 * unpackData mirrors that order and rejects a count below two or a tag that does not match.
 */
package com.belrebex.protocol.searchcontent;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class SearchRequest implements PackStruct {
	protected String name_;
	protected String orgId_;

	public static ArrayList<String> names() {
		ArrayList<String> __fields = new ArrayList<String>(2);
		__fields.add("name");
		__fields.add("orgId");
		return __fields;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getOrgId() {
		return orgId_;
	}

	public void setOrgId(String orgId) {
		orgId_ = orgId;
	}

	@Override
	public int size() {
		// This is 1 count byte plus 2 tag bytes; getSize supplies the string lengths.
		int __totalSize = 3;
		__totalSize += PackData.getSize(name_);
		__totalSize += PackData.getSize(orgId_);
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
		__pack_data.packString(orgId_);

	}

	@Override
	public void unpackData(PackData __pack_data) throws PackException {
		byte __order_info = __pack_data.unpackByte();
		int __fieldNum = 2;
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
			orgId_ = __pack_data.unpackString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// Each field beyond the two known ones triggers one peekField call.
		for (int i = __fieldNum; i < __order_info; ++i) {
			__pack_data.peekField();
		}
	}

}
