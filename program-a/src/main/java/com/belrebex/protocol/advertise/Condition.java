package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class Condition implements PackStruct {

	/**
	 * Field names in wire order; new fields must go at the end.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> tmp = new ArrayList<String>(3);
		tmp.add("conditionId");
		tmp.add("value");
		tmp.add("logic");
		return tmp;
	}

	/**
	 * 条件Id
	 */
	protected int conditionId_ = 0;
	/**
	 * 条件值
	 */
	protected String value_ = null;
	/**
	 * 包含或排除
	 */
	protected int logic_ = 0;

	public Condition() {
	}

	/**
	 * 条件Id
	 */
	public int getConditionId() {
		return conditionId_;
	}

	/**
	 * 条件Id
	 */
	public void setConditionId(int v) {
		conditionId_ = v;
	}

	/**
	 * 条件值
	 */
	public String getValue() {
		return value_;
	}

	/**
	 * 条件值
	 */
	public void setValue(String v) {
		value_ = v;
	}

	/**
	 * 包含或排除
	 */
	public int getLogic() {
		return logic_;
	}

	/**
	 * 包含或排除
	 */
	public void setLogic(int v) {
		logic_ = v;
	}

	// Compute the packed size: one count byte, one type byte per field, plus field data
	public int size() 
	{
		// logic_ is the only optional field here. When it is 0 it is left off the wire, and a
		// reader then keeps its own value for it.
		byte fieldCount = 3;
		if (logic_ == 0) {
		    --fieldCount;
		}
		// One count byte plus one type byte per field; with logic_ 0 this is 3 bytes before the
		// data.
		int size = 1 + fieldCount;
		size += PackData.getSize(conditionId_);
		size += PackData.getSize(value_);
		if (fieldCount != 2) {
		    size += PackData.getSize(logic_);
		}
		return size;
	}

	public void packData(PackData so) 
	{
		// This looks weird. This is to compute the number of fields that need to be
		// packed - and this is to make sure we only pack data that we set.
		byte fieldCount = 3;
		if (logic_ == 0) {
		    --fieldCount;
		}

		so.packByte(fieldCount);

		so.packByte((byte)2);
		so.packInt(conditionId_);
		so.packByte((byte)3);
		so.packString(value_);

		if (fieldCount != 2) {
		    so.packByte((byte)2);
		    so.packInt(logic_);
		}
	}

	public void unpackData(PackData so) throws PackException 
	{
		byte fieldCount = 3;
		byte currentDataCount_ = so.unpackByte();
		// conditionId and value are always packed, so fewer than 2 fields is malformed.
		if (currentDataCount_ < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		conditionId_ = so.unpackInt();

		if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		value_ = so.unpackString();
		if (currentDataCount_ >= 3) {
		    if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)2)) {
		        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		    }
		    logic_ = so.unpackInt();
		}

		// Any fields past the third are skipped so that newer senders stay readable.
		for (int i = fieldCount; i < (int)currentDataCount_; i++) {
		    so.peekField();
		}
	}
}
