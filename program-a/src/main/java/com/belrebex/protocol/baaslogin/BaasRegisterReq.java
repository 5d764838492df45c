/*
 * Holds the fields of a registration request and converts them to and from a PackData buffer. The
 * leading version byte counts the fields on the wire: 9 strings when extraData_ is null, and 10
 * when the map is present. size() must add up exactly the bytes packData() writes, so both use the
 * same version rule and the same field order, which names() also lists. unpackData() reads that
 * order back and also accepts buffers whose version counts more fields than this class knows.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class BaasRegisterReq implements PackStruct {

	protected String name_;
	protected String account_;
	protected String password_;
	protected String mobile_;
	protected String checkCode_;
	protected String appVersion_;
	protected String deviceId_;
	protected String model_;
	protected String os_;
	/**
	 * Optional key/value pairs. Whether the map is null decides the version byte, and TreeMap
	 * keeps the keys sorted, so size() and packData() walk the entries in the same order.
	 */
	protected TreeMap<String, String> extraData_;

	/**
	 * Returns the wire names of the fields in the order packData writes them; its ten entries
	 * match the highest version this class writes.
	 */
	public static ArrayList<String> names(){
		ArrayList<String> fields = new ArrayList<String>(10);
		fields.add("name");
		fields.add("account");
		fields.add("password");
		fields.add("mobile");
		fields.add("checkCode");
		fields.add("appVersion");
		fields.add("deviceId");
		fields.add("model");
		fields.add("os");
		fields.add("extraData");
		return fields;
	}

	public String getName() { return this.name_; }
	
	public void setName(String name_) { this.name_ = name_; }

	public String getAccount() { return this.account_; }
	
	public void setAccount(String account_) { this.account_ = account_; }

	public String getPassword() { return this.password_; }
	
	public void setPassword(String password_) { this.password_ = password_; }

	public String getMobile() { return this.mobile_; }
	
	public void setMobile(String mobile_) { this.mobile_ = mobile_; }

	public String getCheckCode() { return this.checkCode_; }
	
	public void setCheckCode(String checkCode_) { this.checkCode_ = checkCode_; }

	public String getAppVersion() { return this.appVersion_; }
	
	public void setAppVersion(String appVersion_) { this.appVersion_ = appVersion_; }

	public String getDeviceId() { return this.deviceId_; }
	
	public void setDeviceId(String deviceId_) { this.deviceId_ = deviceId_; }

	public String getModel() { return this.model_; }
	
	public void setModel(String model_) { this.model_ = model_; }

	public String getOs() { return this.os_; }
	
	public void setOs(String os_) { this.os_ = os_; }

	public TreeMap<String,String> getExtraData() { return this.extraData_; }
	
	public void setExtraData(TreeMap<String,String> extraData_) { this.extraData_ = extraData_; }

	/**
	 * Predicts the packed length without writing anything. The base of 10 covers one version byte
	 * plus one type byte before each of the nine strings; each PackData.getSize call adds one
	 * value's own encoded length.
	 */
	public int size() {
		byte version_ = (byte)(extraData_ == null ? 9 : 10);
		
		int s = 10;
		s += PackData.getSize(this.name_);
		s += PackData.getSize(this.account_);
		s += PackData.getSize(this.password_);
		s += PackData.getSize(this.mobile_);
		s += PackData.getSize(this.checkCode_);
		s += PackData.getSize(this.appVersion_);
		s += PackData.getSize(this.deviceId_);
		s += PackData.getSize(this.model_);
		s += PackData.getSize(this.os_);
		
		// The do/while(false) runs once and lets break skip the map part when version_ is 9.
		do {
			if(version_ == 9) {
				break;
			}
			
			// Three type bytes precede the map: its own type, then one each for the key and value
			// types, matching the three packByte calls in packData.
			s += 3;
			if (extraData_ == null) {
				s += 1;
				break;
			}
			
			// The entry count is sized as an int, then each key and value as a string; for
			// example, one entry adds 3, the int's size and the two string sizes.
			s += PackData.getSize(this.extraData_.size());
			for (Map.Entry<String,String> _entry : this.extraData_.entrySet()) {
				s += PackData.getSize(_entry.getKey());
				s += PackData.getSize(_entry.getValue());
			}
		} while(false);
		
		return s;
	}
	
	/**
	 * Writes the version byte, then each string as type byte 3 followed by its value, in names()
	 * order; the map part follows only when version_ is 10.
	 */
	public void packData(PackData _buf_) {
		byte version_ = (byte)(extraData_ == null ? 9 : 10);		
		_buf_.packByte(version_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.name_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.account_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.password_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.mobile_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.checkCode_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.appVersion_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.deviceId_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.model_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.os_);
		
		do {
			if(version_ == 9) {
				break;
			}
			
			// Type 5 marks the map, followed by type 3 for its keys and type 3 for its values;
			// size() counts these as its 3 extra bytes.
			_buf_.packByte((byte) 5);
			_buf_.packByte((byte) 3);
			_buf_.packByte((byte) 3);
		
			if (extraData_ == null) {
				_buf_.packByte((byte) 0);
				break;
			}
		
			// The count goes first so a reader knows how many key/value string pairs follow.
			_buf_.packInt(this.extraData_.size());
			for (Map.Entry<String,String> _entry : this.extraData_.entrySet()) {
				_buf_.packString(_entry.getKey());
				_buf_.packString(_entry.getValue());
			}
		} while(false);
	}

	/**
	 * Reads the fields in packed order. A version below 9 raises PACK_LENGTH_ERROR, and a field
	 * whose type byte does not match string (3) raises PACK_TYPEMATCH_ERROR; fields read before
	 * the failure stay assigned.
	 */
	public void unpackData(PackData _buf_) throws PackException {
		byte _version_ = _buf_.unpackByte();
		if (_version_ < 9) { throw new PackException(3,"PACK_LENGTH_ERROR"); }		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.name_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.account_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.password_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.mobile_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.checkCode_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.appVersion_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.deviceId_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.model_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.os_ = _buf_.unpackString();
		
		// Only version 10 or above carries the map; with version 9, extraData_ is not assigned
		// here.
		do {
			if(_version_ < 10) {
				break;
			}	
			
			if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 5)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		
			int _size_ = _buf_.unpackInt();
			// A negative count, or one above 10485760, is rejected before the read loop runs.
			if (_size_ > 10485760 || _size_ < 0) { throw new PackException(3,"PACK_LENGTH_ERROR"); }
			extraData_ = new TreeMap<String,String>();
			for (int _i_ = 0; _i_ < _size_; ++_i_) {
				String _k_ = _buf_.unpackString();
				String _v_ = _buf_.unpackString();
				// A key that repeats in the data overwrites the earlier value, so the map can end
				// up with fewer entries than the count.
				extraData_.put(_k_,_v_);
			}
		} while(false);
		
		// For a version above 10, this calls peekField once for each field beyond the ten read
		// here; for example, version 12 calls it twice.
		for (int i = 10; i < _version_ ; ++i) {
			_buf_.peekField();
		}
	}
	  
}
