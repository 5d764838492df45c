/*
 * Holds a token exchange request of five strings and packs or unpacks it through PackData.
 * packData() writes version 5 and a type byte 3 before each string, in the order names() lists.
 * size() predicts that length, and unpackData() reads the same order, then calls peekField for any
 * fields a higher version counts.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class BaasTokenExchangeReq implements PackStruct {

	protected String ssoToken_;
	protected String appVersion_;
	protected String deviceId_;
	protected String model_;
	protected String os_;

	/**
	 * Field names in wire order; the count of five equals the version byte packData writes.
	 */
	public static ArrayList<String> names(){
		ArrayList<String> fields = new ArrayList<String>(5);
		fields.add("ssoToken");
		fields.add("appVersion");
		fields.add("deviceId");
		fields.add("model");
		fields.add("os");
		return fields;
	}

	public String getSsoToken() { return this.ssoToken_; }
	
	public void setSsoToken(String ssoToken_) { this.ssoToken_ = ssoToken_; }

	public String getAppVersion() { return this.appVersion_; }
	
	public void setAppVersion(String appVersion_) { this.appVersion_ = appVersion_; }

	public String getDeviceId() { return this.deviceId_; }
	
	public void setDeviceId(String deviceId_) { this.deviceId_ = deviceId_; }

	public String getModel() { return this.model_; }
	
	public void setModel(String model_) { this.model_ = model_; }

	public String getOs() { return this.os_; }
	
	public void setOs(String os_) { this.os_ = os_; }	  

	/**
	 * The base of 6 is the version byte plus five type bytes; the rest is each string's encoded
	 * size.
	 */
	public int size() {
		
		int s = 6;
		s += PackData.getSize(this.ssoToken_);
		s += PackData.getSize(this.appVersion_);
		s += PackData.getSize(this.deviceId_);
		s += PackData.getSize(this.model_);
		s += PackData.getSize(this.os_);
		
		return s;
	}
	
	/**
	 * The version is fixed at 5 because all five fields are written on every call.
	 */
	public void packData(PackData _buf_) {
		
		_buf_.packByte((byte)5);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.ssoToken_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.appVersion_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.deviceId_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.model_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.os_);	  
	}

	/**
	 * Rejects versions below 5 with PACK_LENGTH_ERROR and any type byte that does not match string
	 * with PACK_TYPEMATCH_ERROR.
	 */
	public void unpackData(PackData _buf_) throws PackException {
		
		byte _version_ = _buf_.unpackByte();
		if (_version_ < 5) { throw new PackException(3,"PACK_LENGTH_ERROR"); }		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.ssoToken_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.appVersion_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.deviceId_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.model_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.os_ = _buf_.unpackString();	
		
		// Calls peekField once for each field that a higher version counts past the five read
		// above; version 5 calls it zero times.
		for (int i = 5; i < _version_ ; ++i) {
			_buf_.peekField();
		}		
	}
	  
}
