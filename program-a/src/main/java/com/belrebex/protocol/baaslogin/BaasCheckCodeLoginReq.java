/*
 * Holds five strings and an optional string map, encoded as a self-describing struct whose field
 * count is 5 when the map is null and 6 otherwise. size, packData and unpackData all branch on
 * that count. A null map is left off the wire entirely, while an empty map is sent as a sixth
 * field with zero entries.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class BaasCheckCodeLoginReq implements PackStruct {
    protected String mobile_;
    protected String checkCode_;
    protected String deviceId_;
    protected String model_;
    protected String os_;
    /**
     * Optional sixth field; null means the field is left out. Being a TreeMap, its entries are
     * iterated, and so packed, in ascending key order.
     */
    protected TreeMap<String, String> extraData_;

	public static ArrayList<String> names() {
		ArrayList<String> fieldList = new ArrayList<String>(6);
		fieldList.add("mobile");
		fieldList.add("checkCode");
		fieldList.add("deviceId");
		fieldList.add("model");
		fieldList.add("os");
		fieldList.add("extraData");
		return fieldList;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile_) {
		this.mobile_ = mobile_;
	}
	
	public String getCheckCode() {
		return checkCode_;
	}

	public void setCheckCode(String checkCode_) {
		this.checkCode_ = checkCode_;
	}
	
	public String getDeviceId() {
		return deviceId_;
	}

	public void setDeviceId(String deviceId_) {
		this.deviceId_ = deviceId_;
	}
	
	public String getModel() {
		return model_;
	}

	public void setModel(String model_) {
		this.model_ = model_;
	}
	
	public String getOs() {
		return os_;
	}

	public void setOs(String os_) {
		this.os_ = os_;
	}
	
	public TreeMap<String, String> getExtraData() {
		return extraData_;
	}

	public void setExtraData(TreeMap<String, String> extraData_) {
		this.extraData_ = extraData_;
	}
	
	public int size() {
        int __elementsize__ = 0;
        // __n__ here only selects whether the map is counted and is not added to the result,
        // unlike the fixed-size structs.
        final byte __n__ = ((null == extraData_) ? (byte)5 : 6);
        // field count byte plus one type byte per fixed field
        __elementsize__ += 6;
        __elementsize__ += PackData.getSize(mobile_);
        __elementsize__ += PackData.getSize(checkCode_);
        __elementsize__ += PackData.getSize(deviceId_);
        __elementsize__ += PackData.getSize(model_);
        __elementsize__ += PackData.getSize(os_);
        if (__n__ > 5) {
            // Three code bytes, matching the three written before the map in packData, then the
            // encoded entry count and every key and value.
            __elementsize__ += 3;
            if (null == extraData_) {
                __elementsize__ += 1;
            } else {
            __elementsize__ += PackData.getSize(extraData_.size());
            for (final Map.Entry<String, String> mapentry : extraData_.entrySet()) {
                final String __key0 = mapentry.getKey();
                __elementsize__ += PackData.getSize(__key0);
                final String __value1 = mapentry.getValue();
                __elementsize__ += PackData.getSize(__value1);
        	}
            }
        }
        // For example, a null map gives 6 plus the five string sizes, and an empty map adds 3 plus
        // the encoded size of 0.
        return __elementsize__;
    }

    public void packData(PackData __packdata__) {
        // This count byte decides whether the map block is written, and it must agree with the
        // branch taken in size.
        final byte __fieldnum__ = ((null == extraData_) ? (byte)5 : 6);
        __packdata__.packByte(__fieldnum__);
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(mobile_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(checkCode_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(deviceId_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(model_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(os_);
		}
        if (__fieldnum__ > 5) {
            // The first of these three bytes is the type code that unpackData checks before
            // reading the map.
            __packdata__.packByte((byte)5);
    			__packdata__.packByte((byte)3);
    			__packdata__.packByte((byte)3);
    			{
    				if (null == extraData_) {
            			__packdata__.packByte((byte)0);
            		} else {
            			__packdata__.packInt(extraData_.size());
            			// Each entry is written as key then value, with no per-entry type bytes;
            			// unpackData reads them back in the same alternation.
            			for (final Map.Entry<String, String> mapentry : extraData_.entrySet()) {
            				final String __key0 = mapentry.getKey();
            				__packdata__.packString(__key0);
            				final String __value1 = mapentry.getValue();
            				__packdata__.packString(__value1);
            			}
            		}
    			}
        }
    }

    public void unpackData(PackData __packdata__) throws PackException{
        byte __fieldnum__ = __packdata__.unpackByte();

        // Counts under five fail, and so do counts above 127, which read as negative from the
        // signed byte.
        if (__fieldnum__ < 5)
            throw new PackException(3, "PACK_LENGTH_ERROR");
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.mobile_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.checkCode_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.deviceId_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.model_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.os_ = __packdata__.unpackString();
		}
        // With a count of exactly five, extraData_ is not assigned, so any map this object already
        // holds stays.
        if (__fieldnum__ > 5) {
            {
    			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)5)){
    				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    			}
    			final int mapsize = __packdata__.unpackInt();
    			// Sizes below zero or above 10485760 are rejected before any entry is read.
    			if (mapsize > 10 * 1024 * 1024 || mapsize < 0) {
    				throw new PackException(3, "PACK_LENGTH_ERROR");
    			}
    			this.extraData_ = new TreeMap<String, String>();
    			for (int i = 0; i < mapsize; ++i) {
    				String key = __packdata__.unpackString();
    				String value = __packdata__.unpackString();
    				// A key repeated on the wire keeps its last value, since put replaces the
    				// earlier one.
    				this.extraData_.put(key, value);
    			}
    		}
        }
        // Fields beyond the sixth are passed to peekField once each and not stored; with a count
        // of five or six the loop does not run.
        for (int __i__ = 5 + 1; __i__ < __fieldnum__; ++__i__) {
            __packdata__.peekField();
        }
    }
}
