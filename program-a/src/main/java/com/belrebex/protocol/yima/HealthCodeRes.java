/*
 * Holds one health-code response record and converts it to and from the packed binary form used by
 * PackData. packData writes a field-count byte and then, for each of the 16 fields in a fixed
 * order, a type tag (3 for strings, 2 for ints) followed by the value. unpackData reads the same
 * sequence back and throws a PackException on a short count or a mismatched tag. size adds the tag
 * and count bytes to PackData.getSize of each value, and names lists the wire names in the same
 * order. The field order in names, size, packData and unpackData must stay identical, because the
 * format carries no names and fields are matched by position only.
 */
package com.belrebex.protocol.yima;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class HealthCodeRes implements PackStruct {

	/**
	 * Fields are declared in wire order; ints default to 0 and strings to null until they are set
	 * or unpacked.
	 */
	protected String ehealthCode_;
	protected String qrImage_;
	protected String imageType_;
	protected int status_;
	protected String idNo_;
	protected String name_;
	protected String idType_;
	protected String cellphone_;
	protected String refreshTime_;
	protected int riskLevel_;
	protected int isHave_;
	protected String logoUrl_;
	protected int refresh_;
	protected int userDisplay_;
	protected int desensitization_;
	protected int viewDesensitization_;

	/**
	 * Builds a new list on each call, so callers may change it freely; the 16 names sit in the
	 * same positions as the values in packData, e.g. index 3 is the status int.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> fields = new ArrayList<String>(16);
		fields.add("ehealth_code");
		fields.add("qrImage");
		fields.add("imageType");
		fields.add("status");
		fields.add("id_no");
		fields.add("name");
		fields.add("id_type");
		fields.add("cellphone");
		fields.add("refreshTime");
		fields.add("riskLevel");
		fields.add("is_have");
		fields.add("logoUrl");
		fields.add("refresh");
		fields.add("userDisplay");
		fields.add("desensitization");
		fields.add("viewDesensitization");
		return fields;
	}

	public String getEhealthCode() {
		return ehealthCode_;
	}

	public void setEhealthCode(String ehealthCode) {
		ehealthCode_ = ehealthCode;
	}

	public String getQrImage() {
		return qrImage_;
	}

	public void setQrImage(String qrImage) {
		qrImage_ = qrImage;
	}

	public String getImageType() {
		return imageType_;
	}

	public void setImageType(String imageType) {
		imageType_ = imageType;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status) {
		status_ = status;
	}

	public String getIdNo() {
		return idNo_;
	}

	public void setIdNo(String idNo) {
		idNo_ = idNo;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getIdType() {
		return idType_;
	}

	public void setIdType(String idType) {
		idType_ = idType;
	}

	public String getCellphone() {
		return cellphone_;
	}

	public void setCellphone(String cellphone) {
		cellphone_ = cellphone;
	}

	public String getRefreshTime() {
		return refreshTime_;
	}

	public void setRefreshTime(String refreshTime) {
		refreshTime_ = refreshTime;
	}

	public int getRiskLevel() {
		return riskLevel_;
	}

	public void setRiskLevel(int riskLevel) {
		riskLevel_ = riskLevel;
	}

	public int getIsHave() {
		return isHave_;
	}

	public void setIsHave(int isHave) {
		isHave_ = isHave;
	}

	public String getLogoUrl() {
		return logoUrl_;
	}

	public void setLogoUrl(String logoUrl) {
		logoUrl_ = logoUrl;
	}

	public int getRefresh() {
		return refresh_;
	}

	public void setRefresh(int refresh) {
		refresh_ = refresh;
	}

	public int getUserDisplay() {
		return userDisplay_;
	}

	public void setUserDisplay(int userDisplay) {
		userDisplay_ = userDisplay;
	}

	public int getDesensitization() {
		return desensitization_;
	}

	public void setDesensitization(int desensitization) {
		desensitization_ = desensitization;
	}

	public int getViewDesensitization() {
		return viewDesensitization_;
	}

	public void setViewDesensitization(int viewDesensitization) {
		viewDesensitization_ = viewDesensitization;
	}

	/**
	 * The constant 17 is the one field-count byte plus one type-tag byte for each of the 16
	 * fields, as packData writes them; each value's own length comes from PackData.getSize, so
	 * adding a field means raising 17 by one and adding its getSize term.
	 */
	public int size() {
		return 17
				+ PackData.getSize(ehealthCode_)
				+ PackData.getSize(qrImage_)
				+ PackData.getSize(imageType_)
				+ PackData.getSize(status_)
				+ PackData.getSize(idNo_)
				+ PackData.getSize(name_)
				+ PackData.getSize(idType_)
				+ PackData.getSize(cellphone_)
				+ PackData.getSize(refreshTime_)
				+ PackData.getSize(riskLevel_)
				+ PackData.getSize(isHave_)
				+ PackData.getSize(logoUrl_)
				+ PackData.getSize(refresh_)
				+ PackData.getSize(userDisplay_)
				+ PackData.getSize(desensitization_)
				+ PackData.getSize(viewDesensitization_);
	}

	/**
	 * Writes in a fixed order with no field names, so a reader can decode only by position; the
	 * leading 16 must equal the number of tagged values that follow.
	 */
	public void packData(PackData __p__) {
		__p__.packByte((byte) 16); // field count
		__p__.packByte((byte) 3); // FT_STRING
		__p__.packString(ehealthCode_);
		__p__.packByte((byte) 3); // FT_STRING
		__p__.packString(qrImage_);
		__p__.packByte((byte) 3); // FT_STRING
		__p__.packString(imageType_);
		__p__.packByte((byte) 2); // FT_INT
		__p__.packInt(status_);
		__p__.packByte((byte) 3); // FT_STRING
		__p__.packString(idNo_);
		__p__.packByte((byte) 3); // FT_STRING
		__p__.packString(name_);
		__p__.packByte((byte) 3); // FT_STRING
		__p__.packString(idType_);
		__p__.packByte((byte) 3); // FT_STRING
		__p__.packString(cellphone_);
		__p__.packByte((byte) 3); // FT_STRING
		__p__.packString(refreshTime_);
		__p__.packByte((byte) 2); // FT_INT
		__p__.packInt(riskLevel_);
		__p__.packByte((byte) 2); // FT_INT
		__p__.packInt(isHave_);
		__p__.packByte((byte) 3); // FT_STRING
		__p__.packString(logoUrl_);
		__p__.packByte((byte) 2); // FT_INT
		__p__.packInt(refresh_);
		__p__.packByte((byte) 2); // FT_INT
		__p__.packInt(userDisplay_);
		__p__.packByte((byte) 2); // FT_INT
		__p__.packInt(desensitization_);
		__p__.packByte((byte) 2); // FT_INT
		__p__.packInt(viewDesensitization_);
	}

	/**
	 * Reads the count byte, then checks each field's type tag before reading its value and stops
	 * at the first mismatch; fields read before an exception keep their new values, so the object
	 * may be half-filled after a failure.
	 */
	public void unpackData(PackData __p__) throws PackException {
		byte uMax = __p__.unpackByte();
		// A count below 16 means fewer fields than this class reads, so it fails with code 3;
		// because the byte is signed, a count of 128 or more reads as negative and fails here too.
		if (uMax < 16) {
			throw new PackException(3,
					"PACK_LENGTH_ERROR");
		}
		// unpack ehealthCode_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 3)) {
			// Code 5 marks a tag mismatch, e.g. an int tag where the first string field is
			// expected.
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		ehealthCode_ = __p__.unpackString();

		// unpack qrImage_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		qrImage_ = __p__.unpackString();

		// unpack imageType_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		imageType_ = __p__.unpackString();

		// unpack status_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		// Int fields require tag 2; a string tag here fails with code 5, the same way the string
		// checks above do.
		status_ = __p__.unpackInt();

		// unpack idNo_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		idNo_ = __p__.unpackString();

		// unpack name_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		name_ = __p__.unpackString();

		// unpack idType_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		idType_ = __p__.unpackString();

		// unpack cellphone_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		cellphone_ = __p__.unpackString();

		// unpack refreshTime_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		refreshTime_ = __p__.unpackString();

		// unpack riskLevel_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		riskLevel_ = __p__.unpackInt();

		// unpack isHave_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		isHave_ = __p__.unpackInt();

		// unpack logoUrl_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 3)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		logoUrl_ = __p__.unpackString();

		// unpack refresh_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		refresh_ = __p__.unpackInt();

		// unpack userDisplay_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		userDisplay_ = __p__.unpackInt();

		// unpack desensitization_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		desensitization_ = __p__.unpackInt();

		// unpack viewDesensitization_
		if (!PackData.matchType(__p__.unpackFieldType().baseType_,
				(byte) 2)) {
			throw new PackException(5,
					"PACK_TYPEMATCH_ERROR");
		}
		viewDesensitization_ = __p__.unpackInt();

		// Counts above 16 are not rejected: peekField is called once per extra field, e.g. a count
		// of 18 gives two calls, for indexes 16 and 17.
		for (int i = 16; i < uMax; ++i) {
			__p__.peekField();
		}

	}

}
