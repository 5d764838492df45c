/*
 * Carries one client event record of eleven number and string fields and converts it to and from
 * the PackData format. BaasAnalysisClient packs it alone or in lists for the dotByClient calls.
 * names(), packData and unpackData all use the same field order. size() must equal the bytes
 * packData writes, because the client sizes its request buffer from it. Reading checks the field
 * count and each type tag and throws PackException on a mismatch, while fields past the eleventh
 * are passed to peekField.
 */
package com.belrebex.protocol.baasanalysis;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class DotInfoDTO implements PackStruct {
    /**
     * With no initializers, the numeric fields default to 0 and the strings to null until they are
     * set or unpacked.
     */
    protected int platform_;
    protected String appVersion_;
    protected long orgId_;
    /**
     * uid_ is a long, and uidStr_ further down holds a separate string; both are packed and sent.
     */
    protected long uid_;
    protected String eventId_;
    protected String appId_;
    protected String deviceId_;
    protected String triggerTime_;
    protected String source_;
    protected String extend_;
    protected String uidStr_;

    /**
     * Returns a fresh list on each call. Its order mirrors the wire order, so a new field goes at
     * the end here and in both pack methods.
     */
    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(11);
        fieldNames.add("platform");
        fieldNames.add("appVersion");
        fieldNames.add("orgId");
        fieldNames.add("uid");
        fieldNames.add("eventId");
        fieldNames.add("appId");
        fieldNames.add("deviceId");
        fieldNames.add("triggerTime");
        fieldNames.add("source");
        fieldNames.add("extend");
        fieldNames.add("uidStr");
        return fieldNames;
    }

    public int getPlatform() {
        return platform_;
    }

    public void setPlatform(int platform_) {
        this.platform_ = platform_;
    }

    public String getAppVersion() {
        return appVersion_;
    }

    public void setAppVersion(String appVersion_) {
        this.appVersion_ = appVersion_;
    }

    public long getOrgId() {
        return orgId_;
    }

    public void setOrgId(long orgId_) {
        this.orgId_ = orgId_;
    }

    public long getUid() {
        return uid_;
    }

    public void setUid(long uid_) {
        this.uid_ = uid_;
    }

    public String getEventId() {
        return eventId_;
    }

    public void setEventId(String eventId_) {
        this.eventId_ = eventId_;
    }

    public String getAppId() {
        return appId_;
    }

    public void setAppId(String appId_) {
        this.appId_ = appId_;
    }

    public String getDeviceId() {
        return deviceId_;
    }

    public void setDeviceId(String deviceId_) {
        this.deviceId_ = deviceId_;
    }

    public String getTriggerTime() {
        return triggerTime_;
    }

    public void setTriggerTime(String triggerTime_) {
        this.triggerTime_ = triggerTime_;
    }

    public String getSource() {
        return source_;
    }

    public void setSource(String source_) {
        this.source_ = source_;
    }

    public String getExtend() {
        return extend_;
    }

    public void setExtend(String extend_) {
        this.extend_ = extend_;
    }

    public String getUidStr() {
        return uidStr_;
    }

    public void setUidStr(String uidStr_) {
        this.uidStr_ = uidStr_;
    }

    public int size() {
        // 12 is the field-count byte plus one type-tag byte for each of the eleven fields, and
        // every other term is PackData's encoded size of one value. The client adds its own header
        // bytes on top of this total, so a wrong sum here gives a request buffer of the wrong
        // length.
        return 12 + PackData.getSize(platform_) + PackData.getSize(appVersion_) + PackData.getSize(orgId_)
                + PackData.getSize(uid_) + PackData.getSize(eventId_) + PackData.getSize(appId_)
                + PackData.getSize(deviceId_) + PackData.getSize(triggerTime_) + PackData.getSize(source_)
                + PackData.getSize(extend_) + PackData.getSize(uidStr_);
    }

    public void packData(PackData packData) {
        // Writes the count 11, then a tag and a value for each field. Tag 2 comes before the int
        // and long fields and tag 3 before each string, in the order names() lists them.
        packData.packByte((byte) 11);
        packData.packByte(((byte) 2));
        packData.packInt(platform_);
        packData.packByte(((byte) 3));
        packData.packString(appVersion_);
        packData.packByte(((byte) 2));
        packData.packLong(orgId_);
        packData.packByte(((byte) 2));
        packData.packLong(uid_);
        packData.packByte(((byte) 3));
        packData.packString(eventId_);
        packData.packByte(((byte) 3));
        packData.packString(appId_);
        packData.packByte(((byte) 3));
        packData.packString(deviceId_);
        packData.packByte(((byte) 3));
        packData.packString(triggerTime_);
        packData.packByte(((byte) 3));
        packData.packString(source_);
        packData.packByte(((byte) 3));
        packData.packString(extend_);
        packData.packByte(((byte) 3));
        packData.packString(uidStr_);
    }

    public void unpackData(PackData packData) throws PackException {
        // A count of fewer than 11 fails with code 3 before any value is read.
        int fieldNum = packData.unpackByte();
        if (fieldNum < 11) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field is a tag check followed by a read. A wrong tag throws code 5 part-way
        // through, which leaves earlier fields updated and later ones as they were.
        boolean isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 2));
        if (isMatch) {
            platform_ = packData.unpackInt();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 3));
        if (isMatch) {
            appVersion_ = packData.unpackString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // orgId_ and uid_ share tag 2 with platform_ but are read as longs, which matches the
        // packLong calls in packData.
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 2));
        if (isMatch) {
            orgId_ = packData.unpackLong();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 2));
        if (isMatch) {
            uid_ = packData.unpackLong();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 3));
        if (isMatch) {
            eventId_ = packData.unpackString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 3));
        if (isMatch) {
            appId_ = packData.unpackString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 3));
        if (isMatch) {
            deviceId_ = packData.unpackString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 3));
        if (isMatch) {
            triggerTime_ = packData.unpackString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 3));
        if (isMatch) {
            source_ = packData.unpackString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 3));
        if (isMatch) {
            extend_ = packData.unpackString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte) 3));
        if (isMatch) {
            uidStr_ = packData.unpackString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        // Fields past the eleventh are passed to peekField one at a time, so a count of 13 gives
        // two calls, for indices 11 and 12.
        for (int i = 11; i < fieldNum; ++i) {
            packData.peekField();
        }
    }
}
