/*
 * Turns each MeetingRoom service call into a request byte array, sends it through the inherited
 * invoke or asyncCall, and decodes the reply into outputs the caller supplies. Every operation is
 * built from the same four parts. A static __pack method sizes an exact array and writes a field
 * count plus one tagged value per argument. A static __unpack method reads the transport code,
 * then the service's int code, then at most one out value, and blocking and async method pairs
 * default to timeout 10000 and keepAlive true. One shared instance is handed out by get().
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "MeetingRoom" service: rooms, bookings and their approval, per organization.
 * The list calls page by the last id seen (0 for the first page) and a count.
 */
public class MeetingRoomClient extends AaceCaller {
    /**
     * Guards only the creation step in get(); once the instance exists, callers return from the
     * unlocked check and never take this lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile lets the unlocked first check in get() see either null or a fully constructed
     * client, never a half-built one.
     */
    private static volatile MeetingRoomClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static MeetingRoomClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            // Assigned while the lock is held, so only one thread can reach this line while
            // uniqInstance is still null.
            uniqInstance = new MeetingRoomClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packSelectMeetingRoom(long orgId, long start, long end, MeetingRoomExtraFilter filter) {
        // Each pack call makes its own PackData and array; the client keeps no request state
        // between calls.
        PackData packData = new PackData();

        // 5 is the count byte plus one tag byte for each of the four arguments. The array below is
        // made exactly this long, so a pack call added or removed below needs the matching change
        // here.
        int size = 5;
        size += PackData.getSize(orgId);
        size += PackData.getSize(start);
        size += PackData.getSize(end);
        // Adds the filter's encoded length; a null filter throws NullPointerException at this
        // point, so both select forms need a non-null filter before anything is sent.
        size += filter.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // The layout carries no field names, so position alone identifies each argument: orgId,
        // start, end, then the filter.
        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(start);
        packData.packByte((byte) 2);
        packData.packLong(end);
        // Tag 6 is written before every struct argument in this class, and the struct's own
        // packData then writes its body after it.
        packData.packByte((byte) 6);
        filter.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackSelectMeetingRoom(ResponseNode rsp, ArrayList<MeetingRoom> rooms) {
        // A nonzero transport code returns at once, before the body is touched, so rooms stays
        // exactly as the caller passed it.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        // Each call decodes with its own PackData, so no decoding state is kept between calls.
        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // The service's int code opens the body and becomes the provisional result; the list
            // is still decoded even when this code is nonzero.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            // At least one out value must be announced; any after the first are left unread, and
            // nothing else is read from this buffer afterwards.
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                // The out value must start with tag 4, which this class uses for lists; an int
                // element count follows it.
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                // Rooms are appended rather than replacing what the list held. Rooms decoded
                // before a failure remain in it even though the call then reports an error.
                rooms.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    MeetingRoom _e = new MeetingRoom();
                    _e.unpackData(packData);
                    rooms.add(_e);
                }
            }
        } catch (PackException e) {
            // A service error outranks a decode failure: a reply with code 7 and a list cut short
            // returns 7, while the same damage with code 0 returns -90006.
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * Blocking form with the defaults used throughout this class, timeout 10000 and keepAlive
     * true.
     */
    public int selectMeetingRoom(long orgId, long start, long end, MeetingRoomExtraFilter filter, ArrayList<MeetingRoom> rooms) {
        return selectMeetingRoom(orgId, start, end, filter, rooms, 10000, true);
    }

    public int selectMeetingRoom(long orgId, long start, long end, MeetingRoomExtraFilter filter, ArrayList<MeetingRoom> rooms, int timeout, boolean keepAlive) {
        // Packing runs before invoke, so an exception from packing, such as one caused by a null
        // filter, reaches the caller and no request goes out.
        ResponseNode rsp = invoke("MeetingRoom", "selectMeetingRoom", __packSelectMeetingRoom(orgId, start, end, filter), timeout, keepAlive);
        return __unpackSelectMeetingRoom(rsp, rooms);
    }

    /**
     * Same request with the same defaults, but the reply goes to callback; the returned boolean is
     * asyncCall's and carries no service code.
     */
    public boolean async_selectMeetingRoom(long orgId, long start, long end, MeetingRoomExtraFilter filter, SelectMeetingRoomCallback callback) {
        return async_selectMeetingRoom(orgId, start, end, filter, callback, 10000, true);
    }

    public boolean async_selectMeetingRoom(long orgId, long start, long end, MeetingRoomExtraFilter filter, SelectMeetingRoomCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "selectMeetingRoom", __packSelectMeetingRoom(orgId, start, end, filter), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packGetRoomDetail(long orgId, long roomId, long beginTime, long endTime) {
        PackData packData = new PackData();

        // Same four-long layout as __packEditBooking: 5 header bytes plus the four long sizes, in
        // the order orgId, roomId, beginTime, endTime.
        int size = 5;
        size += PackData.getSize(orgId);
        size += PackData.getSize(roomId);
        size += PackData.getSize(beginTime);
        size += PackData.getSize(endTime);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(roomId);
        packData.packByte((byte) 2);
        packData.packLong(beginTime);
        packData.packByte((byte) 2);
        packData.packLong(endTime);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetRoomDetail(ResponseNode rsp, ArrayList<MeetingRoomBooking> bookings) {
        // Follows the same steps as __unpackSelectMeetingRoom; only the element type,
        // MeetingRoomBooking, differs.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                bookings.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    // Each entry is read by MeetingRoomBooking.unpackData, which needs at least
                    // four fields and skips any extra, so entries carrying more fields than that
                    // class knows still decode.
                    MeetingRoomBooking _e = new MeetingRoomBooking();
                    // An entry with too few fields or a non-long tag throws here, and the catch
                    // below turns it into the service code or -90006.
                    _e.unpackData(packData);
                    bookings.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * bookings is appended to and never cleared, so reusing one list across calls accumulates the
     * results of each.
     */
    public int getRoomDetail(long orgId, long roomId, long beginTime, long endTime, ArrayList<MeetingRoomBooking> bookings) {
        return getRoomDetail(orgId, roomId, beginTime, endTime, bookings, 10000, true);
    }

    public int getRoomDetail(long orgId, long roomId, long beginTime, long endTime, ArrayList<MeetingRoomBooking> bookings, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getRoomDetail", __packGetRoomDetail(orgId, roomId, beginTime, endTime), timeout, keepAlive);
        return __unpackGetRoomDetail(rsp, bookings);
    }

    /**
     * The async form builds the same request bytes as the blocking form and hands
     * GetRoomDetailCallback to asyncCall.
     */
    public boolean async_getRoomDetail(long orgId, long roomId, long beginTime, long endTime, GetRoomDetailCallback callback) {
        return async_getRoomDetail(orgId, roomId, beginTime, endTime, callback, 10000, true);
    }

    public boolean async_getRoomDetail(long orgId, long roomId, long beginTime, long endTime, GetRoomDetailCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getRoomDetail", __packGetRoomDetail(orgId, roomId, beginTime, endTime), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetBookingDetail(long orgId, long bookId) {
        PackData packData = new PackData();

        // 3 is the count byte plus the tags of orgId and bookId.
        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(bookId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(bookId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetBookingDetail(ResponseNode rsp, MeetingRoomBooking booking) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // A nonzero service code read here does not stop the struct below from being decoded
            // into booking if the body carries it.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            // With a null booking the body is still decoded into a local instance, so a malformed
            // reply still yields the service code or -90006.
            if (booking == null) {
                booking = new MeetingRoomBooking();
            }
            // Unlike the list replies, the single out value is a struct behind tag 6, decoded
            // straight into booking so its fields are overwritten in place.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A failure midway leaves the fields read before it already written into booking,
            // because MeetingRoomBooking.unpackData assigns each one as it goes.
            booking.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * booking is filled in place; on a nonzero transport code it is not touched at all and keeps
     * its old values.
     */
    public int getBookingDetail(long orgId, long bookId, MeetingRoomBooking booking) {
        return getBookingDetail(orgId, bookId, booking, 10000, true);
    }

    public int getBookingDetail(long orgId, long bookId, MeetingRoomBooking booking, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getBookingDetail", __packGetBookingDetail(orgId, bookId), timeout, keepAlive);
        return __unpackGetBookingDetail(rsp, booking);
    }

    /**
     * The async form takes no booking argument, only the callback, with defaults 10000 and true.
     */
    public boolean async_getBookingDetail(long orgId, long bookId, GetBookingDetailCallback callback) {
        return async_getBookingDetail(orgId, bookId, callback, 10000, true);
    }

    public boolean async_getBookingDetail(long orgId, long bookId, GetBookingDetailCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getBookingDetail", __packGetBookingDetail(orgId, bookId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packAddMeetingRoom(long orgId, MeetingRoom room) {
        PackData packData = new PackData();

        // 3 covers the count byte and two tags; room.size() below supplies the bytes of the struct
        // body.
        int size = 3;
        size += PackData.getSize(orgId);
        // A null room throws NullPointerException here, before invoke is reached.
        size += room.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        // The room is sent whole behind tag 6. room itself is not updated from the reply; the
        // reply's long comes back through roomId.
        packData.packByte((byte) 6);
        room.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackAddMeetingRoom(ResponseNode rsp, MutableLong roomId) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // Even a nonzero service code here does not stop the out value below from being read
            // and stored when the body carries it.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            // The out value must be a single long behind tag 2.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // roomId is set only when this read succeeds; on any earlier failure it keeps whatever
            // the caller stored in it.
            roomId.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * Check the return value before reading roomId, since it is not reset when the call fails.
     */
    public int addMeetingRoom(long orgId, MeetingRoom room, MutableLong roomId) {
        return addMeetingRoom(orgId, room, roomId, 10000, true);
    }

    public int addMeetingRoom(long orgId, MeetingRoom room, MutableLong roomId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "addMeetingRoom", __packAddMeetingRoom(orgId, room), timeout, keepAlive);
        return __unpackAddMeetingRoom(rsp, roomId);
    }

    /**
     * Async form with defaults 10000 and true; packing, and so any NullPointerException from a
     * null room, happens before asyncCall.
     */
    public boolean async_addMeetingRoom(long orgId, MeetingRoom room, AddMeetingRoomCallback callback) {
        return async_addMeetingRoom(orgId, room, callback, 10000, true);
    }

    public boolean async_addMeetingRoom(long orgId, MeetingRoom room, AddMeetingRoomCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "addMeetingRoom", __packAddMeetingRoom(orgId, room), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packModifyMeetingRoom(long orgId, MeetingRoom room) {
        PackData packData = new PackData();

        // Same layout and size as __packAddMeetingRoom; only the method name sent with it differs.
        int size = 3;
        size += PackData.getSize(orgId);
        size += room.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        room.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackModifyMeetingRoom(ResponseNode rsp) {
        // Zero-out reply: only the service's int code is read and any bytes after it are ignored,
        // so nothing past the code can make this call fail.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    /**
     * The method name goes out as "ModifyMeetingRoom", written with a capital M in both the
     * blocking and async forms.
     */
    public int ModifyMeetingRoom(long orgId, MeetingRoom room) {
        return ModifyMeetingRoom(orgId, room, 10000, true);
    }

    public int ModifyMeetingRoom(long orgId, MeetingRoom room, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "ModifyMeetingRoom", __packModifyMeetingRoom(orgId, room), timeout, keepAlive);
        return __unpackModifyMeetingRoom(rsp);
    }

    /**
     * Async form with defaults 10000 and true; the boolean is asyncCall's, not the service code.
     */
    public boolean async_ModifyMeetingRoom(long orgId, MeetingRoom room, ModifyMeetingRoomCallback callback) {
        return async_ModifyMeetingRoom(orgId, room, callback, 10000, true);
    }

    public boolean async_ModifyMeetingRoom(long orgId, MeetingRoom room, ModifyMeetingRoomCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "ModifyMeetingRoom", __packModifyMeetingRoom(orgId, room), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDeleteMeetingRoom(long orgId, long roomId) {
        PackData packData = new PackData();

        // Same two-long shape as cancelBooking, getBookingDetail, sendInvitation and
        // enableMeetingRoom: 3 header bytes plus two long sizes.
        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(roomId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(roomId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDeleteMeetingRoom(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    /**
     * Only a code comes back; nothing describing the room is returned.
     */
    public int deleteMeetingRoom(long orgId, long roomId) {
        return deleteMeetingRoom(orgId, roomId, 10000, true);
    }

    public int deleteMeetingRoom(long orgId, long roomId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "deleteMeetingRoom", __packDeleteMeetingRoom(orgId, roomId), timeout, keepAlive);
        return __unpackDeleteMeetingRoom(rsp);
    }

    /**
     * Async form with defaults 10000 and true, sending the same two longs as the blocking call.
     */
    public boolean async_deleteMeetingRoom(long orgId, long roomId, DeleteMeetingRoomCallback callback) {
        return async_deleteMeetingRoom(orgId, roomId, callback, 10000, true);
    }

    public boolean async_deleteMeetingRoom(long orgId, long roomId, DeleteMeetingRoomCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "deleteMeetingRoom", __packDeleteMeetingRoom(orgId, roomId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packGetRoomListNew(long orgId, long lastId, int count, long meetingTime) {
        PackData packData = new PackData();

        // 5 header bytes, then orgId, lastId, count and meetingTime in that order; count is
        // written with packInt and the other three with packLong.
        int size = 5;
        size += PackData.getSize(orgId);
        size += PackData.getSize(lastId);
        size += PackData.getSize(count);
        size += PackData.getSize(meetingTime);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(lastId);
        packData.packByte((byte) 2);
        packData.packInt(count);
        packData.packByte((byte) 2);
        packData.packLong(meetingTime);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetRoomListNew(ResponseNode rsp, ArrayList<MeetingRoom> rooms) {
        // Same decode as __unpackSelectMeetingRoom: transport code, service code, count byte, tag
        // 4, element count, then MeetingRoom bodies.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                rooms.ensureCapacity(_size);
                // Example: an element count of 3 runs this loop three times and appends three
                // rooms after any already in the list.
                for (int _i = 0; _i < _size; ++_i) {
                    MeetingRoom _e = new MeetingRoom();
                    _e.unpackData(packData);
                    rooms.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * The count argument is not checked against the reply; the decode accepts any element count
     * from 0 to 10485760.
     */
    public int getRoomListNew(long orgId, long lastId, int count, long meetingTime, ArrayList<MeetingRoom> rooms) {
        return getRoomListNew(orgId, lastId, count, meetingTime, rooms, 10000, true);
    }

    public int getRoomListNew(long orgId, long lastId, int count, long meetingTime, ArrayList<MeetingRoom> rooms, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getRoomListNew", __packGetRoomListNew(orgId, lastId, count, meetingTime), timeout, keepAlive);
        return __unpackGetRoomListNew(rsp, rooms);
    }

    /**
     * Async form with defaults 10000 and true; paging arguments are packed exactly as in the
     * blocking form.
     */
    public boolean async_getRoomListNew(long orgId, long lastId, int count, long meetingTime, GetRoomListNewCallback callback) {
        return async_getRoomListNew(orgId, lastId, count, meetingTime, callback, 10000, true);
    }

    public boolean async_getRoomListNew(long orgId, long lastId, int count, long meetingTime, GetRoomListNewCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getRoomListNew", __packGetRoomListNew(orgId, lastId, count, meetingTime), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (5), then a type tag and the value for each one.
     */
    public static byte[] __packGetRoomListAfterFiltration(long orgId, long lastId, int count, long meetingTime, MeetingRoomExtraFilter filter) {
        PackData packData = new PackData();

        // 6 is the count byte plus five tags; the wire order is orgId, lastId, count, meetingTime,
        // filter.
        int size = 6;
        size += PackData.getSize(orgId);
        size += PackData.getSize(lastId);
        size += PackData.getSize(count);
        size += PackData.getSize(meetingTime);
        // A null filter throws NullPointerException here, before the request exists.
        size += filter.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // Count 5: the four arguments of __packGetRoomListNew followed by the filter struct.
        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(lastId);
        packData.packByte((byte) 2);
        packData.packInt(count);
        packData.packByte((byte) 2);
        packData.packLong(meetingTime);
        packData.packByte((byte) 6);
        filter.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetRoomListAfterFiltration(ResponseNode rsp, ArrayList<MeetingRoom> rooms) {
        // Decodes exactly like __unpackGetRoomListNew; the two calls differ only in their request.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                rooms.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    MeetingRoom _e = new MeetingRoom();
                    _e.unpackData(packData);
                    rooms.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * rooms is appended to, so reusing it across pages keeps earlier pages unless the caller
     * clears it.
     */
    public int getRoomListAfterFiltration(long orgId, long lastId, int count, long meetingTime, MeetingRoomExtraFilter filter, ArrayList<MeetingRoom> rooms) {
        return getRoomListAfterFiltration(orgId, lastId, count, meetingTime, filter, rooms, 10000, true);
    }

    public int getRoomListAfterFiltration(long orgId, long lastId, int count, long meetingTime, MeetingRoomExtraFilter filter, ArrayList<MeetingRoom> rooms, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getRoomListAfterFiltration", __packGetRoomListAfterFiltration(orgId, lastId, count, meetingTime, filter), timeout, keepAlive);
        return __unpackGetRoomListAfterFiltration(rsp, rooms);
    }

    /**
     * Async form with defaults 10000 and true; the filter must be non-null here too, since packing
     * runs first.
     */
    public boolean async_getRoomListAfterFiltration(long orgId, long lastId, int count, long meetingTime, MeetingRoomExtraFilter filter, GetRoomListAfterFiltrationCallback callback) {
        return async_getRoomListAfterFiltration(orgId, lastId, count, meetingTime, filter, callback, 10000, true);
    }

    public boolean async_getRoomListAfterFiltration(long orgId, long lastId, int count, long meetingTime, MeetingRoomExtraFilter filter, GetRoomListAfterFiltrationCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getRoomListAfterFiltration", __packGetRoomListAfterFiltration(orgId, lastId, count, meetingTime, filter), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packBookMeetingRoom(long orgId, MeetingRoomBooking booking) {
        PackData packData = new PackData();

        // booking.size() is 5 plus the four long sizes (see MeetingRoomBooking.size), so the array
        // is 3 + getSize(orgId) + that total.
        int size = 3;
        size += PackData.getSize(orgId);
        size += booking.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        // The booking writes count 4 and its four tagged longs, id included; the long in the reply
        // arrives in bookId.
        booking.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackBookMeetingRoom(ResponseNode rsp, MutableLong bookId) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // bookId changes only when this read succeeds; a nonzero service code with a readable
            // body still sets it.
            bookId.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * booking is only read to build the request; nothing from the reply is written back into it.
     */
    public int bookMeetingRoom(long orgId, MeetingRoomBooking booking, MutableLong bookId) {
        return bookMeetingRoom(orgId, booking, bookId, 10000, true);
    }

    public int bookMeetingRoom(long orgId, MeetingRoomBooking booking, MutableLong bookId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "bookMeetingRoom", __packBookMeetingRoom(orgId, booking), timeout, keepAlive);
        return __unpackBookMeetingRoom(rsp, bookId);
    }

    /**
     * Async form with defaults 10000 and true; a null booking throws in packing before asyncCall
     * runs.
     */
    public boolean async_bookMeetingRoom(long orgId, MeetingRoomBooking booking, BookMeetingRoomCallback callback) {
        return async_bookMeetingRoom(orgId, booking, callback, 10000, true);
    }

    public boolean async_bookMeetingRoom(long orgId, MeetingRoomBooking booking, BookMeetingRoomCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "bookMeetingRoom", __packBookMeetingRoom(orgId, booking), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packCancelBooking(long orgId, long bookId) {
        PackData packData = new PackData();

        // 3 covers the count byte and the two tags.
        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(bookId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(bookId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackCancelBooking(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    /**
     * orgId and bookId make up the whole request, and the result is only a code.
     */
    public int cancelBooking(long orgId, long bookId) {
        return cancelBooking(orgId, bookId, 10000, true);
    }

    public int cancelBooking(long orgId, long bookId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "cancelBooking", __packCancelBooking(orgId, bookId), timeout, keepAlive);
        return __unpackCancelBooking(rsp);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_cancelBooking(long orgId, long bookId, CancelBookingCallback callback) {
        return async_cancelBooking(orgId, bookId, callback, 10000, true);
    }

    public boolean async_cancelBooking(long orgId, long bookId, CancelBookingCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "cancelBooking", __packCancelBooking(orgId, bookId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packGetBookingList(long orgId, long lastId, int count) {
        PackData packData = new PackData();

        // 4 is the count byte plus three tags; count is the only argument written with packInt.
        int size = 4;
        size += PackData.getSize(orgId);
        size += PackData.getSize(lastId);
        size += PackData.getSize(count);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(lastId);
        packData.packByte((byte) 2);
        packData.packInt(count);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetBookingList(ResponseNode rsp, ArrayList<MeetingRoomBooking> bookings) {
        // Same decode steps as the other booking lists, with one MeetingRoomBooking per element.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                bookings.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    MeetingRoomBooking _e = new MeetingRoomBooking();
                    _e.unpackData(packData);
                    bookings.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * Results are appended to bookings; the returned code must be checked before trusting its
     * contents, since partial lists are kept on failure.
     */
    public int getBookingList(long orgId, long lastId, int count, ArrayList<MeetingRoomBooking> bookings) {
        return getBookingList(orgId, lastId, count, bookings, 10000, true);
    }

    public int getBookingList(long orgId, long lastId, int count, ArrayList<MeetingRoomBooking> bookings, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getBookingList", __packGetBookingList(orgId, lastId, count), timeout, keepAlive);
        return __unpackGetBookingList(rsp, bookings);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_getBookingList(long orgId, long lastId, int count, GetBookingListCallback callback) {
        return async_getBookingList(orgId, lastId, count, callback, 10000, true);
    }

    public boolean async_getBookingList(long orgId, long lastId, int count, GetBookingListCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getBookingList", __packGetBookingList(orgId, lastId, count), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetBookingListInProgress(long orgId) {
        PackData packData = new PackData();

        // 2 is the count byte plus one tag; orgId is the whole request, so unlike getBookingList
        // there is no lastId or count.
        int size = 2;
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetBookingListInProgress(ResponseNode rsp, ArrayList<MeetingRoomBooking> bookings) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                bookings.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    MeetingRoomBooking _e = new MeetingRoomBooking();
                    // Each element is decoded into a fresh MeetingRoomBooking, so entries in the
                    // list never share an instance.
                    _e.unpackData(packData);
                    bookings.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * All entries arrive in one reply and are appended to bookings, within the decode limit of
     * 10485760 elements.
     */
    public int getBookingListInProgress(long orgId, ArrayList<MeetingRoomBooking> bookings) {
        return getBookingListInProgress(orgId, bookings, 10000, true);
    }

    public int getBookingListInProgress(long orgId, ArrayList<MeetingRoomBooking> bookings, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getBookingListInProgress", __packGetBookingListInProgress(orgId), timeout, keepAlive);
        return __unpackGetBookingListInProgress(rsp, bookings);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_getBookingListInProgress(long orgId, GetBookingListInProgressCallback callback) {
        return async_getBookingListInProgress(orgId, callback, 10000, true);
    }

    public boolean async_getBookingListInProgress(long orgId, GetBookingListInProgressCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getBookingListInProgress", __packGetBookingListInProgress(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packGetBookingListInHistory(long orgId, long lastId, int count) {
        PackData packData = new PackData();

        // Same layout as __packGetBookingList: orgId and lastId as longs, then count as an int.
        int size = 4;
        size += PackData.getSize(orgId);
        size += PackData.getSize(lastId);
        size += PackData.getSize(count);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(lastId);
        packData.packByte((byte) 2);
        packData.packInt(count);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetBookingListInHistory(ResponseNode rsp, ArrayList<MeetingRoomBooking> bookings) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                bookings.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    MeetingRoomBooking _e = new MeetingRoomBooking();
                    _e.unpackData(packData);
                    bookings.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * Paged like getBookingList, with the same argument order and the same appending behaviour on
     * bookings.
     */
    public int getBookingListInHistory(long orgId, long lastId, int count, ArrayList<MeetingRoomBooking> bookings) {
        return getBookingListInHistory(orgId, lastId, count, bookings, 10000, true);
    }

    public int getBookingListInHistory(long orgId, long lastId, int count, ArrayList<MeetingRoomBooking> bookings, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getBookingListInHistory", __packGetBookingListInHistory(orgId, lastId, count), timeout, keepAlive);
        return __unpackGetBookingListInHistory(rsp, bookings);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_getBookingListInHistory(long orgId, long lastId, int count, GetBookingListInHistoryCallback callback) {
        return async_getBookingListInHistory(orgId, lastId, count, callback, 10000, true);
    }

    public boolean async_getBookingListInHistory(long orgId, long lastId, int count, GetBookingListInHistoryCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getBookingListInHistory", __packGetBookingListInHistory(orgId, lastId, count), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetApproveListInProgress(long orgId) {
        PackData packData = new PackData();

        // Same one-argument request as __packGetBookingListInProgress.
        int size = 2;
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetApproveListInProgress(ResponseNode rsp, ArrayList<BookingApproval> approvals) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                approvals.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    // Elements are BookingApproval; a layout mismatch throws from its unpackData,
                    // and the catch below turns it into the return code.
                    BookingApproval _e = new BookingApproval();
                    _e.unpackData(packData);
                    approvals.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * approvals is appended to, and entries decoded before a failure stay in it.
     */
    public int getApproveListInProgress(long orgId, ArrayList<BookingApproval> approvals) {
        return getApproveListInProgress(orgId, approvals, 10000, true);
    }

    public int getApproveListInProgress(long orgId, ArrayList<BookingApproval> approvals, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getApproveListInProgress", __packGetApproveListInProgress(orgId), timeout, keepAlive);
        return __unpackGetApproveListInProgress(rsp, approvals);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_getApproveListInProgress(long orgId, GetApproveListInProgressCallback callback) {
        return async_getApproveListInProgress(orgId, callback, 10000, true);
    }

    public boolean async_getApproveListInProgress(long orgId, GetApproveListInProgressCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getApproveListInProgress", __packGetApproveListInProgress(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packGetApproveListInHistory(long orgId, long lastId, int count) {
        PackData packData = new PackData();

        // Same three-argument layout as the other paged list requests: orgId, lastId, count.
        int size = 4;
        size += PackData.getSize(orgId);
        size += PackData.getSize(lastId);
        size += PackData.getSize(count);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(lastId);
        packData.packByte((byte) 2);
        packData.packInt(count);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetApproveListInHistory(ResponseNode rsp, ArrayList<ApproveElem> approvals) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                approvals.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    // The element type here is ApproveElem, not BookingApproval as in the
                    // in-progress list, so the two calls take different list types.
                    ApproveElem _e = new ApproveElem();
                    _e.unpackData(packData);
                    approvals.add(_e);
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * approvals is appended to; entries decoded before a failure stay in it.
     */
    public int getApproveListInHistory(long orgId, long lastId, int count, ArrayList<ApproveElem> approvals) {
        return getApproveListInHistory(orgId, lastId, count, approvals, 10000, true);
    }

    public int getApproveListInHistory(long orgId, long lastId, int count, ArrayList<ApproveElem> approvals, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getApproveListInHistory", __packGetApproveListInHistory(orgId, lastId, count), timeout, keepAlive);
        return __unpackGetApproveListInHistory(rsp, approvals);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_getApproveListInHistory(long orgId, long lastId, int count, GetApproveListInHistoryCallback callback) {
        return async_getApproveListInHistory(orgId, lastId, count, callback, 10000, true);
    }

    public boolean async_getApproveListInHistory(long orgId, long lastId, int count, GetApproveListInHistoryCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getApproveListInHistory", __packGetApproveListInHistory(orgId, lastId, count), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packSendInvitation(long orgId, long bookId) {
        PackData packData = new PackData();

        // 3 covers the count byte and the tags of orgId and bookId.
        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(bookId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(bookId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackSendInvitation(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    /**
     * Only a code comes back for the booking named by bookId.
     */
    public int sendInvitation(long orgId, long bookId) {
        return sendInvitation(orgId, bookId, 10000, true);
    }

    public int sendInvitation(long orgId, long bookId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "sendInvitation", __packSendInvitation(orgId, bookId), timeout, keepAlive);
        return __unpackSendInvitation(rsp);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_sendInvitation(long orgId, long bookId, SendInvitationCallback callback) {
        return async_sendInvitation(orgId, bookId, callback, 10000, true);
    }

    public boolean async_sendInvitation(long orgId, long bookId, SendInvitationCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "sendInvitation", __packSendInvitation(orgId, bookId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packNoticeAdmin(long orgId, String roomIds) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        // The string's encoded size is added to the buffer length, and the string is written below
        // behind tag 3, the tag this class puts before every String argument.
        size += PackData.getSize(roomIds);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 3);
        packData.packString(roomIds);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackNoticeAdmin(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    /**
     * roomIds is sent as a single string and is not split or checked here.
     */
    public int noticeAdmin(long orgId, String roomIds) {
        return noticeAdmin(orgId, roomIds, 10000, true);
    }

    public int noticeAdmin(long orgId, String roomIds, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "noticeAdmin", __packNoticeAdmin(orgId, roomIds), timeout, keepAlive);
        return __unpackNoticeAdmin(rsp);
    }

    /**
     * Async form with defaults 10000 and true, packing roomIds the same way.
     */
    public boolean async_noticeAdmin(long orgId, String roomIds, NoticeAdminCallback callback) {
        return async_noticeAdmin(orgId, roomIds, callback, 10000, true);
    }

    public boolean async_noticeAdmin(long orgId, String roomIds, NoticeAdminCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "noticeAdmin", __packNoticeAdmin(orgId, roomIds), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packNoticeAdmin2AddRoom(long orgId) {
        PackData packData = new PackData();

        // 2 is the count byte plus orgId's tag.
        int size = 2;
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackNoticeAdmin2AddRoom(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    /**
     * orgId is the only argument, and the result is only a code.
     */
    public int noticeAdmin2AddRoom(long orgId) {
        return noticeAdmin2AddRoom(orgId, 10000, true);
    }

    public int noticeAdmin2AddRoom(long orgId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "noticeAdmin2AddRoom", __packNoticeAdmin2AddRoom(orgId), timeout, keepAlive);
        return __unpackNoticeAdmin2AddRoom(rsp);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_noticeAdmin2AddRoom(long orgId, NoticeAdmin2AddRoomCallback callback) {
        return async_noticeAdmin2AddRoom(orgId, callback, 10000, true);
    }

    public boolean async_noticeAdmin2AddRoom(long orgId, NoticeAdmin2AddRoomCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "noticeAdmin2AddRoom", __packNoticeAdmin2AddRoom(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packEnableMeetingRoom(long orgId, long roomId) {
        PackData packData = new PackData();

        // 3 covers the count byte and the tags of orgId and roomId.
        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(roomId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(roomId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackEnableMeetingRoom(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    /**
     * Takes the same two longs as deleteMeetingRoom and returns only a code.
     */
    public int enableMeetingRoom(long orgId, long roomId) {
        return enableMeetingRoom(orgId, roomId, 10000, true);
    }

    public int enableMeetingRoom(long orgId, long roomId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "enableMeetingRoom", __packEnableMeetingRoom(orgId, roomId), timeout, keepAlive);
        return __unpackEnableMeetingRoom(rsp);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_enableMeetingRoom(long orgId, long roomId, EnableMeetingRoomCallback callback) {
        return async_enableMeetingRoom(orgId, roomId, callback, 10000, true);
    }

    public boolean async_enableMeetingRoom(long orgId, long roomId, EnableMeetingRoomCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "enableMeetingRoom", __packEnableMeetingRoom(orgId, roomId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packDisableMeetingRoom(long orgId, long roomId, String comment) {
        PackData packData = new PackData();

        // 4 is the count byte plus three tags: two longs, then comment as a string behind tag 3.
        int size = 4;
        size += PackData.getSize(orgId);
        size += PackData.getSize(roomId);
        size += PackData.getSize(comment);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(roomId);
        packData.packByte((byte) 3);
        packData.packString(comment);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDisableMeetingRoom(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    /**
     * Unlike enableMeetingRoom, this call also carries the comment string.
     */
    public int disableMeetingRoom(long orgId, long roomId, String comment) {
        return disableMeetingRoom(orgId, roomId, comment, 10000, true);
    }

    public int disableMeetingRoom(long orgId, long roomId, String comment, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "disableMeetingRoom", __packDisableMeetingRoom(orgId, roomId, comment), timeout, keepAlive);
        return __unpackDisableMeetingRoom(rsp);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_disableMeetingRoom(long orgId, long roomId, String comment, DisableMeetingRoomCallback callback) {
        return async_disableMeetingRoom(orgId, roomId, comment, callback, 10000, true);
    }

    public boolean async_disableMeetingRoom(long orgId, long roomId, String comment, DisableMeetingRoomCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "disableMeetingRoom", __packDisableMeetingRoom(orgId, roomId, comment), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packEditBooking(long orgId, long bookId, long start, long end) {
        PackData packData = new PackData();

        // Four longs, each behind tag 2: orgId, bookId, start, end.
        int size = 5;
        size += PackData.getSize(orgId);
        size += PackData.getSize(bookId);
        size += PackData.getSize(start);
        size += PackData.getSize(end);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(bookId);
        packData.packByte((byte) 2);
        packData.packLong(start);
        packData.packByte((byte) 2);
        packData.packLong(end);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackEditBooking(ResponseNode rsp, MutableLong newBookId) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The reply's long lands in newBookId; the bookId argument is a primitive and cannot
            // change.
            newBookId.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * Read newBookId only after a zero return; otherwise it may hold the caller's earlier value
     * or, with a nonzero service code, one taken from the reply.
     */
    public int editBooking(long orgId, long bookId, long start, long end, MutableLong newBookId) {
        return editBooking(orgId, bookId, start, end, newBookId, 10000, true);
    }

    public int editBooking(long orgId, long bookId, long start, long end, MutableLong newBookId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "editBooking", __packEditBooking(orgId, bookId, start, end), timeout, keepAlive);
        return __unpackEditBooking(rsp, newBookId);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_editBooking(long orgId, long bookId, long start, long end, EditBookingCallback callback) {
        return async_editBooking(orgId, bookId, start, end, callback, 10000, true);
    }

    public boolean async_editBooking(long orgId, long bookId, long start, long end, EditBookingCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "editBooking", __packEditBooking(orgId, bookId, start, end), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetUsersExemptedFromApprove(long orgId) {
        PackData packData = new PackData();

        int size = 2;
        // 2 is the count byte plus orgId's tag.
        size += PackData.getSize(orgId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetUsersExemptedFromApprove(ResponseNode rsp, ArrayList<String> uids) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            {
                if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int _size = packData.unpackInt();
                // Negative counts and counts over 10485760 are rejected before allocating.
                if (_size > 10 * 1024 * 1024 || _size < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                uids.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    // Each element is read with unpackString and appended; strings read before a
                    // failure stay in uids.
                    uids.add(packData.unpackString());
                }
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * uids is appended to, not cleared, in the same way as the struct lists.
     */
    public int getUsersExemptedFromApprove(long orgId, ArrayList<String> uids) {
        return getUsersExemptedFromApprove(orgId, uids, 10000, true);
    }

    public int getUsersExemptedFromApprove(long orgId, ArrayList<String> uids, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "getUsersExemptedFromApprove", __packGetUsersExemptedFromApprove(orgId), timeout, keepAlive);
        return __unpackGetUsersExemptedFromApprove(rsp, uids);
    }

    /**
     * Async form with defaults 10000 and true.
     */
    public boolean async_getUsersExemptedFromApprove(long orgId, GetUsersExemptedFromApproveCallback callback) {
        return async_getUsersExemptedFromApprove(orgId, callback, 10000, true);
    }

    public boolean async_getUsersExemptedFromApprove(long orgId, GetUsersExemptedFromApproveCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "getUsersExemptedFromApprove", __packGetUsersExemptedFromApprove(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packModifyUsersExemptedFromApprove(long orgId, ArrayList<String> uids) {
        PackData packData = new PackData();

        // 3 covers the count byte and the tags of orgId and of the list; the element-type byte is
        // added separately below.
        int size = 3;
        size += PackData.getSize(orgId);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (uids == null) {
            size += 1;
        } else {
            size += PackData.getSize(uids.size());
            // Example: uids ["a", "b"] adds getSize(2) + getSize("a") + getSize("b") on top of the
            // element-type byte.
            for (String _e : uids) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        // Tag 4 opens the list, and element tag 3 marks its items as strings before the count and
        // the items follow.
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (uids == null) {
            packData.packByte((byte) 0);
        } else {
            // A non-null empty list writes packInt(0) here, so null and empty both send a count of
            // 0.
            packData.packInt(uids.size());
            for (String _e : uids) {
                packData.packString(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackModifyUsersExemptedFromApprove(ResponseNode rsp) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        return ret;
    }

    /**
     * Sends the whole uids list in one request; the result is only a code.
     */
    public int modifyUsersExemptedFromApprove(long orgId, ArrayList<String> uids) {
        return modifyUsersExemptedFromApprove(orgId, uids, 10000, true);
    }

    public int modifyUsersExemptedFromApprove(long orgId, ArrayList<String> uids, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("MeetingRoom", "modifyUsersExemptedFromApprove", __packModifyUsersExemptedFromApprove(orgId, uids), timeout, keepAlive);
        return __unpackModifyUsersExemptedFromApprove(rsp);
    }

    public boolean async_modifyUsersExemptedFromApprove(long orgId, ArrayList<String> uids, ModifyUsersExemptedFromApproveCallback callback) {
        return async_modifyUsersExemptedFromApprove(orgId, uids, callback, 10000, true);
    }

    /**
     * Builds the same bytes as the blocking call on the calling thread, then hands them to
     * asyncCall with the callback.
     */
    public boolean async_modifyUsersExemptedFromApprove(long orgId, ArrayList<String> uids, ModifyUsersExemptedFromApproveCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("MeetingRoom", "modifyUsersExemptedFromApprove", __packModifyUsersExemptedFromApprove(orgId, uids), callback, timeout, keepAlive);
    }

}
