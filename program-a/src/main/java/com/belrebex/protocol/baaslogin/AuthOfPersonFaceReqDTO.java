/*
 * Holds three strings and encodes them as a self-describing struct: a field count byte, then a
 * type byte and the string for each field in fixed order. size gives the byte count that packData
 * writes, and unpackData reads the same layout back, checking each type code.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class AuthOfPersonFaceReqDTO implements PackStruct {
    protected String name_;
    protected String idNo_;
    protected String uid_;

	/**
	 * Field names in the same order that packData writes them.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> fieldList = new ArrayList<String>(3);
		fieldList.add("name");
		fieldList.add("idNo");
		fieldList.add("uid");
		return fieldList;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}
	
	public String getIdNo() {
		return idNo_;
	}

	public void setIdNo(String idNo_) {
		this.idNo_ = idNo_;
	}
	
	public String getUid() {
		return uid_;
	}

	public void setUid(String uid_) {
		this.uid_ = uid_;
	}
	
	public int size() {
        int __elementsize__ = 0;
        // The overhead is four bytes, the count byte plus one type byte per field, added to the
        // encoded sizes of the three strings.
        byte __n__ = 3;
        __elementsize__ += 1;
        __elementsize__ += PackData.getSize(name_);
        __elementsize__ += PackData.getSize(idNo_);
        __elementsize__ += PackData.getSize(uid_);
        return __n__ + __elementsize__;
    }

    public void packData(PackData __packdata__) {
        __packdata__.packByte((byte)3);
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(name_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(idNo_);
		}
		{
			__packdata__.packByte((byte)3);
			__packdata__.packString(uid_);
		}
    }

    public void unpackData(PackData __packdata__) throws PackException{
        byte __fieldnum__ = __packdata__.unpackByte();

        // The count is a signed byte, so a value above 127 reads as negative and fails this check,
        // as does any count under three.
        if (__fieldnum__ < 3)
            throw new PackException(3, "PACK_LENGTH_ERROR");
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.name_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.idNo_ = __packdata__.unpackString();
		}
		{
			if (!PackData.matchType(__packdata__.unpackFieldType().baseType_, (byte)3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.uid_ = __packdata__.unpackString();
		}
        // Counts above three are accepted: peekField is called once for each field beyond the
        // known three, and none of those fields is stored.
        for (int __i__ = 3; __i__ < __fieldnum__; ++__i__) {
            __packdata__.peekField();
        }
    }
}
