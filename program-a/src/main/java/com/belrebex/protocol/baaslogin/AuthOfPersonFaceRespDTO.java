/*
 * Holds eleven strings and encodes them as a self-describing struct: a field count byte, then a
 * type byte and the string for each field in declaration order. size predicts the bytes that
 * packData writes, and unpackData reads the same layout back in the same order. Reordering a field
 * therefore has to be done in all three methods and in names together.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class AuthOfPersonFaceRespDTO implements PackStruct {
    /**
     * Every field is a string, packed and unpacked by position; the declaration order matches the
     * wire order.
     */
    protected String uid_;
    protected String nonce_;
    protected String sign_;
    protected String appid_;
    protected String orderNo_;
    protected String apiVersion_;
    protected String faceId_;
    protected String bundleId_;
    protected String pkgName_;
    protected String wbAppIdTest_;
    protected String wbAppId_;

	/**
	 * Field names listed in the order they are packed, one per string field.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> fieldList = new ArrayList<String>(11);
		fieldList.add("uid");
		fieldList.add("nonce");
		fieldList.add("sign");
		fieldList.add("appid");
		fieldList.add("orderNo");
		fieldList.add("apiVersion");
		fieldList.add("faceId");
		fieldList.add("bundleId");
		fieldList.add("pkgName");
		fieldList.add("wbAppIdTest");
		fieldList.add("wbAppId");
		return fieldList;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid_) {
		this.uid_ = uid_;
	}
	
	public String getNonce() {
		return nonce_;
	}

	public void setNonce(String nonce_) {
		this.nonce_ = nonce_;
	}
	
	public String getSign() {
		return sign_;
	}

	public void setSign(String sign_) {
		this.sign_ = sign_;
	}
	
	public String getAppid() {
		return appid_;
	}

	public void setAppid(String appid_) {
		this.appid_ = appid_;
	}
	
	public String getOrderNo() {
		return orderNo_;
	}

	public void setOrderNo(String orderNo_) {
		this.orderNo_ = orderNo_;
	}
	
	public String getApiVersion() {
		return apiVersion_;
	}

	public void setApiVersion(String apiVersion_) {
		this.apiVersion_ = apiVersion_;
	}
	
	public String getFaceId() {
		return faceId_;
	}

	public void setFaceId(String faceId_) {
		this.faceId_ = faceId_;
	}
	
	public String getBundleId() {
		return bundleId_;
	}

	public void setBundleId(String bundleId_) {
		this.bundleId_ = bundleId_;
	}
	
	public String getPkgName() {
		return pkgName_;
	}

	public void setPkgName(String pkgName_) {
		this.pkgName_ = pkgName_;
	}
	
	public String getWbAppIdTest() {
		return wbAppIdTest_;
	}

	public void setWbAppIdTest(String wbAppIdTest_) {
		this.wbAppIdTest_ = wbAppIdTest_;
	}
	
	public String getWbAppId() {
		return wbAppId_;
	}

	public void setWbAppId(String wbAppId_) {
		this.wbAppId_ = wbAppId_;
	}
	
	public int size() {
        int __elementsize__ = 0;
        // The overhead is twelve bytes, the count byte plus one type byte for each of the eleven
        // fields, added to the encoded string sizes. Adding a field means raising both the 11 here
        // and the count in packData.
        byte __n__ = 11;
        __elementsize__ += 1;
        __elementsize__ += PackData.getSize(uid_);
        __elementsize__ += PackData.getSize(nonce_);
        __elementsize__ += PackData.getSize(sign_);
        __elementsize__ += PackData.getSize(appid_);
        __elementsize__ += PackData.getSize(orderNo_);
        __elementsize__ += PackData.getSize(apiVersion_);
        __elementsize__ += PackData.getSize(faceId_);
        __elementsize__ += PackData.getSize(bundleId_);
        __elementsize__ += PackData.getSize(pkgName_);
        __elementsize__ += PackData.getSize(wbAppIdTest_);
        __elementsize__ += PackData.getSize(wbAppId_);
        return __n__ + __elementsize__;
    }

    public void packData(PackData __packdata__) {
        // The count written here must equal the number of blocks that follow, or the receiver's
        // unpackData reads the wrong number of fields.
        __packdata__.packByte((byte)11);
		{
			// Each block writes the same type code that unpackData checks for, then the string.
			__packdata__.packByte((byte)3);
			__packdata__.packString(uid_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(nonce_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(sign_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(appid_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(orderNo_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(apiVersion_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(faceId_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(bundleId_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(pkgName_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(wbAppIdTest_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(wbAppId_);
		}
    }

    /**
     * Reading stops at the first mismatch by throwing PackException. Fields assigned before the
     * mismatch keep their new values, and later ones keep their old values.
     */
    public void unpackData(PackData __packdata__) throws PackException{
        byte __fieldnum__ = __packdata__.unpackByte();

        // The count is a signed byte, so values above 127 read as negative and fail here, as does
        // any count under eleven.
        if (__fieldnum__ < 11)
            throw new PackException(3, "PACK_LENGTH_ERROR");
		{
			// Each field's type code is read and compared before its string, so a sender that
			// reorders or retypes a field fails here instead of filling the wrong field.
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.uid_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.nonce_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.sign_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.appid_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.orderNo_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.apiVersion_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.faceId_ = __packdata__.unpackString();
		}
		{
			// The same check-then-read step repeats for every remaining field, in the order
			// packData wrote them.
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.bundleId_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.pkgName_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.wbAppIdTest_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// wbAppId_ is the last positional field; only fields after it reach the skip loop.
			this.wbAppId_ = __packdata__.unpackString();
		}
        // A count above eleven is accepted: peekField is called once for each extra field and
        // nothing from them is stored, so the fixed eleven are always read first.
        for (int __i__ = 11; __i__ < __fieldnum__; ++__i__) {
            __packdata__.peekField();
        }
    }
}
