package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A portal site. No caller reads a field yet, so none is declared: a reader skips the fields
 * the server sends.
 */
public class AppSite implements PackStruct {

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(0);
        return fieldNames;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 1;
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 0);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 0;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
