/*
 * Reply body of the itemList call: a success flag, an int code, a message and a list of SearchObj
 * results. SearchContentClient.__unpackItemList fills it through unpackData. That method reads a
 * field count of at least four, then each field behind its type tag (1 bool, 2 int, 3 string, 4
 * list with element tag 6), and calls SearchObj.unpackData for every list entry. packData writes
 * the same layout and size gives its byte length, so the three must change together.
 */
package com.belrebex.protocol.searchcontent;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class SearchResp implements PackStruct {
	protected boolean success_;
	protected int code_;
	protected String msg_;
	protected ArrayList<SearchObj> searchObjList_;

	public static ArrayList<String> names() {
		ArrayList<String> __fields = new ArrayList<String>(4);
		__fields.add("success");
		__fields.add("code");
		__fields.add("msg");
		__fields.add("searchObjList");
		return __fields;
	}

	public boolean getSuccess() {
		return success_;
	}

	public void setSuccess(boolean success) {
		success_ = success;
	}

	public int getCode() {
		return code_;
	}

	public void setCode(int code) {
		code_ = code;
	}

	public String getMsg() {
		return msg_;
	}

	public void setMsg(String msg) {
		msg_ = msg;
	}

	public ArrayList<SearchObj> getSearchObjList() {
		return searchObjList_;
	}

	public void setSearchObjList(ArrayList<SearchObj> searchObjList) {
		searchObjList_ = searchObjList;
	}

	@Override
	public int size() {
		// success_ adds no getSize term, so the fixed base of 7 is all that covers it along with
		// the count byte and tag bytes. A null list adds 1 for its single zero byte; otherwise the
		// count's size and each element's size are summed.
		int __totalSize = 7;
		__totalSize += PackData.getSize(code_);
		__totalSize += PackData.getSize(msg_);
		if (searchObjList_ == null) {
			__totalSize++;
		} else {
			__totalSize += PackData.getSize(searchObjList_.size());
			for (int i = 0; i < searchObjList_.size(); ++i) {
				__totalSize += searchObjList_.get(i).size();
			}
		}
		return __totalSize;
	}

	@Override
	public void packData(PackData __pack_data) {
		byte __fieldNum = 4;
		__pack_data.packByte(__fieldNum);
		__pack_data.packByte((byte) 1);
		__pack_data.packBool(success_);
		__pack_data.packByte((byte) 2);
		__pack_data.packInt(code_);
		__pack_data.packByte((byte) 3);
		__pack_data.packString(msg_);
		__pack_data.packByte((byte) 4);
		__pack_data.packByte((byte) 6);
		// A null list goes out as one zero byte, the case size counts as 1.
		if (searchObjList_ == null) {
			__pack_data.packByte((byte) 0);
		} else {
			__pack_data.packInt(searchObjList_.size());
			for (int __i = 0; __i < searchObjList_.size(); ++__i) {
				searchObjList_.get(__i).packData(__pack_data);
			}
		}
	}

	@Override
	public void unpackData(PackData __pack_data) throws PackException {
		byte __order_info = __pack_data.unpackByte();
		int __fieldNum = 4;
		if (__order_info < __fieldNum) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (PackData.matchType(__pack_data.unpackFieldType().baseType_,
				(byte) 1)) {
			success_ = __pack_data.unpackBool();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (PackData.matchType(__pack_data.unpackFieldType().baseType_,
				(byte) 2)) {
			code_ = __pack_data.unpackInt();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (PackData.matchType(__pack_data.unpackFieldType().baseType_,
				(byte) 3)) {
			msg_ = __pack_data.unpackString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (PackData.matchType(__pack_data.unpackFieldType().baseType_,
				(byte) 4)) {
			int __vec_size_searchObjList_ = __pack_data.unpackInt();
			// Negative counts or counts above 10485760 fail with a length error before the list is
			// built.
			if (__vec_size_searchObjList_ > 10485760
					|| __vec_size_searchObjList_ < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// With a count of zero no list is created, so searchObjList_ keeps its prior value,
			// which is null on the fresh SearchResp that ItemListCallback creates.
			if (__vec_size_searchObjList_ > 0) {
				searchObjList_ = new ArrayList<SearchObj>(
						__vec_size_searchObjList_);
			}
			for (int i = 0; i < __vec_size_searchObjList_; ++i) {
				SearchObj r_searchObjList_ = new SearchObj();
				r_searchObjList_.unpackData(__pack_data);
				searchObjList_.add(r_searchObjList_);
			}
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// peekField is called once for each field beyond the four known ones, and only after those
		// four are read.
		for (int i = __fieldNum; i < __order_info; ++i) {
			__pack_data.peekField();
		}
	}

}
