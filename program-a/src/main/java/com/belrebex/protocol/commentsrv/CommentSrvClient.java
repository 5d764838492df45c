package com.belrebex.protocol.commentsrv;

import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "CommentSrv" service: the comment thread of a business object (bid),
 * e.g. a report (type 12).
 */
public class CommentSrvClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile CommentSrvClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static CommentSrvClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new CommentSrvClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetCommentList(String bid) {
        PackData packData = new PackData();

        int size = 2;
        size += PackData.getSize(bid);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 3);
        packData.packString(bid);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetCommentList(ResponseNode rsp, ArrayList<CommentInfo> comments) {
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
                comments.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    CommentInfo _e = new CommentInfo();
                    _e.unpackData(packData);
                    comments.add(_e);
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

    public int getCommentList(String bid, ArrayList<CommentInfo> comments) {
        return getCommentList(bid, comments, 10000, true);
    }

    public int getCommentList(String bid, ArrayList<CommentInfo> comments, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("CommentSrv", "getCommentList", __packGetCommentList(bid), timeout, keepAlive);
        return __unpackGetCommentList(rsp, comments);
    }

    public boolean async_getCommentList(String bid, GetCommentListCallback callback) {
        return async_getCommentList(bid, callback, 10000, true);
    }

    public boolean async_getCommentList(String bid, GetCommentListCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("CommentSrv", "getCommentList", __packGetCommentList(bid), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packAddComment(String bid, int type, long orgId, CommentInfo comment) {
        PackData packData = new PackData();

        int size = 5;
        size += PackData.getSize(bid);
        size += PackData.getSize(type);
        size += PackData.getSize(orgId);
        size += comment.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        packData.packString(bid);
        packData.packByte((byte) 2);
        packData.packInt(type);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        comment.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackAddComment(ResponseNode rsp) {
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

    public int addComment(String bid, int type, long orgId, CommentInfo comment) {
        return addComment(bid, type, orgId, comment, 10000, true);
    }

    public int addComment(String bid, int type, long orgId, CommentInfo comment, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("CommentSrv", "addComment", __packAddComment(bid, type, orgId, comment), timeout, keepAlive);
        return __unpackAddComment(rsp);
    }

    public boolean async_addComment(String bid, int type, long orgId, CommentInfo comment, AddCommentCallback callback) {
        return async_addComment(bid, type, orgId, comment, callback, 10000, true);
    }

    public boolean async_addComment(String bid, int type, long orgId, CommentInfo comment, AddCommentCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("CommentSrv", "addComment", __packAddComment(bid, type, orgId, comment), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDeleteComment(String bid, CommentInfo comment) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(bid);
        size += comment.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 3);
        packData.packString(bid);
        packData.packByte((byte) 6);
        comment.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDeleteComment(ResponseNode rsp) {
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

    public int deleteComment(String bid, CommentInfo comment) {
        return deleteComment(bid, comment, 10000, true);
    }

    public int deleteComment(String bid, CommentInfo comment, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("CommentSrv", "deleteComment", __packDeleteComment(bid, comment), timeout, keepAlive);
        return __unpackDeleteComment(rsp);
    }

    public boolean async_deleteComment(String bid, CommentInfo comment, DeleteCommentCallback callback) {
        return async_deleteComment(bid, comment, callback, 10000, true);
    }

    public boolean async_deleteComment(String bid, CommentInfo comment, DeleteCommentCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("CommentSrv", "deleteComment", __packDeleteComment(bid, comment), callback, timeout, keepAlive);
    }

}
