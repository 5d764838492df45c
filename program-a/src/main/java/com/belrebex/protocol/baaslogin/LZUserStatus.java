/*
 * Holds five user-status values and converts them to and from a PackData buffer. packData writes a
 * field count of 5, then each value preceded by a one-byte type tag, and size reports the byte
 * length of that output. unpackData reads the same layout back, rejects input that is too short or
 * has a mismatched tag, and steps over any trailing fields it does not know.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

public class LZUserStatus implements PackStruct {

	/**
	 * Returns the field names in the order packData writes them, so index i names the i-th packed
	 * field.
	 */
	public static java.util.ArrayList<String> names(){
		java.util.ArrayList<String> names = new java.util.ArrayList<String>(5);
		names.add("newUser");
		names.add("realStatus");
		names.add("idNumber");
		names.add("idNumberName");
		names.add("nickname");
		return names;
	}

	protected int newUser_;
	protected String realStatus_;
	protected String idNumber_;
	protected String idNumberName_;
	protected String nickname_;

	public int getNewUser(){
		return newUser_;
	}
	public void setNewUser(int newUser){
		this.newUser_ = newUser;
	}

	public String getRealStatus(){
		return realStatus_;
	}
	public void setRealStatus(String realStatus){
		this.realStatus_ = realStatus;
	}

	public String getIdNumber(){
		return idNumber_;
	}
	public void setIdNumber(String idNumber){
		this.idNumber_ = idNumber;
	}

	public String getIdNumberName(){
		return idNumberName_;
	}
	public void setIdNumberName(String idNumberName){
		this.idNumberName_ = idNumberName;
	}

	public String getNickname(){
		return nickname_;
	}
	public void setNickname(String nickname){
		this.nickname_ = nickname;
	}

	/**
	 * The six fixed bytes are the leading field count plus the five type tags; PackData.getSize
	 * adds each value's own encoded length.
	 */
	public int size() {
		return 6 
				+ PackData.getSize(newUser_) 
				+ PackData.getSize(realStatus_) 
				+ PackData.getSize(idNumber_) 
				+ PackData.getSize(idNumberName_) 
				+ PackData.getSize(nickname_);

	}

	/**
	 * Field order and tag bytes must stay identical to unpackData, which checks each tag by
	 * position before reading the value after it.
	 */
	public void packData(PackData obuf) {
		obuf.packByte((byte)0x05);
		obuf.packByte((byte)0x02);
		obuf.packInt(newUser_);
		obuf.packByte((byte)0x03);
		obuf.packString(realStatus_);
		obuf.packByte((byte)0x03);
		obuf.packString(idNumber_);
		obuf.packByte((byte)0x03);
		obuf.packString(idNumberName_);
		obuf.packByte((byte)0x03);
		obuf.packString(nickname_);
	}

	/**
	 * A count below 5 throws PACK_LENGTH_ERROR (code 3) before any field is read; a tag mismatch
	 * throws PACK_TYPEMATCH_ERROR (code 5), and fields read before the mismatch stay assigned.
	 */
	public void unpackData(PackData ibuf) throws PackException{
		int _h_tmpLength = ibuf.unpackByte();
		if (_h_tmpLength >= 0x05){
			if (PackData.matchType(ibuf.unpackFieldType().baseType_, (byte)0x02)){
				newUser_ = ibuf.unpackInt();
			}else{
				throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
			}

			if (PackData.matchType(ibuf.unpackFieldType().baseType_, (byte)0x03)){
				realStatus_ = ibuf.unpackString();
			}else{
				throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
			}

			if (PackData.matchType(ibuf.unpackFieldType().baseType_, (byte)0x03)){
				idNumber_ = ibuf.unpackString();
			}else{
				throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
			}

			if (PackData.matchType(ibuf.unpackFieldType().baseType_, (byte)0x03)){
				idNumberName_ = ibuf.unpackString();
			}else{
				throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
			}

			if (PackData.matchType(ibuf.unpackFieldType().baseType_, (byte)0x03)){
				nickname_ = ibuf.unpackString();
			}else{
				throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
			}

		}else{
			throw new PackException(3 , "PACK_LENGTH_ERROR");
		}

		// skip any fields beyond the five known ones
		for (int i=0x05;i<_h_tmpLength;i++) {
			// For an incoming count of 7 the loop runs for i = 5 and i = 6, calling peekField
			// twice, once per unknown field.
			ibuf.peekField();
		}
	}
}
