package com.belrebex.protocol.schedulesrv;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

/**
 * A member of an agenda item or team: status 0 unread, 1 read, 2 signed in, 3 refused; the reply
 * (a refusal's reason) and its time in ms.
 */
public class ScheduleMember implements PackStruct {
    protected String uid_ = "";
    protected String name_ = "";
    protected int status_ = 0;
    protected String reply_ = "";
    protected long replyTime_ = 0;

    public String getUid() {
        return this.uid_;
    }

    public void setUid(final String v) {
        this.uid_ = v;
    }

    public String getName() {
        return this.name_;
    }

    public void setName(final String v) {
        this.name_ = v;
    }

    public int getStatus() {
        return this.status_;
    }

    public void setStatus(final int v) {
        this.status_ = v;
    }

    public String getReply() {
        return this.reply_;
    }

    public void setReply(final String v) {
        this.reply_ = v;
    }

    public long getReplyTime() {
        return this.replyTime_;
    }

    public void setReplyTime(final long v) {
        this.replyTime_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 6;
        ln += PackData.getSize(this.uid_);
        ln += PackData.getSize(this.name_);
        ln += PackData.getSize(this.status_);
        ln += PackData.getSize(this.reply_);
        ln += PackData.getSize(this.replyTime_);
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 5);
        packData.packByte((byte) 3);
        packData.packString(this.uid_);
        packData.packByte((byte) 3);
        packData.packString(this.name_);
        packData.packByte((byte) 2);
        packData.packInt(this.status_);
        packData.packByte((byte) 3);
        packData.packString(this.reply_);
        packData.packByte((byte) 2);
        packData.packLong(this.replyTime_);
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 5;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        ScheduleItem.expect(packData, (byte) 3);
        this.uid_ = packData.unpackString();
        ScheduleItem.expect(packData, (byte) 3);
        this.name_ = packData.unpackString();
        ScheduleItem.expect(packData, (byte) 2);
        this.status_ = packData.unpackInt();
        ScheduleItem.expect(packData, (byte) 3);
        this.reply_ = packData.unpackString();
        ScheduleItem.expect(packData, (byte) 2);
        this.replyTime_ = packData.unpackLong();
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
