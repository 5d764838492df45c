/*
 * Holds the seven request fields a client sends when asking for ads, and converts them to and from
 * the packed wire form. size() and packData() run the same trimming of trailing zero values, so
 * the byte count matches what is written. unpackData() reads the fields back in the same fixed
 * order and checks each field's type tag. The first four fields are always present, while target,
 * locId and dataVer are dropped from the end as long as they are zero.
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 客户端请求广告的参数
 */
public class ClientParam implements PackStruct {

	/**
	 * Field names in wire order, matching the order in which packData writes the fields.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> tmp = new ArrayList<String>(7);
		tmp.add("os");
		tmp.add("appVer");
		tmp.add("orgId");
		tmp.add("uid");
		tmp.add("target");
		tmp.add("locId");
		tmp.add("dataVer");
		return tmp;
	}

	protected int os_ = 0;
	protected String appVer_ = null;
	protected long orgId_ = 0L;
	protected String uid_ = null;
	protected int target_ = 0;
	protected long locId_ = 0L;
	protected long dataVer_ = 0L;

	public ClientParam() {
	}

	public int getOs() {
		return os_;
	}

	public void setOs(int v) {
		os_ = v;
	}

	public String getAppVer() {
		return appVer_;
	}

	public void setAppVer(String v) {
		appVer_ = v;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long v) {
		orgId_ = v;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String v) {
		uid_ = v;
	}

	public int getTarget() {
		return target_;
	}

	public void setTarget(int v) {
		target_ = v;
	}

	public long getLocId() {
		return locId_;
	}

	public void setLocId(long v) {
		locId_ = v;
	}

	public long getDataVer() {
		return dataVer_;
	}

	public void setDataVer(long v) {
		dataVer_ = v;
	}

	// Compute the packed size: one count byte, one type byte per field, plus field data
	public int size() 
	{
		// Only zeros at the tail are trimmed. With dataVer_ 0 and locId_ 7, the count stops at 6.
		// A nonzero dataVer_ keeps all seven fields even if locId_ or target_ is zero. This must
		// stay identical to the logic in packData, because callers size their output buffer from
		// this result.
		byte fieldCount = 7;
		if (dataVer_ == 0L) {
		    --fieldCount;
		    if (locId_ == 0L) {
		        --fieldCount;
		        if (target_ == 0) {
		            --fieldCount;
		        }
		    }
		}
		// One count byte plus one type byte per packed field, so a count of 5 gives 6 bytes before
		// any field data.
		int size = 1 + fieldCount;
		size += PackData.getSize(os_);
		size += PackData.getSize(appVer_);
		size += PackData.getSize(orgId_);
		size += PackData.getSize(uid_);
		if (fieldCount != 4) {
		    size += PackData.getSize(target_);
		    if (fieldCount != 5) {
		        size += PackData.getSize(locId_);
		        if (fieldCount != 6) {
		            size += PackData.getSize(dataVer_);
		        }
		    }
		}
		return size;
	}

	public void packData(PackData so) 
	{
		// This looks weird. This is to compute the number of fields that need to be
		// packed - and this is to make sure we only pack data that we set.
		byte fieldCount = 7;
		if (dataVer_ == 0L) {
		    --fieldCount;
		    if (locId_ == 0L) {
		        --fieldCount;
		        if (target_ == 0) {
		            --fieldCount;
		        }
		    }
		}

		// The count goes first so the reader knows how many fields follow. Type tag 2 precedes
		// each int or long field and tag 3 each string, the same tags unpackData checks.
		so.packByte(fieldCount);

		so.packByte((byte)2);
		so.packInt(os_);
		so.packByte((byte)3);
		so.packString(appVer_);
		so.packByte((byte)2);
		so.packLong(orgId_);
		so.packByte((byte)3);
		so.packString(uid_);

		if (fieldCount != 4) {
		    so.packByte((byte)2);
		    so.packInt(target_);
		    if (fieldCount != 5) {
		        so.packByte((byte)2);
		        so.packLong(locId_);
		        if (fieldCount != 6) {
		            so.packByte((byte)2);
		            so.packLong(dataVer_);
		        }
		    }
		}
	}

	public void unpackData(PackData so) throws PackException 
	{
		byte fieldCount = 7;
		byte currentDataCount_ = so.unpackByte();
		// Fewer than four fields is rejected because os, appVer, orgId and uid are always
		// expected. Optional fields absent from the input keep whatever values this object already
		// held.
		if (currentDataCount_ < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		os_ = so.unpackInt();

		if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		appVer_ = so.unpackString();

		if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = so.unpackLong();

		if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = so.unpackString();
		if (currentDataCount_ >= 5) {
		    if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)2)) {
		        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		    }
		    target_ = so.unpackInt();
		    if (currentDataCount_ >= 6) {
		        if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)2)) {
		            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		        }
		        locId_ = so.unpackLong();
		        if (currentDataCount_ >= 7) {
		            if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)2)) {
		                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		            }
		            dataVer_ = so.unpackLong();
		        }
		    }
		}

		// Fields beyond the seven known ones get one peekField call each: a count of 9 makes two
		// calls, and a count of 7 or less makes none.
		for (int i = fieldCount; i < (int)currentDataCount_; i++) {
		    so.peekField();
		}
	}
}
