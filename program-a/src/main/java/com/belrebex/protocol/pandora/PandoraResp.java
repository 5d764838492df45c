/*
 * Holds three string fields (config, id and title) and converts them to and from the PackData wire
 * format. packData writes a field count followed by a type tag and value for each field, and
 * unpackData reads them back in the same order. size gives the byte length that packData will
 * produce. Unlike AppGroup, all three fields are always written and are required on read.
 */
package com.belrebex.protocol.pandora;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class PandoraResp implements PackStruct {
    protected String config_;
    protected String id_;
    protected String title_;

    /**
     * The order here matches the order in which packData writes the fields and unpackData reads
     * them.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("config");
        fieldNames.add("id");
        fieldNames.add("title");
        return fieldNames;
    }

    public String getConfig() {
        return this.config_;
    }

    public void setConfig(final String v) {
        this.config_ = v;
    }

    public String getId() {
        return this.id_;
    }

    public void setId(final String v) {
        this.id_ = v;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    /**
     * The 4 covers the count byte plus one tag byte for each of the three strings; the rest is
     * each string's own PackData size.
     */
    public int size() {
        return 4 + PackData.getSize(this.config_) + PackData.getSize(this.id_) + PackData.getSize(this.title_);
    }

    /**
     * The first byte is the field count, 3. Each string is then preceded by tag 3, the same tag
     * unpackData checks before each unpackString.
     */
    public void packData(final PackData packData) {
        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(this.config_);
        packData.packByte((byte) 3);
        packData.packString(this.id_);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 3;
        // A sender that declares fewer than three fields is rejected, because every field of this
        // type is mandatory.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.config_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.id_ = packData.unpackString();
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        // When the sender declares more fields than are known here, peekField is called once for
        // each field past the third, so the reader stays aligned with the extra data.
        if (fn > ln) {
            for (int i = ln; i < fn; i++) {
                packData.peekField();
            }
        }
    }


}
