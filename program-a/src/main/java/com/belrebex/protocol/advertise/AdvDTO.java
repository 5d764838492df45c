/*
 * Holds one advert record and converts it to and from a packed byte stream: a field-count byte,
 * then for each field a type byte and its value. names, size, packData and unpackData walk the
 * same 25 fields in one fixed order, so a field added, removed or moved must change in all four
 * together. The nested Cover and Period are sized, written and read by their own size, packData
 * and unpackData, called from inside this class's methods. unpackData checks the count and every
 * type byte before reading a value, and it consumes any extra trailing fields so the reader ends
 * right after this record.
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * An advert, with the fields CustomAdvMapper copies into the local table.
 */
public class AdvDTO implements PackStruct {
	/**
	 * Defaults of 0 and the empty string mean a freshly built advert can be sized and packed
	 * without setting anything.
	 */
	protected long id_ = 0;
	protected String name_ = "";
	protected String imgUrl_ = "";
	protected String descr_ = "";
	protected String words_ = "";
	protected String icon_ = "";
	protected String action_ = "";
	protected int actionType_ = 0;
	protected long startTime_ = 0;
	protected long endTime_ = 0;
	protected String creator_ = "";
	protected String uid_ = "";
	protected long gmtCreate_ = 0;
	protected long gmtModified_ = 0;
	protected int status_ = 0;
	protected int source_ = 0;
	protected int target_ = 0;
	protected int flag_ = 0;
	protected int sort_ = 0;
	/**
	 * Nested structs start as empty instances rather than null because size and packData call
	 * straight into them.
	 */
	protected Cover cover_ = new Cover();
	protected Period period_ = new Period();
	protected long bidId_ = 0;
	protected long locId_ = 0;
	protected int showTime_ = 0;
	protected int isAlways_ = 0;

	/**
	 * The 25 names are in wire order, matching the pack and unpack sequence, and a new list is
	 * built on each call, so a caller may change it without affecting later calls.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> fieldNames = new ArrayList<String>(25);
		fieldNames.add("id");
		fieldNames.add("name");
		fieldNames.add("imgUrl");
		fieldNames.add("descr");
		fieldNames.add("words");
		fieldNames.add("icon");
		fieldNames.add("action");
		fieldNames.add("actionType");
		fieldNames.add("startTime");
		fieldNames.add("endTime");
		fieldNames.add("creator");
		fieldNames.add("uid");
		fieldNames.add("gmtCreate");
		fieldNames.add("gmtModified");
		fieldNames.add("status");
		fieldNames.add("source");
		fieldNames.add("target");
		fieldNames.add("flag");
		fieldNames.add("sort");
		fieldNames.add("cover");
		fieldNames.add("period");
		fieldNames.add("bidId");
		fieldNames.add("locId");
		fieldNames.add("showTime");
		fieldNames.add("isAlways");
		return fieldNames;
	}

	public long getId() {
		return this.id_;
	}

	public void setId(final long v) {
		this.id_ = v;
	}

	public String getName() {
		return this.name_;
	}

	public void setName(final String v) {
		this.name_ = v;
	}

	public String getImgUrl() {
		return this.imgUrl_;
	}

	public void setImgUrl(final String v) {
		this.imgUrl_ = v;
	}

	public String getDescr() {
		return this.descr_;
	}

	public void setDescr(final String v) {
		this.descr_ = v;
	}

	public String getWords() {
		return this.words_;
	}

	public void setWords(final String v) {
		this.words_ = v;
	}

	public String getIcon() {
		return this.icon_;
	}

	public void setIcon(final String v) {
		this.icon_ = v;
	}

	public String getAction() {
		return this.action_;
	}

	public void setAction(final String v) {
		this.action_ = v;
	}

	public int getActionType() {
		return this.actionType_;
	}

	public void setActionType(final int v) {
		this.actionType_ = v;
	}

	public long getStartTime() {
		return this.startTime_;
	}

	public void setStartTime(final long v) {
		this.startTime_ = v;
	}

	public long getEndTime() {
		return this.endTime_;
	}

	public void setEndTime(final long v) {
		this.endTime_ = v;
	}

	public String getCreator() {
		return this.creator_;
	}

	public void setCreator(final String v) {
		this.creator_ = v;
	}

	public String getUid() {
		return this.uid_;
	}

	public void setUid(final String v) {
		this.uid_ = v;
	}

	public long getGmtCreate() {
		return this.gmtCreate_;
	}

	public void setGmtCreate(final long v) {
		this.gmtCreate_ = v;
	}

	public long getGmtModified() {
		return this.gmtModified_;
	}

	public void setGmtModified(final long v) {
		this.gmtModified_ = v;
	}

	public int getStatus() {
		return this.status_;
	}

	public void setStatus(final int v) {
		this.status_ = v;
	}

	public int getSource() {
		return this.source_;
	}

	public void setSource(final int v) {
		this.source_ = v;
	}

	public int getTarget() {
		return this.target_;
	}

	public void setTarget(final int v) {
		this.target_ = v;
	}

	public int getFlag() {
		return this.flag_;
	}

	public void setFlag(final int v) {
		this.flag_ = v;
	}

	public int getSort() {
		return this.sort_;
	}

	public void setSort(final int v) {
		this.sort_ = v;
	}

	/**
	 * Returns the held Cover itself, so edits made through it show up in the next size and
	 * packData, until unpackData replaces it with a fresh instance.
	 */
	public Cover getCover() {
		return this.cover_;
	}

	/**
	 * Stored as given; a null here makes size and packData fail, since both call methods on
	 * cover_.
	 */
	public void setCover(final Cover v) {
		this.cover_ = v;
	}

	/**
	 * Same sharing as getCover: the returned Period is the one that will be packed.
	 */
	public Period getPeriod() {
		return this.period_;
	}

	/**
	 * Like setCover, the value must be non-null for size and packData to work.
	 */
	public void setPeriod(final Period v) {
		this.period_ = v;
	}

	public long getBidId() {
		return this.bidId_;
	}

	public void setBidId(final long v) {
		this.bidId_ = v;
	}

	public long getLocId() {
		return this.locId_;
	}

	public void setLocId(final long v) {
		this.locId_ = v;
	}

	public int getShowTime() {
		return this.showTime_;
	}

	public void setShowTime(final int v) {
		this.showTime_ = v;
	}

	public int getIsAlways() {
		return this.isAlways_;
	}

	public void setIsAlways(final int v) {
		this.isAlways_ = v;
	}

	/**
	 * Must agree byte for byte with packData, since callers can use it to size the buffer in
	 * advance. For example, the 26 fixed bytes are 1 count byte plus 25 type bytes, and each field
	 * then adds its own value size; Cover and Period add their full nested size, including their
	 * own count and type bytes.
	 */
	public int size() {
		// One count byte and one type byte per field, then the values; every field is always written.
		int ln = 26;
		ln += PackData.getSize(this.id_);
		ln += PackData.getSize(this.name_);
		ln += PackData.getSize(this.imgUrl_);
		ln += PackData.getSize(this.descr_);
		ln += PackData.getSize(this.words_);
		ln += PackData.getSize(this.icon_);
		ln += PackData.getSize(this.action_);
		ln += PackData.getSize(this.actionType_);
		ln += PackData.getSize(this.startTime_);
		ln += PackData.getSize(this.endTime_);
		ln += PackData.getSize(this.creator_);
		ln += PackData.getSize(this.uid_);
		ln += PackData.getSize(this.gmtCreate_);
		ln += PackData.getSize(this.gmtModified_);
		ln += PackData.getSize(this.status_);
		ln += PackData.getSize(this.source_);
		ln += PackData.getSize(this.target_);
		ln += PackData.getSize(this.flag_);
		ln += PackData.getSize(this.sort_);
		ln += this.cover_.size();
		ln += this.period_.size();
		ln += PackData.getSize(this.bidId_);
		ln += PackData.getSize(this.locId_);
		ln += PackData.getSize(this.showTime_);
		ln += PackData.getSize(this.isAlways_);
		return ln;
	}

	public void packData(final PackData packData) {
		// The count written here is what unpackData on the other side compares against its
		// required 25 and uses to decide how many extra fields to skip.
		packData.packByte((byte) 25);
		// Type 2 tags both the long fields and the int fields, as at actionType_ and status_
		// below; 3 tags every string.
		packData.packByte((byte) 2);
		packData.packLong(this.id_);
		packData.packByte((byte) 3);
		packData.packString(this.name_);
		packData.packByte((byte) 3);
		packData.packString(this.imgUrl_);
		packData.packByte((byte) 3);
		packData.packString(this.descr_);
		packData.packByte((byte) 3);
		packData.packString(this.words_);
		packData.packByte((byte) 3);
		packData.packString(this.icon_);
		packData.packByte((byte) 3);
		packData.packString(this.action_);
		// The int uses the same tag 2 as the longs, so the tag alone does not tell the reader the
		// value width; the reader's fixed field order decides whether unpackInt or unpackLong is
		// used.
		packData.packByte((byte) 2);
		packData.packInt(this.actionType_);
		packData.packByte((byte) 2);
		packData.packLong(this.startTime_);
		packData.packByte((byte) 2);
		packData.packLong(this.endTime_);
		packData.packByte((byte) 3);
		packData.packString(this.creator_);
		packData.packByte((byte) 3);
		packData.packString(this.uid_);
		packData.packByte((byte) 2);
		packData.packLong(this.gmtCreate_);
		packData.packByte((byte) 2);
		packData.packLong(this.gmtModified_);
		packData.packByte((byte) 2);
		packData.packInt(this.status_);
		packData.packByte((byte) 2);
		packData.packInt(this.source_);
		packData.packByte((byte) 2);
		packData.packInt(this.target_);
		packData.packByte((byte) 2);
		packData.packInt(this.flag_);
		packData.packByte((byte) 2);
		packData.packInt(this.sort_);
		// Tag 6 marks a nested struct, and Cover then writes its own count byte and fields inline.
		packData.packByte((byte) 6);
		this.cover_.packData(packData);
		packData.packByte((byte) 6);
		this.period_.packData(packData);
		packData.packByte((byte) 2);
		packData.packLong(this.bidId_);
		packData.packByte((byte) 2);
		packData.packLong(this.locId_);
		packData.packByte((byte) 2);
		packData.packInt(this.showTime_);
		packData.packByte((byte) 2);
		packData.packInt(this.isAlways_);
	}

	/**
	 * Fields are assigned as they are read, so when a later check throws, the fields already read
	 * keep their new values and the rest keep their old ones.
	 */
	public void unpackData(final PackData packData) throws PackException {
		// The count byte is read before any field; for example, a body with fn 24 throws below
		// before any field is touched.
		final int fn = packData.unpackByte();
		final int ln = 25;
		// Every field is required; fewer is a malformed body.
		if (fn < ln) {
			// The length error uses code 3 and the type error code 5, so callers can tell a short
			// body from a body with a mismatched field.
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Each value is preceded by a type byte that must match the expected type, or the read
		// stops before the value is consumed.
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// The value is read only after its type has been accepted, so a mismatch never misreads
		// the value bytes.
		this.id_ = packData.unpackLong();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.name_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.imgUrl_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.descr_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.words_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.icon_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.action_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.actionType_ = packData.unpackInt();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.startTime_ = packData.unpackLong();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.endTime_ = packData.unpackLong();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.creator_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.uid_ = packData.unpackString();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.gmtCreate_ = packData.unpackLong();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.gmtModified_ = packData.unpackLong();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.status_ = packData.unpackInt();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.source_ = packData.unpackInt();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.target_ = packData.unpackInt();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.flag_ = packData.unpackInt();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.sort_ = packData.unpackInt();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// A new Cover replaces the old one instead of being filled in place, so a Cover obtained
		// earlier from getCover is left unchanged.
		this.cover_ = new Cover();
		this.cover_.unpackData(packData);
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// Same replacement as cover_, and Period reads its own nested count and fields, including
		// its own skipping of extra fields.
		this.period_ = new Period();
		this.period_.unpackData(packData);
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.bidId_ = packData.unpackLong();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.locId_ = packData.unpackLong();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		this.showTime_ = packData.unpackInt();
		if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// The last required field; with fn 25 the loop below does nothing.
		this.isAlways_ = packData.unpackInt();
		// Fields a newer sender added are skipped so the stream stays aligned.
		for (int i = ln; i < fn; i++) {
			// For example, a sender writing fn 27 makes this run for i 25 and 26, consuming two
			// unknown fields that are not stored anywhere.
			packData.peekField();
		}
	}
}
