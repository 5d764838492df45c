/*
 * Holds one version record of eight fields (strings, one int and one list of strings) and converts
 * it to and from the PackData wire form. packData writes a field count of 8, then a type tag and
 * value per field in the order names() gives. unpackData checks each tag, reads the values back in
 * that order and skips any extra fields a sender appends. size() totals the bytes packData writes,
 * including the list's element tag, count and strings. Adding or moving a field means changing
 * names(), size(), packData and unpackData together.
 */
package com.belrebex.protocol.baasappupgrade;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * The newest version of the app: updateMode 3 forces the update; diffUrl is a patch from this version.
 * pkgMd5 is the MD5 of the full package, diffPkgMd5 that of the patch (FileDownloadUtils checks them).
 */
public class UpgradeVerDetail implements PackStruct {
    protected String appVersion_ = "";
    /**
     * updateMode is sent as an int under tag 2; this class neither reads nor checks its value.
     */
    protected int updateMode_ = 0;
    protected String downloadUrl_ = "";
    protected String diffUrl_ = "";
    protected String changeLog_ = "";
    /**
     * guiImages may be null before packing, in which case packData writes a zero count; unpackData
     * always sets a new list, so it is not null after a successful unpack.
     */
    protected ArrayList<String> guiImages_ = null;
    protected String pkgMd5_ = "";
    protected String diffPkgMd5_ = "";

    /**
     * Returns a new list each call, in the exact order packData writes the fields and unpackData
     * reads them.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(8);
        fieldNames.add("appVersion");
        fieldNames.add("updateMode");
        fieldNames.add("downloadUrl");
        fieldNames.add("diffUrl");
        fieldNames.add("changeLog");
        fieldNames.add("guiImages");
        fieldNames.add("pkgMd5");
        fieldNames.add("diffPkgMd5");
        return fieldNames;
    }

    public String getAppVersion() {
        return this.appVersion_;
    }

    public void setAppVersion(final String v) {
        this.appVersion_ = v;
    }

    public int getUpdateMode() {
        return this.updateMode_;
    }

    public void setUpdateMode(final int v) {
        this.updateMode_ = v;
    }

    public String getDownloadUrl() {
        return this.downloadUrl_;
    }

    public void setDownloadUrl(final String v) {
        this.downloadUrl_ = v;
    }

    public String getDiffUrl() {
        return this.diffUrl_;
    }

    public void setDiffUrl(final String v) {
        this.diffUrl_ = v;
    }

    public String getChangeLog() {
        return this.changeLog_;
    }

    public void setChangeLog(final String v) {
        this.changeLog_ = v;
    }

    public ArrayList<String> getGuiImages() {
        return this.guiImages_;
    }

    public void setGuiImages(final ArrayList<String> v) {
        this.guiImages_ = v;
    }

    public String getPkgMd5() {
        return this.pkgMd5_;
    }

    public void setPkgMd5(final String v) {
        this.pkgMd5_ = v;
    }

    public String getDiffPkgMd5() {
        return this.diffPkgMd5_;
    }

    public void setDiffPkgMd5(final String v) {
        this.diffPkgMd5_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 9;
        ln += PackData.getSize(this.appVersion_);
        ln += PackData.getSize(this.updateMode_);
        ln += PackData.getSize(this.downloadUrl_);
        ln += PackData.getSize(this.diffUrl_);
        ln += PackData.getSize(this.changeLog_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.guiImages_ == null) {
            ln += 1;
        } else {
            // A non-null list costs its packed count plus each string's packed size; an empty list
            // costs just the count.
            ln += PackData.getSize(this.guiImages_.size());
            for (String _e : this.guiImages_) {
                ln += PackData.getSize(_e);
            }
        }
        // The two digest strings come after the list, the same position they take in packData and
        // unpackData.
        ln += PackData.getSize(this.pkgMd5_);
        ln += PackData.getSize(this.diffPkgMd5_);
        return ln;
    }

    public void packData(final PackData packData) {
        // 8 is the field count that unpackData checks against its own expected count.
        packData.packByte((byte) 8);
        packData.packByte((byte) 3);
        packData.packString(this.appVersion_);
        packData.packByte((byte) 2);
        packData.packInt(this.updateMode_);
        packData.packByte((byte) 3);
        packData.packString(this.downloadUrl_);
        packData.packByte((byte) 3);
        packData.packString(this.diffUrl_);
        packData.packByte((byte) 3);
        packData.packString(this.changeLog_);
        // 4 marks the list field and 3 the type of its elements, which are written as bare strings
        // with no tag per element.
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (this.guiImages_ == null) {
            // This single byte is the one size() counts for a null list, so the two must change
            // together.
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.guiImages_.size());
            for (String _e : this.guiImages_) {
                packData.packString(_e);
            }
        }
        packData.packByte((byte) 3);
        packData.packString(this.pkgMd5_);
        packData.packByte((byte) 3);
        packData.packString(this.diffPkgMd5_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the sender's field count and may be larger than 8.
        final int fn = packData.unpackByte();
        final int ln = 8;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // A tag mismatch at any field throws PACK_TYPEMATCH_ERROR, and fields decoded before it
        // keep their new values.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.appVersion_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.updateMode_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.downloadUrl_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.diffUrl_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.changeLog_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // The list is replaced by a new one sized to the count; a count of 0 gives an empty
            // list.
            this.guiImages_ = new ArrayList<String>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                // Each element is read as a bare string, since packData writes no tag before list
                // elements.
                this.guiImages_.add(packData.unpackString());
            }
        }
        // Reading continues with the digest fields only after exactly _size strings, so a wrong
        // count misaligns every field after it.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.pkgMd5_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.diffPkgMd5_ = packData.unpackString();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // For example, fn = 9 reads the eight known fields and skips one; fn = 8 skips none.
            packData.peekField();
        }
    }
}
