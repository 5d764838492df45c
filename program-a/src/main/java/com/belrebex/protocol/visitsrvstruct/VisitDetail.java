/*
 * Converts one visit record to and from bytes with the same PackData scheme: a field count of 14,
 * then a type tag and a value for each field. strings() groups the seven consecutive string fields
 * from name to hostName, so size() and packData() can walk them in wire order. unpackData() reads
 * those strings back one at a time through str(), which checks the tag with expect() first. did,
 * visitType and verificationCode have getters only, so within this class they change only through
 * unpackData().
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

/**
 * One visit: the visitor (name, phone, company, car, identity card), the host, the time (ms), where and
 * why; visitType is the status of VisitStatusUtils, verificationCode the code the visitor shows.
 */
public class VisitDetail implements PackStruct {
    protected long did_ = 0;
    protected String name_ = "";
    protected String phone_ = "";
    protected String company_ = "";
    protected String carNum_ = "";
    protected String identity_ = "";
    protected String hostUid_ = "";
    protected String hostName_ = "";
    protected long startTime_ = 0;
    protected long endTime_ = 0;
    protected String address_ = "";
    protected String purpose_ = "";
    protected int visitType_ = 0;
    protected String verificationCode_ = "";

    public long getDid() { return did_; }
    public String getName() { return name_; }
    public void setName(String v) { name_ = v; }
    public String getPhone() { return phone_; }
    public void setPhone(String v) { phone_ = v; }
    public String getCompany() { return company_; }
    public void setCompany(String v) { company_ = v; }
    public String getCarNum() { return carNum_; }
    public void setCarNum(String v) { carNum_ = v; }
    public String getIdentity() { return identity_; }
    public void setIdentity(String v) { identity_ = v; }
    public String getHostUid() { return hostUid_; }
    public void setHostUid(String v) { hostUid_ = v; }
    public String getHostName() { return hostName_; }
    public void setHostName(String v) { hostName_ = v; }
    public long getStartTime() { return startTime_; }
    public void setStartTime(long v) { startTime_ = v; }
    public long getEndTime() { return endTime_; }
    public void setEndTime(long v) { endTime_ = v; }
    public String getAddress() { return address_; }
    public void setAddress(String v) { address_ = v; }
    public String getPurpose() { return purpose_; }
    public void setPurpose(String v) { purpose_ = v; }
    public int getVisitType() { return visitType_; }
    public String getVerificationCode() { return verificationCode_; }

    /**
     * The order here is the wire order for these seven fields and must match the reads from name_
     * to hostName_ in unpackData().
     */
    private String[] strings() {
        return new String[]{name_, phone_, company_, carNum_, identity_, hostUid_, hostName_};
    }

    /**
     * The 15 is the field-count byte plus one tag byte for each of the 14 fields. With all
     * defaults the result is 15 plus three getSize(0L) terms, one getSize(0) term and ten
     * getSize("") terms.
     */
    public int size() {
        int ln = 15 + PackData.getSize(did_) + PackData.getSize(startTime_) + PackData.getSize(endTime_)
                + PackData.getSize(address_) + PackData.getSize(purpose_) + PackData.getSize(visitType_)
                + PackData.getSize(verificationCode_);
        for (String s : strings()) {
            ln += PackData.getSize(s);
        }
        return ln;
    }

    public void packData(final PackData packData) {
        // Must equal the 14 that unpackData() checks and uses as the start of its skip loop.
        packData.packByte((byte) 14);
        packData.packByte((byte) 2);
        packData.packLong(did_);
        for (String s : strings()) {
            // Each string gets its own tag, which str() checks when reading it back.
            packData.packByte((byte) 3);
            packData.packString(s);
        }
        // The same tag precedes the long fields and the int visitType, so unpackData() tells them
        // apart only by position.
        packData.packByte((byte) 2);
        packData.packLong(startTime_);
        packData.packByte((byte) 2);
        packData.packLong(endTime_);
        packData.packByte((byte) 3);
        packData.packString(address_);
        packData.packByte((byte) 3);
        packData.packString(purpose_);
        packData.packByte((byte) 2);
        packData.packInt(visitType_);
        packData.packByte((byte) 3);
        packData.packString(verificationCode_);
    }

    /**
     * Consumes the next field tag and throws the type-match PackException if it differs from the
     * expected one; the value itself is left for the caller to read.
     */
    private static void expect(PackData packData, int type) throws PackException {
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    /**
     * Reads a tagged string field, so every string read in unpackData() gets a type check.
     */
    private static String str(PackData packData) throws PackException {
        expect(packData, 3);
        return packData.unpackString();
    }

    /**
     * Assigns fields as it reads them, so a failure midway leaves earlier fields updated and later
     * ones unchanged. A count below 14 fails before any assignment.
     */
    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        if (fn < 14) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        expect(packData, 2);
        did_ = packData.unpackLong();
        name_ = str(packData);
        phone_ = str(packData);
        company_ = str(packData);
        carNum_ = str(packData);
        identity_ = str(packData);
        hostUid_ = str(packData);
        hostName_ = str(packData);
        expect(packData, 2);
        startTime_ = packData.unpackLong();
        expect(packData, 2);
        endTime_ = packData.unpackLong();
        address_ = str(packData);
        purpose_ = str(packData);
        expect(packData, 2);
        visitType_ = packData.unpackInt();
        verificationCode_ = str(packData);
        // Trailing fields beyond the 14 known ones are passed over with one peekField() call per
        // extra field.
        for (int i = 14; i < fn; i++) {
            packData.peekField();
        }
    }
}
