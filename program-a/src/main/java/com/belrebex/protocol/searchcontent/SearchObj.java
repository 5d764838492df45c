/*
 * Describes one search result: name, appId, url, iconUrl and a list of AreaInfo entries, with
 * conversion to and from PackData. packData writes a count of five fields, each behind a type tag
 * (3 for strings, 2 for the int, 4 for the list). The list adds an element tag of 6, then its
 * length, then each AreaInfo's own encoding. unpackData reads the fields back in that fixed order,
 * and size must stay in step with packData because it sizes the output buffer.
 */
package com.belrebex.protocol.searchcontent;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class SearchObj implements PackStruct {
	protected String name_;
	protected int appId_;
	protected String url_;
	protected String iconUrl_;
	protected ArrayList<AreaInfo> areaInfoList_;

	public static ArrayList<String> names() {
		ArrayList<String> __fields = new ArrayList<String>(5);
		__fields.add("name");
		__fields.add("appId");
		__fields.add("url");
		__fields.add("iconUrl");
		__fields.add("areaInfoList");
		return __fields;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public int getAppId() {
		return appId_;
	}

	public void setAppId(int appId) {
		appId_ = appId;
	}

	public String getUrl() {
		return url_;
	}

	public void setUrl(String url) {
		url_ = url;
	}

	public String getIconUrl() {
		return iconUrl_;
	}

	public void setIconUrl(String iconUrl) {
		iconUrl_ = iconUrl;
	}

	public ArrayList<AreaInfo> getAreaInfoList() {
		return areaInfoList_;
	}

	public void setAreaInfoList(ArrayList<AreaInfo> areaInfoList) {
		areaInfoList_ = areaInfoList;
	}

	@Override
	public int size() {
		// The base of 7 is the field-count byte, five type tags and the list's element tag (1 + 5
		// + 1). A null list adds 1 for the single zero byte packData writes; otherwise the count's
		// size and every element's size are added.
		int __totalSize = 7;
		__totalSize += PackData.getSize(name_);
		__totalSize += PackData.getSize(appId_);
		__totalSize += PackData.getSize(url_);
		__totalSize += PackData.getSize(iconUrl_);
		if (areaInfoList_ == null) {
			__totalSize++;
		} else {
			__totalSize += PackData.getSize(areaInfoList_.size());
			for (int i = 0; i < areaInfoList_.size(); ++i) {
				__totalSize += areaInfoList_.get(i).size();
			}
		}
		return __totalSize;
	}

	@Override
	public void packData(PackData __pack_data) {
		byte __fieldNum = 5;
		__pack_data.packByte(__fieldNum);
		__pack_data.packByte((byte) 3);
		__pack_data.packString(name_);
		__pack_data.packByte((byte) 2);
		__pack_data.packInt(appId_);
		__pack_data.packByte((byte) 3);
		__pack_data.packString(url_);
		__pack_data.packByte((byte) 3);
		__pack_data.packString(iconUrl_);
		__pack_data.packByte((byte) 4);
		__pack_data.packByte((byte) 6);
		// A null list is written as one zero byte rather than an int count, which matches the 1
		// that size adds for this case.
		if (areaInfoList_ == null) {
			__pack_data.packByte((byte) 0);
		} else {
			__pack_data.packInt(areaInfoList_.size());
			for (int __i = 0; __i < areaInfoList_.size(); ++__i) {
				areaInfoList_.get(__i).packData(__pack_data);
			}
		}
	}

	@Override
	public void unpackData(PackData __pack_data) throws PackException {
		byte __order_info = __pack_data.unpackByte();
		int __fieldNum = 5;
		// Fewer than five declared fields fails with a length error; extra fields are allowed and
		// skipped at the end.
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
				(byte) 2)) {
			appId_ = __pack_data.unpackInt();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (PackData.matchType(__pack_data.unpackFieldType().baseType_,
				(byte) 3)) {
			url_ = __pack_data.unpackString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (PackData.matchType(__pack_data.unpackFieldType().baseType_,
				(byte) 3)) {
			iconUrl_ = __pack_data.unpackString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		if (PackData.matchType(__pack_data.unpackFieldType().baseType_,
				(byte) 4)) {
			int __vec_size_areaInfoList_ = __pack_data.unpackInt();
			// Counts above 10485760 or below zero are rejected before any ArrayList is allocated.
			if (__vec_size_areaInfoList_ > 10485760
					|| __vec_size_areaInfoList_ < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// A count of zero creates no list, so the field keeps whatever it held, which is null
			// on a new SearchObj.
			if (__vec_size_areaInfoList_ > 0) {
				areaInfoList_ = new ArrayList<AreaInfo>(
						__vec_size_areaInfoList_);
			}
			for (int i = 0; i < __vec_size_areaInfoList_; ++i) {
				AreaInfo r_areaInfoList_ = new AreaInfo();
				r_areaInfoList_.unpackData(__pack_data);
				areaInfoList_.add(r_areaInfoList_);
			}
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// peekField is called once for each field beyond the five known ones, and only after all
		// known fields are read.
		for (int i = __fieldNum; i < __order_info; ++i) {
			__pack_data.peekField();
		}
	}

}
