/*
 * Carries a schedule team's id, name and member list and converts it to and from the pack wire
 * format. size() gives the byte count a caller allocates before packData writes a field count of 3
 * and then each field in a fixed order. unpackData reads them back in that same order, so the
 * three methods must change together. Sizing, packing and unpacking of the member list go through
 * static helpers on ScheduleItem.
 */
package com.belrebex.protocol.schedulesrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * The caller's schedule team in an organization (teamId 0: none) and its members.
 */
public class ScheduleTeam implements PackStruct {
    protected long teamId_ = 0;
    protected String teamName_ = "";
    /**
     * Starts as null rather than an empty list, and unpackData replaces it with whatever
     * ScheduleItem.unpackMembers returns.
     */
    protected ArrayList<ScheduleMember> members_ = null;

    public long getTeamId() {
        return this.teamId_;
    }

    public void setTeamId(final long v) {
        this.teamId_ = v;
    }

    public String getTeamName() {
        return this.teamName_;
    }

    public void setTeamName(final String v) {
        this.teamName_ = v;
    }

    public ArrayList<ScheduleMember> getMembers() {
        return this.members_;
    }

    public void setMembers(final ArrayList<ScheduleMember> v) {
        this.members_ = v;
    }

    public int size() {
        // One count byte, one type byte per field and the list's element type, then the values.
        int ln = 5;
        ln += PackData.getSize(this.teamId_);
        ln += PackData.getSize(this.teamName_);
        ln += ScheduleItem.membersSize(this.members_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(this.teamId_);
        packData.packByte((byte) 3);
        packData.packString(this.teamName_);
        // Unlike the two fields above, no tag byte is written here before the helper call.
        ScheduleItem.packMembers(packData, this.members_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 3;
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        ScheduleItem.expect(packData, (byte) 2);
        this.teamId_ = packData.unpackLong();
        ScheduleItem.expect(packData, (byte) 3);
        this.teamName_ = packData.unpackString();
        this.members_ = ScheduleItem.unpackMembers(packData);
        // Skips fields beyond the three known ones: with fn of 5, fields 4 and 5 each get one
        // peekField call, and with fn of 3 there are none.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
