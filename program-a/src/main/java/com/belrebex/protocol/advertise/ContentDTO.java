/*
 * Carries the four text parts of one ad content item and packs them to and from the wire form.
 * Every field defaults to the empty string. size() and packData() trim empty strings from the end,
 * so an item with every field empty packs as a single count byte. unpackData() accepts any count
 * and reads only as many leading fields as were sent.
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ContentDTO implements PackStruct {

	public static ArrayList<String> names() {
		ArrayList<String> tmp = new ArrayList<String>(4);
		tmp.add("words");
		tmp.add("img");
		tmp.add("action");
		tmp.add("roll");
		return tmp;
	}

	/**
	 * 文字
	 */
	protected String words_ = "";
	/**
	 * 图片地址
	 */
	protected String img_ = "";
	/**
	 * 地址
	 */
	protected String action_ = "";
	/**
	 * roll文字
	 */
	protected String roll_ = "";

	public ContentDTO() {
	}

	/**
	 * 文字
	 */
	public String getWords() {
		return words_;
	}

	/**
	 * 文字
	 */
	public void setWords(String v) {
		words_ = v;
	}

	/**
	 * 图片地址
	 */
	public String getImg() {
		return img_;
	}

	/**
	 * 图片地址
	 */
	public void setImg(String v) {
		img_ = v;
	}

	/**
	 * 地址
	 */
	public String getAction() {
		return action_;
	}

	/**
	 * 地址
	 */
	public void setAction(String v) {
		action_ = v;
	}

	/**
	 * roll文字
	 */
	public String getRoll() {
		return roll_;
	}

	/**
	 * roll文字
	 */
	public void setRoll(String v) {
		roll_ = v;
	}

	// Compute the packed size: one count byte, one type byte per field, plus field data
	public int size() 
	{
		// Trimming stops at the first non-empty field from the end. With words "a", img "", action
		// "b" and roll "", the count is 3, so the empty img is still packed. A null field is not
		// equal to "" and therefore counts as set.
		byte fieldCount = 4;
		if ("".equals(roll_)) {
		    --fieldCount;
		    if ("".equals(action_)) {
		        --fieldCount;
		        if ("".equals(img_)) {
		            --fieldCount;
		            if ("".equals(words_)) {
		                --fieldCount;
		            }
		        }
		    }
		}
		// Each packed field adds one type byte plus its data; with a count of 0 the result stays
		// 1.
		int size = 1;
		if (fieldCount != 0) {
		    size += 1;
		    size += PackData.getSize(words_);
		    if (fieldCount != 1) {
		        size += 1;
		        size += PackData.getSize(img_);
		        if (fieldCount != 2) {
		            size += 1;
		            size += PackData.getSize(action_);
		            if (fieldCount != 3) {
		                size += 1;
		                size += PackData.getSize(roll_);
		            }
		        }
		    }
		}
		return size;
	}

	public void packData(PackData so) 
	{
		// This looks weird. This is to compute the number of fields that need to be
		// packed - and this is to make sure we only pack data that we set.
		byte fieldCount = 4;
		if ("".equals(roll_)) {
		    --fieldCount;
		    if ("".equals(action_)) {
		        --fieldCount;
		        if ("".equals(img_)) {
		            --fieldCount;
		            if ("".equals(words_)) {
		                --fieldCount;
		            }
		        }
		    }
		}

		// Every field written here carries type tag 3, which unpackData requires.
		so.packByte(fieldCount);

		if (fieldCount != 0) {
		    so.packByte((byte)3);
		    so.packString(words_);
		    if (fieldCount != 1) {
		        so.packByte((byte)3);
		        so.packString(img_);
		        if (fieldCount != 2) {
		            so.packByte((byte)3);
		            so.packString(action_);
		            if (fieldCount != 3) {
		                so.packByte((byte)3);
		                so.packString(roll_);
		            }
		        }
		    }
		}
	}

	public void unpackData(PackData so) throws PackException 
	{
		byte fieldCount = 4;
		byte currentDataCount_ = so.unpackByte();
		// There is no minimum count. A count of 0 reads nothing and leaves all four fields
		// unchanged, and a count of 2 sets only words_ and img_.
		if (currentDataCount_ >= 1) {
		    if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
		        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		    }
		    words_ = so.unpackString();
		    if (currentDataCount_ >= 2) {
		        if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
		            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		        }
		        img_ = so.unpackString();
		        if (currentDataCount_ >= 3) {
		            if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
		                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		            }
		            action_ = so.unpackString();
		            if (currentDataCount_ >= 4) {
		                if (!PackData.matchType(so.unpackFieldType().baseType_, (byte)3)) {
		                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		                }
		                roll_ = so.unpackString();
		            }
		        }
		    }
		}

		// Fields after the fourth get one peekField call each.
		for (int i = fieldCount; i < (int)currentDataCount_; i++) {
		    so.peekField();
		}
	}
}
