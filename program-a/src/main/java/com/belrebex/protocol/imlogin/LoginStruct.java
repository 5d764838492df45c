/*
 * Holds the five values of a login reply and converts them to and from packed bytes. size()
 * computes the exact byte count, and packData() writes a field count followed by each field's type
 * byte and value. unpackData() reads them back in the same order. The order in names(), packData()
 * and unpackData() is the wire order, so the three must change together.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * Result of an IM login: the session's user and tokens, and whether this is the first login.
 */
public class LoginStruct implements PackStruct {
    protected String userId_ = "";
    protected String userName_ = "";
    protected String loginToken_ = "";
    protected String businessToken_ = "";
    protected boolean isFirstLogin_ = false;

    /**
     * Lists the field names in the same order the fields are packed and unpacked.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add("userId");
        fieldNames.add("userName");
        fieldNames.add("loginToken");
        fieldNames.add("businessToken");
        fieldNames.add("isFirstLogin");
        return fieldNames;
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

    public String getLoginToken() {
        return this.loginToken_;
    }

    public void setLoginToken(final String v) {
        this.loginToken_ = v;
    }

    public String getBusinessToken() {
        return this.businessToken_;
    }

    public void setBusinessToken(final String v) {
        this.businessToken_ = v;
    }

    public boolean getIsFirstLogin() {
        return this.isFirstLogin_;
    }

    public void setIsFirstLogin(final boolean v) {
        this.isFirstLogin_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 6;
        ln += PackData.getSize(this.userId_);
        ln += PackData.getSize(this.userName_);
        ln += PackData.getSize(this.loginToken_);
        ln += PackData.getSize(this.businessToken_);
        // isFirstLogin_ adds a fixed single byte instead of a getSize call.
        ln += 1;
        return ln;
    }

    public void packData(final PackData packData) {
        // The field count of 5 comes first; unpackData() compares it with its own count of 5 and
        // skips any extra fields.
        packData.packByte((byte) 5);
        packData.packByte((byte) 3);
        packData.packString(this.userId_);
        packData.packByte((byte) 3);
        packData.packString(this.userName_);
        packData.packByte((byte) 3);
        packData.packString(this.loginToken_);
        packData.packByte((byte) 3);
        packData.packString(this.businessToken_);
        packData.packByte((byte) 1);
        packData.packBool(this.isFirstLogin_);
    }

    public void unpackData(final PackData packData) throws PackException {
        // For example, a count of 7 passes the check below: the five known fields are read and the
        // final loop skips the remaining two. A count of 4 throws before anything is read.
        final int fn = packData.unpackByte();
        final int ln = 5;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Each field's type byte must match before its value is read: 3 for the four strings and 1
        // for the boolean, the same codes packData() writes.
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userId_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.userName_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.loginToken_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.businessToken_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.isFirstLogin_ = packData.unpackBool();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
