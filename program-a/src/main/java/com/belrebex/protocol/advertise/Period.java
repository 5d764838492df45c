/*
 * A struct holding an int type, a list of date strings and start and end time strings, which
 * writes itself into and reads itself back from PackData. size() must equal the exact number of
 * bytes packData writes, so the two change together. unpackData reads the same four fields in the
 * same order, checks each type tag, and tolerates extra trailing fields from a wider sender.
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class Period implements PackStruct {
	
	protected int type_ = 0;
	protected ArrayList<String> date_;
	protected String startTime_;
	protected String endTime_;
	
	/**
	 * Field names in the order packData writes them.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> names = new ArrayList<String>(4);
		names.add("type");
		names.add("date");
		names.add("startTime");
		names.add("endTime");
		return names;
	}
	
	public int getType() {
		return type_;
	}
	
	public void setType(int type_) {
		this.type_ = type_;
	}
	
	public ArrayList<String> getDate() {
		return date_;
	}
	
	public void setDate(ArrayList<String> date_) {
		this.date_ = date_;
	}
	
	public String getStartTime() {
		return startTime_;
	}
	
	public void setStartTime(String startTime_) {
		this.startTime_ = startTime_;
	}
	
	public String getEndTime() {
		return endTime_;
	}
	
	public void setEndTime(String endTime_) {
		this.endTime_ = endTime_;
	}
	
	@Override
	public int size() {
		// Fixed bytes: the field count, the int tag 2, the list tag 4 and the element tag 3,
		// written as 3 + 1.
		int size = PackData.getSize(type_) + 3 + 1;
		if (date_ == null) {
			// A null list is written as a single zero byte in place of a count.
			size += 1;
		} else {
			size += PackData.getSize(date_.size());
			for (int i = 0; i < date_.size(); ++i) {
				size += PackData.getSize(date_.get(i));
			}
		}
		// Each of these ones counts the tag 3 written before a time string.
		size += 1;
		size += PackData.getSize(startTime_);
		size += 1;
		size += PackData.getSize(endTime_);
		return size;
	}
	
	@Override
	public void packData(PackData pack) {
		// The field count 4 matches the four fields written below and the minimum checked by
		// unpackData.
		pack.packByte((byte)4);
		pack.packByte((byte)2);
		pack.packInt(type_);
		pack.packByte((byte)4);
		pack.packByte((byte)3);
		if (date_ == null) {
			pack.packByte((byte)0);
		} else {
			pack.packInt(date_.size());
			for (int i = 0; i < date_.size(); ++i) {
				pack.packString(date_.get(i));
			}
		}
		pack.packByte((byte)3);
		pack.packString(startTime_);
		pack.packByte((byte)3);
		pack.packString(endTime_);
	}
	
	@Override
	public void unpackData(PackData pack) throws PackException {
		byte fieldCount = pack.unpackByte();
		// Fewer than four fields is an error; more are accepted and skipped at the end.
		if (fieldCount < 4)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		type_ = pack.unpackInt();
		if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)4))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");				
		int count = pack.unpackInt();
		// Bounds the count before allocating, so a corrupt value cannot force a huge list.
		if (count > 10485760 || count < 0)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		// A new list, sized to the count, is created only when the count is positive.
		if (count > 0)
			date_ = new ArrayList<String>(count);
		for (int index = 0; index < count; ++index) {
			String tmp= pack.unpackString();
			date_.add(tmp);
		}
		if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		startTime_ = pack.unpackString();
		if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		endTime_ = pack.unpackString();
		// skip any extra fields beyond the four known ones
		for (int i = 4; i < fieldCount; i++) {
			pack.peekField();
		}		
	}
}
