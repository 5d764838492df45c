/*
 * Client for the remote VoteSrv service. Each remote method has a static __pack helper that builds
 * the argument bytes and a static __unpack helper that decodes a reply into out objects supplied
 * by the caller. A blocking overload joins the two through invoke, and an async_ overload passes
 * the packed bytes and a callback to asyncCall. Each pack helper first computes the exact byte
 * count, allocates that array, and then writes a field count followed by a type tag and a value
 * per argument. Each unpack helper checks the transport code, then the service code, then any out
 * values in reply order. One shared instance is built lazily by get().
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableDouble;
import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "VoteSrv" service. exportVoteInfo's file size travels as a number (tag 2)
 * of bytes, since the wire format has no floating-point type.
 */
public class VoteSrvClient extends AaceCaller {
    /**
     * Guards only the creation step in get(); reading a client that is already built takes no
     * lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile, so a thread that sees this non-null also sees the constructor's writes; the
     * unlocked first check in get() relies on this.
     */
    private static volatile VoteSrvClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static VoteSrvClient get() {
        // Fast path: once the client exists, later calls return without locking.
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new VoteSrvClient();
        } finally {
            uniqLock_.unlock();
        }

        // Read after unlocking. Nothing here resets the field, so this returns the instance built
        // above or the one built by another thread.
        return uniqInstance;
    }

    /**
     * Arguments: a field count (0), then a type tag and the value for each one.
     */
    public static byte[] __packGetVoteListInProgress() {
        PackData packData = new PackData();

        // Only the count byte is needed, because this call takes no arguments.
        int size = 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // The field count of zero is the whole request body.
        packData.packByte((byte) 0);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetVoteListInProgress(ResponseNode rsp, ArrayList<VoteOutline> r) {
        // A nonzero transport code means the body is not decoded at all and r is left as it was.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // The body starts with the service's int code. r is still filled when that code is
            // nonzero, as long as the rest parses.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            // The reply must declare at least one field. Fields beyond those read here are not
            // consumed.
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
                // Decoded items are appended after whatever r already holds, so pass an empty list
                // to get only this reply's items.
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    VoteOutline _e = new VoteOutline();
                    // Each element parses itself from the shared cursor. A failure partway through
                    // the list leaves the items added so far in r.
                    _e.unpackData(packData);
                    r.add(_e);
                }
            }
        } catch (PackException e) {
            // When the body fails to parse, a nonzero service code wins. For example, a code of 7
            // followed by a truncated list returns 7, and -90006 comes back only when the service
            // reported 0.
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getVoteListInProgress(ArrayList<VoteOutline> r) {
        // Fills in a timeout of 10000 and keepAlive true; the other overload takes both
        // explicitly.
        return getVoteListInProgress(r, 10000, true);
    }

    public int getVoteListInProgress(ArrayList<VoteOutline> r, int timeout, boolean keepAlive) {
        // Packs, sends and decodes in one blocking step; every failure reaches the caller only as
        // the returned code.
        ResponseNode rsp = invoke("VoteSrv", "getVoteListInProgress", __packGetVoteListInProgress(), timeout, keepAlive);
        return __unpackGetVoteListInProgress(rsp, r);
    }

    public boolean async_getVoteListInProgress(GetVoteListInProgressCallback callback) {
        return async_getVoteListInProgress(callback, 10000, true);
    }

    public boolean async_getVoteListInProgress(GetVoteListInProgressCallback callback, int timeout, boolean keepAlive) {
        // The boolean only tells whether the call was handed off; the result goes to callback
        // instead of into an out list.
        return asyncCall("VoteSrv", "getVoteListInProgress", __packGetVoteListInProgress(), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetVoteListInHistory(int startIdx, int count) {
        PackData packData = new PackData();

        // 3 covers the count byte and two type tags. For example, startIdx 0 and count 20 add
        // getSize(0) + getSize(20).
        int size = 3;
        size += PackData.getSize(startIdx);
        size += PackData.getSize(count);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        // No names are sent, so position alone tells startIdx and count apart: startIdx must come
        // first, then count.
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packInt(startIdx);
        packData.packByte((byte) 2);
        packData.packInt(count);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetVoteListInHistory(ResponseNode rsp, ArrayList<VoteOutline> r) {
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
                // Appends to r, as the in-progress list decoder does.
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    VoteOutline _e = new VoteOutline();
                    _e.unpackData(packData);
                    r.add(_e);
                }
            }
        } catch (PackException e) {
            // A nonzero service code wins over a parse failure; otherwise the result is -90006.
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getVoteListInHistory(int startIdx, int count, ArrayList<VoteOutline> r) {
        return getVoteListInHistory(startIdx, count, r, 10000, true);
    }

    public int getVoteListInHistory(int startIdx, int count, ArrayList<VoteOutline> r, int timeout, boolean keepAlive) {
        // Same blocking flow as getVoteListInProgress, with the two paging arguments packed first.
        ResponseNode rsp = invoke("VoteSrv", "getVoteListInHistory", __packGetVoteListInHistory(startIdx, count), timeout, keepAlive);
        return __unpackGetVoteListInHistory(rsp, r);
    }

    public boolean async_getVoteListInHistory(int startIdx, int count, GetVoteListInHistoryCallback callback) {
        return async_getVoteListInHistory(startIdx, count, callback, 10000, true);
    }

    public boolean async_getVoteListInHistory(int startIdx, int count, GetVoteListInHistoryCallback callback, int timeout, boolean keepAlive) {
        // Reports only whether the call was handed off; the paged list reaches callback.
        return asyncCall("VoteSrv", "getVoteListInHistory", __packGetVoteListInHistory(startIdx, count), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packCreateNewVote(long orgId, int appType, VoteBasicInfo info) {
        PackData packData = new PackData();

        // 4 covers the count byte and three tags. The array is allocated once at this size, so
        // info.size() has to match exactly what info.packData writes.
        int size = 4;
        size += PackData.getSize(orgId);
        size += PackData.getSize(appType);
        size += info.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packInt(appType);
        // Tag 6 precedes a nested struct, whose body info.packData writes directly after it.
        packData.packByte((byte) 6);
        info.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 2 out value(s).
     */
    public static int __unpackCreateNewVote(ResponseNode rsp, MutableLong voteId, MutableLong createdTime) {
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
            // Two values are required: voteId, then createdTime, both number-tagged and read as
            // longs.
            if (packData.unpackByte() < 2) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // voteId is set before createdTime is checked. If the second value fails, voteId may
            // already hold a value while the call returns an error code.
            voteId.set(packData.unpackLong());
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            createdTime.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int createNewVote(long orgId, int appType, VoteBasicInfo info, MutableLong voteId, MutableLong createdTime) {
        return createNewVote(orgId, appType, info, voteId, createdTime, 10000, true);
    }

    public int createNewVote(long orgId, int appType, VoteBasicInfo info, MutableLong voteId, MutableLong createdTime, int timeout, boolean keepAlive) {
        // voteId and createdTime are filled only when the transport code is 0 and the body parses.
        ResponseNode rsp = invoke("VoteSrv", "createNewVote", __packCreateNewVote(orgId, appType, info), timeout, keepAlive);
        return __unpackCreateNewVote(rsp, voteId, createdTime);
    }

    public boolean async_createNewVote(long orgId, int appType, VoteBasicInfo info, CreateNewVoteCallback callback) {
        return async_createNewVote(orgId, appType, info, callback, 10000, true);
    }

    public boolean async_createNewVote(long orgId, int appType, VoteBasicInfo info, CreateNewVoteCallback callback, int timeout, boolean keepAlive) {
        // Takes no out parameters; the results reach callback.
        return asyncCall("VoteSrv", "createNewVote", __packCreateNewVote(orgId, appType, info), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packDeleteVoteByCreator(long voteId) {
        PackData packData = new PackData();

        // 2 covers the count byte and the tag for the single long.
        int size = 2;
        size += PackData.getSize(voteId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(voteId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDeleteVoteByCreator(ResponseNode rsp) {
        // There are no out values, so only the transport code and the service's int code are read,
        // and any later bytes are ignored.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            ret = packData.unpackInt();
        } catch (PackException e) {
            // Reached only when even the leading int code cannot be read.
            return -90006;
        }

        return ret;
    }

    public int deleteVoteByCreator(long voteId) {
        return deleteVoteByCreator(voteId, 10000, true);
    }

    public int deleteVoteByCreator(long voteId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VoteSrv", "deleteVoteByCreator", __packDeleteVoteByCreator(voteId), timeout, keepAlive);
        // The returned code is the only result of the deletion.
        return __unpackDeleteVoteByCreator(rsp);
    }

    public boolean async_deleteVoteByCreator(long voteId, DeleteVoteByCreatorCallback callback) {
        return async_deleteVoteByCreator(voteId, callback, 10000, true);
    }

    public boolean async_deleteVoteByCreator(long voteId, DeleteVoteByCreatorCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VoteSrv", "deleteVoteByCreator", __packDeleteVoteByCreator(voteId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packDeleteVoteByAtt(long voteId) {
        PackData packData = new PackData();

        // Same one-long layout as the other requests that take only voteId.
        int size = 2;
        size += PackData.getSize(voteId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(voteId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDeleteVoteByAtt(ResponseNode rsp) {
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

        // The service code is passed back unchanged, whatever its value.
        return ret;
    }

    public int deleteVoteByAtt(long voteId) {
        return deleteVoteByAtt(voteId, 10000, true);
    }

    public int deleteVoteByAtt(long voteId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VoteSrv", "deleteVoteByAtt", __packDeleteVoteByAtt(voteId), timeout, keepAlive);
        // Same flow as deleteVoteByCreator; only the remote method name differs.
        return __unpackDeleteVoteByAtt(rsp);
    }

    public boolean async_deleteVoteByAtt(long voteId, DeleteVoteByAttCallback callback) {
        return async_deleteVoteByAtt(voteId, callback, 10000, true);
    }

    public boolean async_deleteVoteByAtt(long voteId, DeleteVoteByAttCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VoteSrv", "deleteVoteByAtt", __packDeleteVoteByAtt(voteId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetVoteInfo(long voteId) {
        PackData packData = new PackData();

        int size = 2;
        size += PackData.getSize(voteId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(voteId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetVoteInfo(ResponseNode rsp, VoteDetail r) {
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
            if (r == null) {
                r = new VoteDetail();
            }
            // The single out value must carry tag 6 (a struct); r.unpackData then reads the nested
            // body into r.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            r.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        // On success this is the service's own code, which may itself be nonzero.
        return ret;
    }

    public int getVoteInfo(long voteId, VoteDetail r) {
        return getVoteInfo(voteId, r, 10000, true);
    }

    public int getVoteInfo(long voteId, VoteDetail r, int timeout, boolean keepAlive) {
        // The detail is decoded into the caller's r.
        ResponseNode rsp = invoke("VoteSrv", "getVoteInfo", __packGetVoteInfo(voteId), timeout, keepAlive);
        return __unpackGetVoteInfo(rsp, r);
    }

    public boolean async_getVoteInfo(long voteId, GetVoteInfoCallback callback) {
        return async_getVoteInfo(voteId, callback, 10000, true);
    }

    public boolean async_getVoteInfo(long voteId, GetVoteInfoCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VoteSrv", "getVoteInfo", __packGetVoteInfo(voteId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetSingleOptResult(long voteId, int index) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(voteId);
        // voteId is a long and index is an int, so their sizes come from different getSize
        // overloads.
        size += PackData.getSize(index);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(voteId);
        packData.packByte((byte) 2);
        // index is sent after voteId; the two are told apart only by this order.
        packData.packInt(index);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetSingleOptResult(ResponseNode rsp, ArrayList<VoteUser> r) {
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
                // Users are appended after r's existing entries; a failure partway through keeps
                // the users added so far.
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    VoteUser _e = new VoteUser();
                    _e.unpackData(packData);
                    r.add(_e);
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

    public int getSingleOptResult(long voteId, int index, ArrayList<VoteUser> r) {
        return getSingleOptResult(voteId, index, r, 10000, true);
    }

    public int getSingleOptResult(long voteId, int index, ArrayList<VoteUser> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VoteSrv", "getSingleOptResult", __packGetSingleOptResult(voteId, index), timeout, keepAlive);
        // r receives the decoded users for the given voteId and index.
        return __unpackGetSingleOptResult(rsp, r);
    }

    public boolean async_getSingleOptResult(long voteId, int index, GetSingleOptResultCallback callback) {
        return async_getSingleOptResult(voteId, index, callback, 10000, true);
    }

    public boolean async_getSingleOptResult(long voteId, int index, GetSingleOptResultCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VoteSrv", "getSingleOptResult", __packGetSingleOptResult(voteId, index), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetTheAttendersByAtt(long voteId) {
        PackData packData = new PackData();

        int size = 2;
        // Only voteId is packed, in the same layout as the other single-id requests.
        size += PackData.getSize(voteId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(voteId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetTheAttendersByAtt(ResponseNode rsp, ArrayList<VoteUser> r) {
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
                // Appends, as in the other list decoders; r is never cleared here.
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    VoteUser _e = new VoteUser();
                    _e.unpackData(packData);
                    r.add(_e);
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

    public int getTheAttendersByAtt(long voteId, ArrayList<VoteUser> r) {
        return getTheAttendersByAtt(voteId, r, 10000, true);
    }

    public int getTheAttendersByAtt(long voteId, ArrayList<VoteUser> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VoteSrv", "getTheAttendersByAtt", __packGetTheAttendersByAtt(voteId), timeout, keepAlive);
        // Fills r with the decoded users and returns the code chosen by the unpack helper.
        return __unpackGetTheAttendersByAtt(rsp, r);
    }

    public boolean async_getTheAttendersByAtt(long voteId, GetTheAttendersByAttCallback callback) {
        return async_getTheAttendersByAtt(voteId, callback, 10000, true);
    }

    public boolean async_getTheAttendersByAtt(long voteId, GetTheAttendersByAttCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VoteSrv", "getTheAttendersByAtt", __packGetTheAttendersByAtt(voteId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetTheAttendersByCreator(long voteId) {
        PackData packData = new PackData();

        int size = 2;
        size += PackData.getSize(voteId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(voteId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 2 out value(s).
     */
    public static int __unpackGetTheAttendersByCreator(ResponseNode rsp, ArrayList<VoteUser> actors, ArrayList<VoteUser> notActors) {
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
            // Two lists are required, actors first and notActors second, and each count is
            // range-checked on its own.
            if (packData.unpackByte() < 2) {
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
                // Appended to actors; if the notActors list then fails, actors keeps what was
                // added here while an error code is returned.
                actors.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    VoteUser _e = new VoteUser();
                    _e.unpackData(packData);
                    actors.add(_e);
                }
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
                // Appended after notActors' existing entries.
                notActors.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    VoteUser _e = new VoteUser();
                    _e.unpackData(packData);
                    notActors.add(_e);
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

    public int getTheAttendersByCreator(long voteId, ArrayList<VoteUser> actors, ArrayList<VoteUser> notActors) {
        return getTheAttendersByCreator(voteId, actors, notActors, 10000, true);
    }

    public int getTheAttendersByCreator(long voteId, ArrayList<VoteUser> actors, ArrayList<VoteUser> notActors, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VoteSrv", "getTheAttendersByCreator", __packGetTheAttendersByCreator(voteId), timeout, keepAlive);
        // actors and notActors are filled in that order from one reply.
        return __unpackGetTheAttendersByCreator(rsp, actors, notActors);
    }

    public boolean async_getTheAttendersByCreator(long voteId, GetTheAttendersByCreatorCallback callback) {
        return async_getTheAttendersByCreator(voteId, callback, 10000, true);
    }

    public boolean async_getTheAttendersByCreator(long voteId, GetTheAttendersByCreatorCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VoteSrv", "getTheAttendersByCreator", __packGetTheAttendersByCreator(voteId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packExportVoteInfo(long voteId) {
        PackData packData = new PackData();

        int size = 2;
        size += PackData.getSize(voteId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(voteId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 3 out value(s).
     */
    public static int __unpackExportVoteInfo(ResponseNode rsp, MutableString unionId, MutableString token, MutableDouble fileSize) {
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
            // Three values are expected, in order: unionId, token and fileSize.
            if (packData.unpackByte() < 3) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Each out value is set as soon as it is read, so a later tag mismatch can leave the
            // earlier ones filled.
            unionId.set(packData.unpackString());
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            token.set(packData.unpackString());
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Read as a long to match tag 2, then handed to fileSize.
            fileSize.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int exportVoteInfo(long voteId, MutableString unionId, MutableString token, MutableDouble fileSize) {
        return exportVoteInfo(voteId, unionId, token, fileSize, 10000, true);
    }

    public int exportVoteInfo(long voteId, MutableString unionId, MutableString token, MutableDouble fileSize, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VoteSrv", "exportVoteInfo", __packExportVoteInfo(voteId), timeout, keepAlive);
        // The three out objects are written by the unpack helper in reply order.
        return __unpackExportVoteInfo(rsp, unionId, token, fileSize);
    }

    public boolean async_exportVoteInfo(long voteId, ExportVoteInfoCallback callback) {
        return async_exportVoteInfo(voteId, callback, 10000, true);
    }

    public boolean async_exportVoteInfo(long voteId, ExportVoteInfoCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VoteSrv", "exportVoteInfo", __packExportVoteInfo(voteId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packMakeASelection(long voteId, ArrayList<Integer> optIndexs) {
        PackData packData = new PackData();

        // 3 covers the count byte, the voteId tag and the list tag; the list's element tag is the
        // extra 1 that follows.
        int size = 3;
        size += PackData.getSize(voteId);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (optIndexs == null) {
            size += 1;
        } else {
            // For example, [0, 2] adds getSize(2) for the count and getSize(0) + getSize(2) for
            // the elements.
            size += PackData.getSize(optIndexs.size());
            for (Integer _e : optIndexs) {
                // Each Integer is unboxed for getSize and packInt, so the elements must be
                // non-null.
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(voteId);
        packData.packByte((byte) 4);
        // Element tag 2: option indexes are sent as numbers.
        packData.packByte((byte) 2);
        if (optIndexs == null) {
            // A null list is sent as one 0 byte, the single byte the size step above reserved for
            // it.
            packData.packByte((byte) 0);
        } else {
            packData.packInt(optIndexs.size());
            for (Integer _e : optIndexs) {
                packData.packInt(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackMakeASelection(ResponseNode rsp) {
        // There are no out values; the result is the transport code or the service's int code.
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

    public int makeASelection(long voteId, ArrayList<Integer> optIndexs) {
        return makeASelection(voteId, optIndexs, 10000, true);
    }

    public int makeASelection(long voteId, ArrayList<Integer> optIndexs, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VoteSrv", "makeASelection", __packMakeASelection(voteId, optIndexs), timeout, keepAlive);
        // The returned code is the only outcome of the selection.
        return __unpackMakeASelection(rsp);
    }

    public boolean async_makeASelection(long voteId, ArrayList<Integer> optIndexs, MakeASelectionCallback callback) {
        return async_makeASelection(voteId, optIndexs, callback, 10000, true);
    }

    public boolean async_makeASelection(long voteId, ArrayList<Integer> optIndexs, MakeASelectionCallback callback, int timeout, boolean keepAlive) {
        // Reports only whether the call was handed off; the result reaches callback.
        return asyncCall("VoteSrv", "makeASelection", __packMakeASelection(voteId, optIndexs), callback, timeout, keepAlive);
    }

}
