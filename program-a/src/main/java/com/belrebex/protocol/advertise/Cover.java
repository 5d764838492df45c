/*
 * Holds a note with start and end time strings and packs them to and from the wire form. Unlike
 * the other structs here, nothing is trimmed: all three string fields are always written, and
 * unpackData() requires at least three.
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class Cover implements PackStruct {

	public static ArrayList<String> names() {
		ArrayList<String> tmp = new ArrayList<String>(3);
		tmp.add("note");
		tmp.add("startTime");
		tmp.add("endTime");
		return tmp;
	}

	protected String note_ = null;
	/**
	 * 开始时间
	 */
	protected String startTime_ = null;
	/**
	 * 结束时间
	 */
	protected String endTime_ = null;

	public Cover() {
	}

	public String getNote() {
		return note_;
	}

	public void setNote(String v) {
		note_ = v;
	}

	public String getStartTime() {
		return startTime_;
	}

	public void setStartTime(String v) {
		startTime_ = v;
	}

	public String getEndTime() {
		return endTime_;
	}

	public void setEndTime(String v) {
		endTime_ = v;
	}

	// Compute the packed size: one count byte, one type byte per field, plus field data
	public int size() 
	{
		// One count byte and three type bytes, then the data of the three strings. This must match
		// exactly what packData writes.
		int size = 1 + 3;
		size += PackData.getSize(note_);
		size += PackData.getSize(startTime_);
		size += PackData.getSize(endTime_);
		return size;
	}

	public void packData(PackData so) 
	{
		byte fieldCount = 3;

		so.packByte(fieldCount);

		// Each string is preceded by type tag 3, the tag unpackData checks.
		so.packByte((byte)3);
		so.packString(note_);

		so.packByte((byte)3);
		so.packString(startTime_);

		so.packByte((byte)3);
		so.packString(endTime_);

	}

	public void unpackData(PackData so) throws PackException 
	{
		byte fieldCount = 3;
		byte currentDataCount_ = so.unpackByte();
		// Fewer than three fields is a length error, since no field is optional here.
		if (currentDataCount_ < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		note_ = so.unpackString();

		if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		startTime_ = so.unpackString();

		if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		endTime_ = so.unpackString();

		// Fields beyond the three known ones get one peekField call each.
		for (int i = fieldCount; i < (int)currentDataCount_; i++) {
		    so.peekField();
		}
	}
}
