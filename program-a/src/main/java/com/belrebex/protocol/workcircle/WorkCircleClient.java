package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "WorkCircle" service: the posts of an organisation's members, newest first,
 * paged by the last post id seen (0 for the first page); uid "" is the whole organisation.
 * Only the author or a circle manager deletes a post or comment (error 403). The managers keep the gagged
 * members (no posts or comments: 403), the shielded members and departments (no circle) and the filtered
 * words (a post or comment holding one: 406).
 */
public class WorkCircleClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile WorkCircleClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static WorkCircleClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new WorkCircleClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packIsManager(long orgId) {
        PackData packData = new PackData();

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
    public static int __unpackIsManager(ResponseNode rsp, MutableBoolean r) {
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
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            r.set(packData.unpackBool());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int isManager(long orgId, MutableBoolean r) {
        return isManager(orgId, r, 10000, true);
    }

    public int isManager(long orgId, MutableBoolean r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "isManager", __packIsManager(orgId), timeout, keepAlive);
        return __unpackIsManager(rsp, r);
    }

    public boolean async_isManager(long orgId, IsManagerCallback callback) {
        return async_isManager(orgId, callback, 10000, true);
    }

    public boolean async_isManager(long orgId, IsManagerCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "isManager", __packIsManager(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packCanUse(long orgId) {
        PackData packData = new PackData();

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
    public static int __unpackCanUse(ResponseNode rsp, MutableBoolean r) {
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
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            r.set(packData.unpackBool());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int canUse(long orgId, MutableBoolean r) {
        return canUse(orgId, r, 10000, true);
    }

    public int canUse(long orgId, MutableBoolean r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "canUse", __packCanUse(orgId), timeout, keepAlive);
        return __unpackCanUse(rsp, r);
    }

    public boolean async_canUse(long orgId, CanUseCallback callback) {
        return async_canUse(orgId, callback, 10000, true);
    }

    public boolean async_canUse(long orgId, CanUseCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "canUse", __packCanUse(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packGetFeeds(long orgId, String uid, long lastFeedId, int count) {
        PackData packData = new PackData();

        int size = 5;
        size += PackData.getSize(orgId);
        size += PackData.getSize(uid);
        size += PackData.getSize(lastFeedId);
        size += PackData.getSize(count);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 3);
        packData.packString(uid);
        packData.packByte((byte) 2);
        packData.packLong(lastFeedId);
        packData.packByte((byte) 2);
        packData.packInt(count);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 2 out value(s).
     */
    public static int __unpackGetFeeds(ResponseNode rsp, ArrayList<Feed> feeds, MutableInteger newMsgCount) {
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
                feeds.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    Feed _e = new Feed();
                    _e.unpackData(packData);
                    feeds.add(_e);
                }
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            newMsgCount.set(packData.unpackInt());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getFeeds(long orgId, String uid, long lastFeedId, int count, ArrayList<Feed> feeds, MutableInteger newMsgCount) {
        return getFeeds(orgId, uid, lastFeedId, count, feeds, newMsgCount, 10000, true);
    }

    public int getFeeds(long orgId, String uid, long lastFeedId, int count, ArrayList<Feed> feeds, MutableInteger newMsgCount, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "getFeeds", __packGetFeeds(orgId, uid, lastFeedId, count), timeout, keepAlive);
        return __unpackGetFeeds(rsp, feeds, newMsgCount);
    }

    public boolean async_getFeeds(long orgId, String uid, long lastFeedId, int count, GetFeedsCallback callback) {
        return async_getFeeds(orgId, uid, lastFeedId, count, callback, 10000, true);
    }

    public boolean async_getFeeds(long orgId, String uid, long lastFeedId, int count, GetFeedsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "getFeeds", __packGetFeeds(orgId, uid, lastFeedId, count), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packPublish(long orgId, Feed feed) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += feed.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        feed.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackPublish(ResponseNode rsp, MutableLong feedId) {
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
            feedId.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int publish(long orgId, Feed feed, MutableLong feedId) {
        return publish(orgId, feed, feedId, 10000, true);
    }

    public int publish(long orgId, Feed feed, MutableLong feedId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "publish", __packPublish(orgId, feed), timeout, keepAlive);
        return __unpackPublish(rsp, feedId);
    }

    public boolean async_publish(long orgId, Feed feed, PublishCallback callback) {
        return async_publish(orgId, feed, callback, 10000, true);
    }

    public boolean async_publish(long orgId, Feed feed, PublishCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "publish", __packPublish(orgId, feed), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDeleteFeed(long orgId, long feedId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(feedId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(feedId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDeleteFeed(ResponseNode rsp) {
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

    public int deleteFeed(long orgId, long feedId) {
        return deleteFeed(orgId, feedId, 10000, true);
    }

    public int deleteFeed(long orgId, long feedId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "deleteFeed", __packDeleteFeed(orgId, feedId), timeout, keepAlive);
        return __unpackDeleteFeed(rsp);
    }

    public boolean async_deleteFeed(long orgId, long feedId, DeleteFeedCallback callback) {
        return async_deleteFeed(orgId, feedId, callback, 10000, true);
    }

    public boolean async_deleteFeed(long orgId, long feedId, DeleteFeedCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "deleteFeed", __packDeleteFeed(orgId, feedId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packLike(long orgId, long feedId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(feedId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(feedId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackLike(ResponseNode rsp, Feed feed) {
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
            if (feed == null) {
                feed = new Feed();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            feed.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int like(long orgId, long feedId, Feed feed) {
        return like(orgId, feedId, feed, 10000, true);
    }

    public int like(long orgId, long feedId, Feed feed, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "like", __packLike(orgId, feedId), timeout, keepAlive);
        return __unpackLike(rsp, feed);
    }

    public boolean async_like(long orgId, long feedId, LikeCallback callback) {
        return async_like(orgId, feedId, callback, 10000, true);
    }

    public boolean async_like(long orgId, long feedId, LikeCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "like", __packLike(orgId, feedId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (5), then a type tag and the value for each one.
     */
    public static byte[] __packComment(long orgId, long feedId, String content, String toUid, String toName) {
        PackData packData = new PackData();

        int size = 6;
        size += PackData.getSize(orgId);
        size += PackData.getSize(feedId);
        size += PackData.getSize(content);
        size += PackData.getSize(toUid);
        size += PackData.getSize(toName);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 5);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(feedId);
        packData.packByte((byte) 3);
        packData.packString(content);
        packData.packByte((byte) 3);
        packData.packString(toUid);
        packData.packByte((byte) 3);
        packData.packString(toName);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackComment(ResponseNode rsp, FeedComment c) {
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
            if (c == null) {
                c = new FeedComment();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            c.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int comment(long orgId, long feedId, String content, String toUid, String toName, FeedComment c) {
        return comment(orgId, feedId, content, toUid, toName, c, 10000, true);
    }

    public int comment(long orgId, long feedId, String content, String toUid, String toName, FeedComment c, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "comment", __packComment(orgId, feedId, content, toUid, toName), timeout, keepAlive);
        return __unpackComment(rsp, c);
    }

    public boolean async_comment(long orgId, long feedId, String content, String toUid, String toName, CommentCallback callback) {
        return async_comment(orgId, feedId, content, toUid, toName, callback, 10000, true);
    }

    public boolean async_comment(long orgId, long feedId, String content, String toUid, String toName, CommentCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "comment", __packComment(orgId, feedId, content, toUid, toName), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packDeleteComment(long orgId, long feedId, long commentId) {
        PackData packData = new PackData();

        int size = 4;
        size += PackData.getSize(orgId);
        size += PackData.getSize(feedId);
        size += PackData.getSize(commentId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(feedId);
        packData.packByte((byte) 2);
        packData.packLong(commentId);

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

    public int deleteComment(long orgId, long feedId, long commentId) {
        return deleteComment(orgId, feedId, commentId, 10000, true);
    }

    public int deleteComment(long orgId, long feedId, long commentId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "deleteComment", __packDeleteComment(orgId, feedId, commentId), timeout, keepAlive);
        return __unpackDeleteComment(rsp);
    }

    public boolean async_deleteComment(long orgId, long feedId, long commentId, DeleteCommentCallback callback) {
        return async_deleteComment(orgId, feedId, commentId, callback, 10000, true);
    }

    public boolean async_deleteComment(long orgId, long feedId, long commentId, DeleteCommentCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "deleteComment", __packDeleteComment(orgId, feedId, commentId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packGetFeed(long orgId, long feedId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(feedId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(feedId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackGetFeed(ResponseNode rsp, Feed feed) {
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
            if (feed == null) {
                feed = new Feed();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            feed.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getFeed(long orgId, long feedId, Feed feed) {
        return getFeed(orgId, feedId, feed, 10000, true);
    }

    public int getFeed(long orgId, long feedId, Feed feed, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "getFeed", __packGetFeed(orgId, feedId), timeout, keepAlive);
        return __unpackGetFeed(rsp, feed);
    }

    public boolean async_getFeed(long orgId, long feedId, GetFeedCallback callback) {
        return async_getFeed(orgId, feedId, callback, 10000, true);
    }

    public boolean async_getFeed(long orgId, long feedId, GetFeedCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "getFeed", __packGetFeed(orgId, feedId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetMessages(long orgId) {
        PackData packData = new PackData();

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
    public static int __unpackGetMessages(ResponseNode rsp, ArrayList<CircleMessage> r) {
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
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    CircleMessage _e = new CircleMessage();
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

    public int getMessages(long orgId, ArrayList<CircleMessage> r) {
        return getMessages(orgId, r, 10000, true);
    }

    public int getMessages(long orgId, ArrayList<CircleMessage> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "getMessages", __packGetMessages(orgId), timeout, keepAlive);
        return __unpackGetMessages(rsp, r);
    }

    public boolean async_getMessages(long orgId, GetMessagesCallback callback) {
        return async_getMessages(orgId, callback, 10000, true);
    }

    public boolean async_getMessages(long orgId, GetMessagesCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "getMessages", __packGetMessages(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetGagUsers(long orgId) {
        PackData packData = new PackData();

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
    public static int __unpackGetGagUsers(ResponseNode rsp, ArrayList<WQGagUserInfo> r) {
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
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    WQGagUserInfo _e = new WQGagUserInfo();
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

    public int getGagUsers(long orgId, ArrayList<WQGagUserInfo> r) {
        return getGagUsers(orgId, r, 10000, true);
    }

    public int getGagUsers(long orgId, ArrayList<WQGagUserInfo> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "getGagUsers", __packGetGagUsers(orgId), timeout, keepAlive);
        return __unpackGetGagUsers(rsp, r);
    }

    public boolean async_getGagUsers(long orgId, GetGagUsersCallback callback) {
        return async_getGagUsers(orgId, callback, 10000, true);
    }

    public boolean async_getGagUsers(long orgId, GetGagUsersCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "getGagUsers", __packGetGagUsers(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packAddGagUser(long orgId, WQGagUserInfo user) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += user.size();
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        user.packData(packData);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackAddGagUser(ResponseNode rsp) {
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

    public int addGagUser(long orgId, WQGagUserInfo user) {
        return addGagUser(orgId, user, 10000, true);
    }

    public int addGagUser(long orgId, WQGagUserInfo user, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "addGagUser", __packAddGagUser(orgId, user), timeout, keepAlive);
        return __unpackAddGagUser(rsp);
    }

    public boolean async_addGagUser(long orgId, WQGagUserInfo user, AddGagUserCallback callback) {
        return async_addGagUser(orgId, user, callback, 10000, true);
    }

    public boolean async_addGagUser(long orgId, WQGagUserInfo user, AddGagUserCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "addGagUser", __packAddGagUser(orgId, user), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDelGagUser(long orgId, String uid) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(uid);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 3);
        packData.packString(uid);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDelGagUser(ResponseNode rsp) {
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

    public int delGagUser(long orgId, String uid) {
        return delGagUser(orgId, uid, 10000, true);
    }

    public int delGagUser(long orgId, String uid, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "delGagUser", __packDelGagUser(orgId, uid), timeout, keepAlive);
        return __unpackDelGagUser(rsp);
    }

    public boolean async_delGagUser(long orgId, String uid, DelGagUserCallback callback) {
        return async_delGagUser(orgId, uid, callback, 10000, true);
    }

    public boolean async_delGagUser(long orgId, String uid, DelGagUserCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "delGagUser", __packDelGagUser(orgId, uid), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetShield(long orgId) {
        PackData packData = new PackData();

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
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 2 out value(s).
     */
    public static int __unpackGetShield(ResponseNode rsp, ArrayList<FeedUser> users, ArrayList<ShieldDept> depts) {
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
                users.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    FeedUser _e = new FeedUser();
                    _e.unpackData(packData);
                    users.add(_e);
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
                depts.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    ShieldDept _e = new ShieldDept();
                    _e.unpackData(packData);
                    depts.add(_e);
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

    public int getShield(long orgId, ArrayList<FeedUser> users, ArrayList<ShieldDept> depts) {
        return getShield(orgId, users, depts, 10000, true);
    }

    public int getShield(long orgId, ArrayList<FeedUser> users, ArrayList<ShieldDept> depts, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "getShield", __packGetShield(orgId), timeout, keepAlive);
        return __unpackGetShield(rsp, users, depts);
    }

    public boolean async_getShield(long orgId, GetShieldCallback callback) {
        return async_getShield(orgId, callback, 10000, true);
    }

    public boolean async_getShield(long orgId, GetShieldCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "getShield", __packGetShield(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packSetShield(long orgId, ArrayList<FeedUser> users, ArrayList<ShieldDept> depts) {
        PackData packData = new PackData();

        int size = 4;
        size += PackData.getSize(orgId);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (users == null) {
            size += 1;
        } else {
            size += PackData.getSize(users.size());
            for (FeedUser _e : users) {
                size += _e.size();
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (depts == null) {
            size += 1;
        } else {
            size += PackData.getSize(depts.size());
            for (ShieldDept _e : depts) {
                size += _e.size();
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (users == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(users.size());
            for (FeedUser _e : users) {
                _e.packData(packData);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (depts == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(depts.size());
            for (ShieldDept _e : depts) {
                _e.packData(packData);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackSetShield(ResponseNode rsp) {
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

    public int setShield(long orgId, ArrayList<FeedUser> users, ArrayList<ShieldDept> depts) {
        return setShield(orgId, users, depts, 10000, true);
    }

    public int setShield(long orgId, ArrayList<FeedUser> users, ArrayList<ShieldDept> depts, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "setShield", __packSetShield(orgId, users, depts), timeout, keepAlive);
        return __unpackSetShield(rsp);
    }

    public boolean async_setShield(long orgId, ArrayList<FeedUser> users, ArrayList<ShieldDept> depts, SetShieldCallback callback) {
        return async_setShield(orgId, users, depts, callback, 10000, true);
    }

    public boolean async_setShield(long orgId, ArrayList<FeedUser> users, ArrayList<ShieldDept> depts, SetShieldCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "setShield", __packSetShield(orgId, users, depts), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetFilterWords(long orgId) {
        PackData packData = new PackData();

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
    public static int __unpackGetFilterWords(ResponseNode rsp, ArrayList<String> r) {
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
                r.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    r.add(packData.unpackString());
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

    public int getFilterWords(long orgId, ArrayList<String> r) {
        return getFilterWords(orgId, r, 10000, true);
    }

    public int getFilterWords(long orgId, ArrayList<String> r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "getFilterWords", __packGetFilterWords(orgId), timeout, keepAlive);
        return __unpackGetFilterWords(rsp, r);
    }

    public boolean async_getFilterWords(long orgId, GetFilterWordsCallback callback) {
        return async_getFilterWords(orgId, callback, 10000, true);
    }

    public boolean async_getFilterWords(long orgId, GetFilterWordsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "getFilterWords", __packGetFilterWords(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packAddFilterWord(long orgId, String word) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(word);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 3);
        packData.packString(word);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackAddFilterWord(ResponseNode rsp) {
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

    public int addFilterWord(long orgId, String word) {
        return addFilterWord(orgId, word, 10000, true);
    }

    public int addFilterWord(long orgId, String word, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "addFilterWord", __packAddFilterWord(orgId, word), timeout, keepAlive);
        return __unpackAddFilterWord(rsp);
    }

    public boolean async_addFilterWord(long orgId, String word, AddFilterWordCallback callback) {
        return async_addFilterWord(orgId, word, callback, 10000, true);
    }

    public boolean async_addFilterWord(long orgId, String word, AddFilterWordCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "addFilterWord", __packAddFilterWord(orgId, word), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDelFilterWord(long orgId, String word) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(word);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 3);
        packData.packString(word);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDelFilterWord(ResponseNode rsp) {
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

    public int delFilterWord(long orgId, String word) {
        return delFilterWord(orgId, word, 10000, true);
    }

    public int delFilterWord(long orgId, String word, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("WorkCircle", "delFilterWord", __packDelFilterWord(orgId, word), timeout, keepAlive);
        return __unpackDelFilterWord(rsp);
    }

    public boolean async_delFilterWord(long orgId, String word, DelFilterWordCallback callback) {
        return async_delFilterWord(orgId, word, callback, 10000, true);
    }

    public boolean async_delFilterWord(long orgId, String word, DelFilterWordCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("WorkCircle", "delFilterWord", __packDelFilterWord(orgId, word), callback, timeout, keepAlive);
    }

}
