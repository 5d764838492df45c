/*
 * Carries one portal menu entry and converts it to and from the tagged field stream used by the
 * remote calls: a count byte, then a type tag and a value for each field. size() predicts how many
 * bytes packData() will write, packData() writes the fields in a fixed order, and unpackData()
 * reads them back in that same order, checking every tag first. names() lists the fields in that
 * order, so all four methods must change together when a field is added, removed or moved.
 */
package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A menu of the portal tree: defaultIndex 1 marks the default tab; pid is the parent menu, portalId the page it opens.
 */
public class AppMenu implements PackStruct {
    /**
     * Defaults of 0 and empty strings are what packData writes for a menu whose setters were never
     * called.
     */
    protected long menuId_ = 0;
    protected String menuName_ = "";
    protected String shortName_ = "";
    protected int defaultIndex_ = 0;
    protected String settings_ = "";
    protected String config_ = "";
    protected long pid_ = 0;
    protected int level_ = 0;
    protected long portalId_ = 0;

    /**
     * Builds a new list on each call, naming the nine fields in the order packData writes them and
     * unpackData reads them, so a new field's name belongs at its wire position.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(9);
        fieldNames.add("menuId");
        fieldNames.add("menuName");
        fieldNames.add("shortName");
        fieldNames.add("defaultIndex");
        fieldNames.add("settings");
        fieldNames.add("config");
        fieldNames.add("pid");
        fieldNames.add("level");
        fieldNames.add("portalId");
        return fieldNames;
    }

    public long getMenuId() {
        return this.menuId_;
    }

    public void setMenuId(final long v) {
        this.menuId_ = v;
    }

    public String getMenuName() {
        return this.menuName_;
    }

    public void setMenuName(final String v) {
        this.menuName_ = v;
    }

    public String getShortName() {
        return this.shortName_;
    }

    public void setShortName(final String v) {
        this.shortName_ = v;
    }

    public int getDefaultIndex() {
        return this.defaultIndex_;
    }

    public void setDefaultIndex(final int v) {
        this.defaultIndex_ = v;
    }

    public String getSettings() {
        return this.settings_;
    }

    public void setSettings(final String v) {
        this.settings_ = v;
    }

    public String getConfig() {
        return this.config_;
    }

    public void setConfig(final String v) {
        this.config_ = v;
    }

    public long getPid() {
        return this.pid_;
    }

    public void setPid(final long v) {
        this.pid_ = v;
    }

    public int getLevel() {
        return this.level_;
    }

    public void setLevel(final int v) {
        this.level_ = v;
    }

    public long getPortalId() {
        return this.portalId_;
    }

    public void setPortalId(final long v) {
        this.portalId_ = v;
    }

    /**
     * Must stay equal to what packData writes; the 10 is the count byte plus nine tags, so adding
     * a field means adding 1 to it and one more getSize term.
     */
    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 10;
        ln += PackData.getSize(this.menuId_);
        ln += PackData.getSize(this.menuName_);
        ln += PackData.getSize(this.shortName_);
        ln += PackData.getSize(this.defaultIndex_);
        ln += PackData.getSize(this.settings_);
        ln += PackData.getSize(this.config_);
        ln += PackData.getSize(this.pid_);
        ln += PackData.getSize(this.level_);
        ln += PackData.getSize(this.portalId_);
        return ln;
    }

    /**
     * Writes the count 9, then a tag and a value per field: tag 2 for the numeric fields and tag 3
     * for the strings, in names() order.
     */
    public void packData(final PackData packData) {
        packData.packByte((byte) 9);
        packData.packByte((byte) 2);
        packData.packLong(this.menuId_);
        packData.packByte((byte) 3);
        packData.packString(this.menuName_);
        packData.packByte((byte) 3);
        packData.packString(this.shortName_);
        // defaultIndex is an int, written with packInt under the same tag 2 as the long fields;
        // level below is handled the same way.
        packData.packByte((byte) 2);
        packData.packInt(this.defaultIndex_);
        packData.packByte((byte) 3);
        packData.packString(this.settings_);
        packData.packByte((byte) 3);
        packData.packString(this.config_);
        packData.packByte((byte) 2);
        packData.packLong(this.pid_);
        packData.packByte((byte) 2);
        packData.packInt(this.level_);
        packData.packByte((byte) 2);
        packData.packLong(this.portalId_);
    }

    /**
     * Reads the fields in exactly the order packData wrote them, checking each tag before its
     * value; a PackException partway through leaves the fields read so far already overwritten.
     */
    public void unpackData(final PackData packData) throws PackException {
        // fn is the sender's field count: for example 8 is rejected below, 9 reads exactly the
        // known fields, and 11 reads nine and then skips two.
        final int fn = packData.unpackByte();
        final int ln = 9;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.menuId_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.menuName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.shortName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.defaultIndex_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.settings_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.config_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.pid_ = packData.unpackLong();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.level_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.portalId_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
