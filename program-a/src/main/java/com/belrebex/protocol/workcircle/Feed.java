/*
 * Represents one post as fifteen fields, converting it to and from PackData; three fields are
 * lists of nested FeedUser or FeedComment structs and one is a list of strings. packData writes
 * the field count 15, then each field as a type code plus value; each list field is written as a
 * list code, an element code, a count and the elements, and nested structs pack themselves.
 * unpackData reads the same sequence back in the same order, and size must equal the bytes
 * packData writes. names() gives the field names in that order, so all four members must be edited
 * together.
 */
package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A post of the work circle; selfLike and the lists are as the asking user sees them.
 */
public class Feed implements PackStruct {
    protected long feedId_ = 0;
    protected long orgId_ = 0;
    protected String userId_ = "";
    protected String userName_ = "";
    protected int feedType_ = 0;
    protected String content_ = "";
    /**
     * Null until set or unpacked; packData writes a single 0 count for null, and unpackData always
     * replaces the field with a new list, so after decoding it is never null.
     */
    protected ArrayList<String> images_ = null;
    protected long createTime_ = 0;
    protected int likeNum_ = 0;
    protected boolean selfLike_ = false;
    /**
     * Same null rule as images_; each element is a FeedUser packed as a nested struct.
     */
    protected ArrayList<FeedUser> likeUsers_ = null;
    /**
     * Same null rule; the elements are FeedComment structs, each carrying its own field count and
     * type codes.
     */
    protected ArrayList<FeedComment> comments_ = null;
    protected String address_ = "";
    protected String deptName_ = "";
    /**
     * Same null rule as the other lists; this is the last field written and read.
     */
    protected ArrayList<FeedUser> scanUsers_ = null;

    /**
     * The 15 names are in packing order; a fresh list is built on each call.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(15);
        fieldNames.add("feedId");
        fieldNames.add("orgId");
        fieldNames.add("userId");
        fieldNames.add("userName");
        fieldNames.add("feedType");
        fieldNames.add("content");
        fieldNames.add("images");
        fieldNames.add("createTime");
        fieldNames.add("likeNum");
        fieldNames.add("selfLike");
        fieldNames.add("likeUsers");
        fieldNames.add("comments");
        fieldNames.add("address");
        fieldNames.add("deptName");
        fieldNames.add("scanUsers");
        return fieldNames;
    }

    public long getFeedId() {
        return this.feedId_;
    }

    public void setFeedId(final long v) {
        this.feedId_ = v;
    }

    public long getOrgId() {
        return this.orgId_;
    }

    public void setOrgId(final long v) {
        this.orgId_ = v;
    }

    public String getUserId() {
        return this.userId_;
    }

    public void setUserId(final String v) {
        this.userId_ = v;
    }

    public String getUserName() {
        return this.userName_;
    }

    public void setUserName(final String v) {
        this.userName_ = v;
    }

    public int getFeedType() {
        return this.feedType_;
    }

    public void setFeedType(final int v) {
        this.feedType_ = v;
    }

    public String getContent() {
        return this.content_;
    }

    public void setContent(final String v) {
        this.content_ = v;
    }

    /**
     * Returns the stored list, not a copy; it is null on a new instance until a setter or
     * unpackData stores one.
     */
    public ArrayList<String> getImages() {
        return this.images_;
    }

    /**
     * Stores the caller's list itself, so later changes to that list change what size counts and
     * packData writes.
     */
    public void setImages(final ArrayList<String> v) {
        this.images_ = v;
    }

    public long getCreateTime() {
        return this.createTime_;
    }

    public void setCreateTime(final long v) {
        this.createTime_ = v;
    }

    public int getLikeNum() {
        return this.likeNum_;
    }

    public void setLikeNum(final int v) {
        this.likeNum_ = v;
    }

    public boolean getSelfLike() {
        return this.selfLike_;
    }

    public void setSelfLike(final boolean v) {
        this.selfLike_ = v;
    }

    public ArrayList<FeedUser> getLikeUsers() {
        return this.likeUsers_;
    }

    public void setLikeUsers(final ArrayList<FeedUser> v) {
        this.likeUsers_ = v;
    }

    public ArrayList<FeedComment> getComments() {
        return this.comments_;
    }

    public void setComments(final ArrayList<FeedComment> v) {
        this.comments_ = v;
    }

    public String getAddress() {
        return this.address_;
    }

    public void setAddress(final String v) {
        this.address_ = v;
    }

    public String getDeptName() {
        return this.deptName_;
    }

    public void setDeptName(final String v) {
        this.deptName_ = v;
    }

    /** The colleagues the author let see the post; empty or null: everyone. */
    public ArrayList<FeedUser> getScanUsers() {
        return this.scanUsers_;
    }

    public void setScanUsers(final ArrayList<FeedUser> v) {
        this.scanUsers_ = v;
    }

    /**
     * Example: with images_, likeUsers_, comments_ and scanUsers_ all null, each list adds 1
     * element byte plus 1 zero-count byte, so 16 + 4 × 2 = 24 bytes come before the getSize terms
     * of the scalar fields.
     */
    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 16;
        ln += PackData.getSize(this.feedId_);
        ln += PackData.getSize(this.orgId_);
        ln += PackData.getSize(this.userId_);
        ln += PackData.getSize(this.userName_);
        ln += PackData.getSize(this.feedType_);
        ln += PackData.getSize(this.content_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.images_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.images_.size());
            for (String _e : this.images_) {
                ln += PackData.getSize(_e);
            }
        }
        ln += PackData.getSize(this.createTime_);
        ln += PackData.getSize(this.likeNum_);
        // The selfLike value is counted as a fixed one byte instead of through getSize; its type
        // byte is already inside the 16.
        ln += 1;
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.likeUsers_ == null) {
            ln += 1;
        } else {
            // A non-null list counts getSize(size()) for the count packData writes with packInt,
            // then each nested struct's own size, which already includes that struct's count and
            // type bytes.
            ln += PackData.getSize(this.likeUsers_.size());
            for (FeedUser _e : this.likeUsers_) {
                ln += _e.size();
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.comments_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.comments_.size());
            for (FeedComment _e : this.comments_) {
                ln += _e.size();
            }
        }
        ln += PackData.getSize(this.address_);
        ln += PackData.getSize(this.deptName_);
        // This is the element byte for scanUsers, matching the second byte packData writes before
        // that list's count.
        ln += 1;
        if (this.scanUsers_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.scanUsers_.size());
            for (FeedUser _e : this.scanUsers_) {
                ln += _e.size();
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        // The value 15 must equal the ln that unpackData checks and the number of fields written
        // below.
        packData.packByte((byte) 15);
        packData.packByte((byte) 2);
        packData.packLong(this.feedId_);
        packData.packByte((byte) 2);
        packData.packLong(this.orgId_);
        packData.packByte((byte) 3);
        packData.packString(this.userId_);
        packData.packByte((byte) 3);
        packData.packString(this.userName_);
        packData.packByte((byte) 2);
        packData.packInt(this.feedType_);
        packData.packByte((byte) 3);
        packData.packString(this.content_);
        // Each list field here starts with code 4 and is followed by its element code, which is 3
        // in this case, the same code used before single string fields.
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (this.images_ == null) {
            // For null, a single 0 byte is written where a non-null list writes packInt(size());
            // this is why size charges exactly 1 for null.
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.images_.size());
            for (String _e : this.images_) {
                packData.packString(_e);
            }
        }
        packData.packByte((byte) 2);
        packData.packLong(this.createTime_);
        packData.packByte((byte) 2);
        packData.packInt(this.likeNum_);
        // selfLike is the only field with type code 1, and it is packed with packBool.
        packData.packByte((byte) 1);
        packData.packBool(this.selfLike_);
        packData.packByte((byte) 4);
        // Element code 6 is written before each list of nested structs: likeUsers, comments and
        // scanUsers.
        packData.packByte((byte) 6);
        if (this.likeUsers_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.likeUsers_.size());
            for (FeedUser _e : this.likeUsers_) {
                // Each FeedUser writes its own field count and type codes, so unpackData can hand
                // the same stream to FeedUser.unpackData.
                _e.packData(packData);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.comments_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.comments_.size());
            for (FeedComment _e : this.comments_) {
                _e.packData(packData);
            }
        }
        packData.packByte((byte) 3);
        packData.packString(this.address_);
        packData.packByte((byte) 3);
        packData.packString(this.deptName_);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.scanUsers_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.scanUsers_.size());
            for (FeedUser _e : this.scanUsers_) {
                _e.packData(packData);
            }
        }
    }

    /**
     * Fields are decoded in the order packData wrote them and assigned as read. If a PackException
     * is thrown partway, earlier fields already hold new values and later ones, including any old
     * lists, keep their previous values.
     */
    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 15;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Type code 2 is expected both for the long fields (feedId, orgId, createTime) and for the
        // int fields (feedType, likeNum), matching what packData writes.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.feedId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.orgId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userId_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.feedType_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.content_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // A new list is built even when _size is 0, so a decoded Feed never has a null
            // images_, and any list held before is dropped.
            this.images_ = new ArrayList<String>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                // Strings inside the list are read bare, with no type code per element, mirroring
                // packData's loop.
                this.images_.add(packData.unpackString());
            }
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.createTime_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.likeNum_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.selfLike_ = packData.unpackBool();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.likeUsers_ = new ArrayList<FeedUser>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                // Each element gets a fresh FeedUser whose unpackData reads its own count byte and
                // may throw; likeUsers_ was already replaced, so it then holds only the elements
                // read so far.
                FeedUser _e = new FeedUser();
                _e.unpackData(packData);
                this.likeUsers_.add(_e);
            }
        }
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.comments_ = new ArrayList<FeedComment>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                FeedComment _e = new FeedComment();
                // Nested comments are decoded by FeedComment.unpackData, which skips extra fields
                // of its own, so a longer comment body does not misalign the rest of this Feed.
                _e.unpackData(packData);
                this.comments_.add(_e);
            }
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.address_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.deptName_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Same bound as the other lists: a count of 10485761 or -1 is rejected with code 3
            // before any FeedUser is built.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.scanUsers_ = new ArrayList<FeedUser>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                FeedUser _e = new FeedUser();
                _e.unpackData(packData);
                this.scanUsers_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // Example: fn = 15 skips nothing, while fn = 16 calls peekField once after scanUsers.
            packData.peekField();
        }
    }
}
