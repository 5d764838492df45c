/*
 * Holds one app record as eight fields and converts it to and from the PackData wire form.
 * packData writes a field-count byte of 8, then a type tag and a value for each field in the order
 * names() lists them: tag 2 before each int and tag 3 before each string. unpackData reads them
 * back in that same order. size() totals the bytes packData produces, so names(), size(), packData
 * and unpackData must change together when a field is added, removed or reordered. An instance is
 * mutable and shares no state; callers fill it through the setters or through unpackData.
 */
package com.belrebex.protocol.baasappclient;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * An app of the organization: type 1 mini-app, 2/4 web page, other native; action is the start target; smallApp the mini-app JSON;
 * authFlag not 0: the app's guarded calls ask for the user's grant.
 */
public class BaasAppDetail implements PackStruct {
    /**
     * Fields start as 0 or the empty string, so a fresh instance holds no nulls; the setters
     * accept any value, null included.
     */
    protected int appId_ = 0;
    protected String appName_ = "";
    protected String iconUrl_ = "";
    protected int type_ = 0;
    protected String action_ = "";
    protected int markType_ = 0;
    protected String smallApp_ = "";
    protected int authFlag_ = 0;

    /**
     * Builds a new list on each call, giving the wire names in the exact order packData writes the
     * fields and unpackData reads them.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(8);
        fieldNames.add("appId");
        fieldNames.add("appName");
        fieldNames.add("iconUrl");
        fieldNames.add("type");
        fieldNames.add("action");
        fieldNames.add("markType");
        fieldNames.add("smallApp");
        fieldNames.add("authFlag");
        return fieldNames;
    }

    public int getAppId() {
        return this.appId_;
    }

    public void setAppId(final int v) {
        this.appId_ = v;
    }

    public String getAppName() {
        return this.appName_;
    }

    public void setAppName(final String v) {
        this.appName_ = v;
    }

    public String getIconUrl() {
        return this.iconUrl_;
    }

    public void setIconUrl(final String v) {
        this.iconUrl_ = v;
    }

    public int getType() {
        return this.type_;
    }

    public void setType(final int v) {
        this.type_ = v;
    }

    public String getAction() {
        return this.action_;
    }

    public void setAction(final String v) {
        this.action_ = v;
    }

    public int getMarkType() {
        return this.markType_;
    }

    public void setMarkType(final int v) {
        this.markType_ = v;
    }

    public String getSmallApp() {
        return this.smallApp_;
    }

    public void setSmallApp(final String v) {
        this.smallApp_ = v;
    }

    public int getAuthFlag() {
        return this.authFlag_;
    }

    public void setAuthFlag(final int v) {
        this.authFlag_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 9;
        // Every value packData writes has one term here; a new field needs a new term and one more
        // tag byte in the starting count.
        ln += PackData.getSize(this.appId_);
        ln += PackData.getSize(this.appName_);
        ln += PackData.getSize(this.iconUrl_);
        ln += PackData.getSize(this.type_);
        ln += PackData.getSize(this.action_);
        ln += PackData.getSize(this.markType_);
        ln += PackData.getSize(this.smallApp_);
        ln += PackData.getSize(this.authFlag_);
        return ln;
    }

    public void packData(final PackData packData) {
        // 8 is the field count, which unpackData compares against the number of fields it expects.
        packData.packByte((byte) 8);
        // Each value is preceded by its type tag: 2 before every packInt and 3 before every
        // packString, matching the checks in unpackData.
        packData.packByte((byte) 2);
        packData.packInt(this.appId_);
        packData.packByte((byte) 3);
        packData.packString(this.appName_);
        packData.packByte((byte) 3);
        packData.packString(this.iconUrl_);
        packData.packByte((byte) 2);
        packData.packInt(this.type_);
        packData.packByte((byte) 3);
        packData.packString(this.action_);
        packData.packByte((byte) 2);
        packData.packInt(this.markType_);
        packData.packByte((byte) 3);
        packData.packString(this.smallApp_);
        packData.packByte((byte) 2);
        packData.packInt(this.authFlag_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // fn is the field count the sender wrote; it may exceed 8 when the sender knows more
        // fields than this class does.
        final int fn = packData.unpackByte();
        final int ln = 8;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each tag is checked before its value is read, and a mismatch throws
        // PACK_TYPEMATCH_ERROR; fields assigned before the failure keep their new values, so a
        // failed unpack can leave the object half-updated.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.appId_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.appName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.iconUrl_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.type_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.action_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.markType_ = packData.unpackInt();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.smallApp_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.authFlag_ = packData.unpackInt();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            // For example, fn = 10 reads the eight known fields and then calls peekField twice; fn
            // = 7 has already thrown above.
            packData.peekField();
        }
    }
}
