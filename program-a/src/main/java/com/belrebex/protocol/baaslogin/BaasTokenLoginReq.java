/*
 * Holds a token login request and converts it to and from a PackData buffer. Five strings are
 * always written, and the extraData_ map is added as a sixth field only when it is non-null, so
 * the version byte is 5 or 6. size() and packData() share that version rule and the field order
 * that names() lists. unpackData() reads the map only for version 6 or above and calls peekField
 * for any fields beyond six.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class BaasTokenLoginReq implements PackStruct {

	protected String token_;
	protected String appVersion_;
	protected String deviceId_;
	protected String model_;
	protected String os_;
	/**
	 * Optional map whose presence sets the version to 6. TreeMap ordering keeps the entry walks in
	 * size() and packData() identical.
	 */
	protected TreeMap<String, String> extraData_;
	
	/**
	 * Six names in packing order; the last one is written only when extraData_ is set.
	 */
	public static ArrayList<String> names(){
		ArrayList<String> fields = new ArrayList<String>(6);
		fields.add("token");
		fields.add("appVersion");
		fields.add("deviceId");
		fields.add("model");
		fields.add("os");
	    fields.add("extraData");
	    return fields;
	}

	public String getToken() { return this.token_; }
	
	public void setToken(String token_) { this.token_ = token_; }

	public String getAppVersion() { return this.appVersion_; }
	
	public void setAppVersion(String appVersion_) { this.appVersion_ = appVersion_; }

	public String getDeviceId() { return this.deviceId_; }
	
	public void setDeviceId(String deviceId_) { this.deviceId_ = deviceId_; }

	public String getModel() { return this.model_; }
	
	public void setModel(String model_) { this.model_ = model_; }

	public String getOs() { return this.os_; }
	
	public void setOs(String os_) { this.os_ = os_; }

	public TreeMap<String, String> getExtraData() { return this.extraData_; }
	
	public void setExtraData(TreeMap<String, String> extraData_) { this.extraData_ = extraData_; }

	/**
	 * The base of 6 is one version byte plus the type bytes of the five strings; string sizes come
	 * from PackData.getSize.
	 */
	public int size() {
		
		byte version_ = (byte) (extraData_ == null ? 5 : 6);
		
		int s = 6;
		s += PackData.getSize(this.token_);
		s += PackData.getSize(this.appVersion_);
		s += PackData.getSize(this.deviceId_);
		s += PackData.getSize(this.model_);
		s += PackData.getSize(this.os_);
		
		// The do/while(false) lets break end the block early when version_ is 5.
		do {
			if(version_ == 5) {
				break;
			}
			
			// Adds the map's type byte 5 and its two element type bytes, as packData writes them.
			s += 3;
			if (extraData_ == null) {
				s += 1;
				break;
			}
			        
			// Adds the size of the packed entry count, then the size of each key and value string.
			s += PackData.getSize(this.extraData_.size());
			for (Map.Entry<String,String> _entry : this.extraData_.entrySet()) {
				s += PackData.getSize(_entry.getKey());
				s += PackData.getSize(_entry.getValue());
			}
		} while(false); 
		
		return s;
	}
	
	/**
	 * Must write exactly the bytes size() counted, in the same order, because both derive the
	 * version from extraData_ in the same way.
	 */
	public void packData(PackData _buf_) {
		byte version_ = (byte) (extraData_ == null ? 5 : 6);
		
		_buf_.packByte(version_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.token_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.appVersion_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.deviceId_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.model_);
		
		_buf_.packByte((byte) 3);
		_buf_.packString(this.os_);
		
		do{
			if(version_ == 5) {
				break;
			}
			
			// Type 5 for the map, then type 3 for the keys and type 3 for the values.
			_buf_.packByte((byte) 5);
			_buf_.packByte((byte) 3);
			_buf_.packByte((byte) 3);
		    
			if (extraData_ == null) {
				_buf_.packByte((byte) 0);
				break;
			}
		    
			// The entry count precedes the pairs, so the reader knows how many to read.
			_buf_.packInt(this.extraData_.size());
			for (Map.Entry<String,String> _entry : this.extraData_.entrySet()) {
				_buf_.packString(_entry.getKey());
				_buf_.packString(_entry.getValue());
			}
		} while(false);
	}

	/**
	 * Fails with PACK_LENGTH_ERROR when the version is below 5, and with PACK_TYPEMATCH_ERROR when
	 * a field's type byte is not the expected one; fields read earlier remain set.
	 */
	public void unpackData(PackData _buf_) throws PackException {
		
		byte _version_ = _buf_.unpackByte();
		if (_version_ < 5) { throw new PackException(3,"PACK_LENGTH_ERROR"); }		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.token_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.appVersion_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.deviceId_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.model_ = _buf_.unpackString();
		
		if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 3)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		this.os_ = _buf_.unpackString();
		
		do {
			// A version 5 buffer has no map, so extraData_ keeps its current value.
			if(_version_ < 6) {
				break;
			}	
			
			if (!PackData.matchType(_buf_.unpackFieldType().baseType_,(byte) 5)) { throw new PackException(5,"PACK_TYPEMATCH_ERROR"); }
		  
			int _size_ = _buf_.unpackInt();
			// Counts outside 0 to 10485760 raise PACK_LENGTH_ERROR before any entries are read.
			if (_size_ > 10485760 || _size_ < 0) { throw new PackException(3,"PACK_LENGTH_ERROR"); }
			extraData_ = new TreeMap<String,String>();
			for (int _i_ = 0; _i_ < _size_; ++_i_) {
				String _k_ = _buf_.unpackString();
				String _v_ = _buf_.unpackString();
				// A duplicate key replaces the earlier value, so the map may hold fewer entries
				// than the count.
				extraData_.put(_k_,_v_);
			}
		} while(false);
		
		// Calls peekField once for each field that the version counts beyond six; for example,
		// version 8 calls it twice.
		for (int i = 6; i < _version_ ; ++i) {
			_buf_.peekField();
		}		
	}
	  
}
