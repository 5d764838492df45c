/*
 * Calls a remote portal service by encoding arguments into byte arrays and decoding binary replies
 * into site, portal, menu, group and string results. Each operation has a static encoder and a
 * static decoder, plus instance methods that send through the inherited invoke or asyncCall under
 * the service name "AppPortalService" and the operation's own method name. Every request starts
 * with a field count and puts a type tag before each argument, and every reply starts with a
 * service code, a result count and a type tag. Results go into caller-supplied objects or lists,
 * and the int return is the status. The only shared state is the lazily built singleton and its
 * lock; each encode and decode uses its own PackData.
 */
package com.belrebex.protocol.portal;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "AppPortalService". Each call has a static __pack method that builds
 * the request bytes and a static __unpack method that decodes the reply. Synchronous and
 * asynchronous wrappers share these methods, so they must keep the same wire layout.
 */
public class AppPortalServiceClient extends AaceCaller {
    /**
     * Guards only the creation of the shared instance. Reads that find the instance already set
     * never take this lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Holds the one client handed out by get(). It stays null until the first call to get(), and
     * no shown code sets it back to null.
     */
    private static volatile AppPortalServiceClient uniqInstance = null;

    /**
     * Lazily creates one shared instance. The unlocked null check is the fast path; the second
     * check under the lock stops two racing threads from each building a client. The field is
     * volatile, so the unlocked read sees either null or a fully built client.
     */
    public static AppPortalServiceClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            // This is the only assignment, and it runs while the lock is held, so at most one
            // client is built even if many threads call get() at once.
            uniqInstance = new AppPortalServiceClient();
        } finally {
            uniqLock_.unlock();
        }

        // This reads the field after unlocking. That is still correct, because the field was set
        // either by this thread or by the thread that held the lock before it.
        return uniqInstance;
    }

    /**
     * Layout is a field count (1), then a type tag and the value for each argument. The buffer is
     * sized exactly: one count byte, one tag byte and the packed long, so adding a field means
     * adding to the size expression too.
     */
    public static byte[] __packGetSiteInfo(long orgId) {
        // Each call makes its own PackData, so concurrent callers encoding requests never share a
        // buffer or a write position.
        PackData packData = new PackData();

        // 2 covers the field-count byte and the single type-tag byte; a different argument list
        // needs a different constant.
        byte[] data = new byte[2 + PackData.getSize(orgId)];
        // The PackData writes straight into data, so the array returned below is the filled
        // request and needs no copy.
        packData.resetOutBuff(data);

        // The first byte is the argument count, which is 1 here because getSiteInfo takes only
        // orgId.
        packData.packByte((byte) 1);
        // Tag 2 comes before every numeric argument in this class, whether the value is then
        // packed as an int or a long.
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        // Example: the array length is 2 + PackData.getSize(orgId), which is the count byte, the
        // tag byte, and however many bytes the long takes.
        return data;
    }

    /**
     * Returns the transport retcode if it is nonzero, otherwise the service's own code read from
     * the reply. -90006 means the reply body could not be decoded. When r is null a local object
     * is filled and thrown away, so callers must pass a non-null r to receive the data.
     */
    public static int __unpackGetSiteInfo(ResponseNode rsp, AppSite r) {
        // The transport code is checked first. When it is nonzero, the reply body is never read
        // and r is left untouched.
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        // Decoding reads from the start of the reply bytes, in this order: a service int, a result
        // count byte, a type tag, then the value.
        packData.resetInBuff(rsp.getRspdata());

        try {
            // The reply starts with the service return code. If even that cannot be read, the body
            // is treated as malformed.
            ret = packData.unpackInt();
        } catch (PackException e) {
            // At this point ret has no service code yet, so the decode error code is the only
            // result.
            return -90006;
        }

        try {
            // The next byte is the count of result fields; zero means no result value follows.
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }

            // Tag 6 is the structured-object type that AppSite is unpacked from; any other tag is
            // rejected before decoding.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw (new PackException(5, "PACK_TYPEMATCH_ERROR"));
            }

            if (r == null) {
                r = new AppSite();
            }

            // The site decodes its own fields, starting just after the tag byte.
            r.unpackData(packData);
        } catch (PackException e) {
            // If the service already reported an error, its code wins over the decode failure,
            // since an error reply may carry no usable body.
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        // Success can still mean a nonzero code. Example: transport 0, service int 5, count 1, tag
        // 6 and a valid object give a return of 5 with r filled. Callers must check the return
        // value and not assume that a filled r means success.
        return ret;
    }

    /**
     * r is the output object, and the int result follows the rules of __unpackGetSiteInfo.
     */
    public int getSiteInfo(long orgId, AppSite r) {
        // The defaults used by every short overload are a 10000 timeout and keepAlive true.
        return getSiteInfo(orgId, r, 10000, true);
    }

    public int getSiteInfo(long orgId, AppSite r, int timeout, boolean keepAlive) {
        // The request bytes are built before invoke is called, and the reply it returns is decoded
        // by the matching static method.
        ResponseNode rsp = invoke("AppPortalService", "getSiteInfo", __packGetSiteInfo(orgId), timeout, keepAlive);
        // Whatever __unpackGetSiteInfo returns is passed through unchanged, so transport and
        // service codes reach the caller in one value.
        return __unpackGetSiteInfo(rsp, r);
    }

    public boolean async_getSiteInfo(long orgId, GetSiteInfoCallback callback) {
        return async_getSiteInfo(orgId, callback, 10000, true);
    }

    public boolean async_getSiteInfo(long orgId, GetSiteInfoCallback callback, int timeout, boolean keepAlive) {
        // The request is encoded with the same __pack method as the synchronous path. The reply is
        // not decoded here, and the boolean comes straight from asyncCall.
        return asyncCall("AppPortalService", "getSiteInfo", __packGetSiteInfo(orgId), callback, timeout, keepAlive);
    }

    /**
     * Two arguments, so the leading count is 2 and the size adds 3 bytes: the count byte plus one
     * tag per argument.
     */
    public static byte[] __packMenuRecordsByGroupId(long orgId, long userId) {
        PackData packData = new PackData();

        // Example: 3 + getSize(orgId) + getSize(userId) counts one count byte and two tag bytes
        // before the two packed longs.
        byte[] data = new byte[3 + PackData.getSize(orgId) + PackData.getSize(userId)];
        packData.resetOutBuff(data);

        // Count 2: orgId goes first, then userId. Swapping them would send the values in the wrong
        // parameter order.
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(userId);

        return data;
    }

    /**
     * Decoded items are appended to r without clearing it first. If decoding fails partway, the
     * items already added stay in r. r must not be null.
     */
    public static int __unpackMenuRecordsByGroupId(ResponseNode rsp, java.util.ArrayList<AppMenu> r) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // As in the single-object decoders, failing to read the leading service int makes the
            // whole body count as malformed.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }

            // Tag 4 marks a list; its element count comes next.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw (new PackException(5, "PACK_TYPEMATCH_ERROR"));
            }

            // The element count is read as an int directly after the list tag.
            int size = packData.unpackInt();
            // Rejects negative counts and anything above 10*1024*1024 (10485760) before
            // ensureCapacity, so a corrupt count cannot force a huge allocation.
            if (size > 10 * 1024 * 1024 || size < 0) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }

            // A count of 0 passes the check, adds nothing and returns ret, so the caller sees an
            // unchanged list with a success code.
            r.ensureCapacity(size);

            for (int i = 0; i < size; ++i) {
                AppMenu data = new AppMenu();

                // Each element decodes its own fields in sequence from the shared read position.
                // One malformed element throws PackException and stops the loop.
                data.unpackData(packData);

                r.add(data);
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int menuRecordsByGroupId(long orgId, long userId, java.util.ArrayList<AppMenu> r) {
        return menuRecordsByGroupId(orgId, userId, r, 10000, true);
    }

    public int menuRecordsByGroupId(long orgId, long userId, java.util.ArrayList<AppMenu> r, int timeout, boolean keepAlive) {
        // The list passed as r is handed straight to the decoder, so any entries it already held
        // stay in front of the new ones.
        ResponseNode rsp = invoke("AppPortalService", "menuRecordsByGroupId", __packMenuRecordsByGroupId(orgId, userId), timeout, keepAlive);
        return __unpackMenuRecordsByGroupId(rsp, r);
    }

    public boolean async_menuRecordsByGroupId(long orgId, long userId, MenuRecordsByGroupIdCallback callback) {
        return async_menuRecordsByGroupId(orgId, userId, callback, 10000, true);
    }

    public boolean async_menuRecordsByGroupId(long orgId, long userId, MenuRecordsByGroupIdCallback callback, int timeout, boolean keepAlive) {
        // The arguments are encoded in the same order as the synchronous overload. Only the
        // transport call differs.
        return asyncCall("AppPortalService", "menuRecordsByGroupId", __packMenuRecordsByGroupId(orgId, userId), callback, timeout, keepAlive);
    }

    /**
     * Same byte layout as __packMenuRecordsByGroupId: count 2, then tag 2 and a long for orgId,
     * then tag 2 and a long for id.
     */
    public static byte[] __packPortalRecordById(long orgId, long id) {
        PackData packData = new PackData();

        byte[] data = new byte[3 + PackData.getSize(orgId) + PackData.getSize(id)];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(id);

        return data;
    }

    /**
     * Follows the same decode steps as __unpackGetSiteInfo, but the tag-6 object is read into an
     * AppPortal.
     */
    public static int __unpackPortalRecordById(ResponseNode rsp, AppPortal r) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // The service code is kept in ret so the catch block below can prefer it over the
            // decode error.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }

            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw (new PackException(5, "PACK_TYPEMATCH_ERROR"));
            }

            if (r == null) {
                r = new AppPortal();
            }

            // Only reached when the count is at least 1 and the tag matches 6. Otherwise the catch
            // returns ret or -90006.
            r.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * r receives the decoded portal and should be non-null, since a null r leaves the caller with
     * no data.
     */
    public int portalRecordById(long orgId, long id, AppPortal r) {
        return portalRecordById(orgId, id, r, 10000, true);
    }

    public int portalRecordById(long orgId, long id, AppPortal r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("AppPortalService", "portalRecordById", __packPortalRecordById(orgId, id), timeout, keepAlive);
        return __unpackPortalRecordById(rsp, r);
    }

    public boolean async_portalRecordById(long orgId, long id, PortalRecordByIdCallback callback) {
        return async_portalRecordById(orgId, id, callback, 10000, true);
    }

    public boolean async_portalRecordById(long orgId, long id, PortalRecordByIdCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("AppPortalService", "portalRecordById", __packPortalRecordById(orgId, id), callback, timeout, keepAlive);
    }

    /**
     * The request body is a single object argument: count 1, tag 6, then the object's own
     * encoding. The buffer size trusts r.size() to match exactly what r.packData writes.
     */
    public static byte[] __packGetContentById(AppRequest r) {
        PackData packData = new PackData();

        // Example: if r.size() returns 20, the array is 22 bytes. A null r throws
        // NullPointerException here, before anything is packed.
        byte[] data = new byte[2 + r.size()];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 6);
        // The object writes its own encoding after the tag byte, and it must fill exactly the
        // r.size() bytes reserved above.
        r.packData(packData);

        return data;
    }

    /**
     * Tag 3 is the string type. The decoded string is stored in the caller's MutableString, which
     * must not be null.
     */
    public static int __unpackGetContentById(ResponseNode rsp, MutableString r) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // Reads the service code, which becomes the return value if the string also decodes.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }

            // Any tag other than 3 is rejected, so a list or object reply fails with a type-match
            // error and not a garbled string.
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
                throw (new PackException(5, "PACK_TYPEMATCH_ERROR"));
            }

            // The decoded string replaces whatever result held before. If decoding throws earlier,
            // result keeps its old value.
            r.set(packData.unpackString());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    /**
     * Here r is the request object being sent, and result is where the reply string is stored.
     */
    public int getContentById(AppRequest r, MutableString result) {
        return getContentById(r, result, 10000, true);
    }

    public int getContentById(AppRequest r, MutableString result, int timeout, boolean keepAlive) {
        // The AppRequest is encoded through __packGetContentById, so its size() and packData must
        // agree for the request to be well formed.
        ResponseNode rsp = invoke("AppPortalService", "getContentById", __packGetContentById(r), timeout, keepAlive);
        return __unpackGetContentById(rsp, result);
    }

    public boolean async_getContentById(AppRequest r, GetContentByIdCallback callback) {
        return async_getContentById(r, callback, 10000, true);
    }

    public boolean async_getContentById(AppRequest r, GetContentByIdCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("AppPortalService", "getContentById", __packGetContentById(r), callback, timeout, keepAlive);
    }

    /**
     * Same two-long layout as the other two-argument requests, with orgId first and portalId
     * second.
     */
    public static byte[] __packMiddleMenus(long orgId, long portalId) {
        PackData packData = new PackData();

        byte[] data = new byte[3 + PackData.getSize(orgId) + PackData.getSize(portalId)];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(portalId);

        return data;
    }

    /**
     * Decodes the same list layout as __unpackMenuRecordsByGroupId: service int, count, tag 4, an
     * element count capped at 10485760, then AppMenu entries appended to r.
     */
    public static int __unpackMiddleMenus(ResponseNode rsp, java.util.ArrayList<AppMenu> r) {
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

            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw (new PackException(5, "PACK_TYPEMATCH_ERROR"));
            }

            // The same size check runs before ensureCapacity, so a negative or oversized count
            // fails without changing r.
            int size = packData.unpackInt();
            if (size > 10 * 1024 * 1024 || size < 0) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }

            r.ensureCapacity(size);

            for (int i = 0; i < size; ++i) {
                AppMenu data = new AppMenu();

                data.unpackData(packData);

                r.add(data);
            }
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int middleMenus(long orgId, long portalId, java.util.ArrayList<AppMenu> r) {
        return middleMenus(orgId, portalId, r, 10000, true);
    }

    public int middleMenus(long orgId, long portalId, java.util.ArrayList<AppMenu> r, int timeout, boolean keepAlive) {
        // The method name sent is "middleMenus". The reply is decoded as a list of AppMenu entries
        // into r.
        ResponseNode rsp = invoke("AppPortalService", "middleMenus", __packMiddleMenus(orgId, portalId), timeout, keepAlive);
        return __unpackMiddleMenus(rsp, r);
    }

    public boolean async_middleMenus(long orgId, long portalId, MiddleMenusCallback callback) {
        return async_middleMenus(orgId, portalId, callback, 10000, true);
    }

    public boolean async_middleMenus(long orgId, long portalId, MiddleMenusCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("AppPortalService", "middleMenus", __packMiddleMenus(orgId, portalId), callback, timeout, keepAlive);
    }

    /**
     * Single-argument layout like __packGetSiteInfo: count 1, tag 2, then deptId packed as a long.
     */
    public static byte[] __packGetMiddleSiteInfo(long deptId) {
        PackData packData = new PackData();

        // Example: 2 + getSize(deptId) is one count byte, one tag byte and the packed long.
        byte[] data = new byte[2 + PackData.getSize(deptId)];
        packData.resetOutBuff(data);

        packData.packByte((byte) 1);
        packData.packByte((byte) 2);
        packData.packLong(deptId);

        return data;
    }

    /**
     * Same steps as __unpackGetSiteInfo. The result is an AppSite read from a tag-6 object.
     */
    public static int __unpackGetMiddleSiteInfo(ResponseNode rsp, AppSite r) {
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

            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw (new PackException(5, "PACK_TYPEMATCH_ERROR"));
            }

            if (r == null) {
                r = new AppSite();
            }

            r.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getMiddleSiteInfo(long deptId, AppSite r) {
        return getMiddleSiteInfo(deptId, r, 10000, true);
    }

    public int getMiddleSiteInfo(long deptId, AppSite r, int timeout, boolean keepAlive) {
        // The request carries deptId, and the reply fills r through __unpackGetMiddleSiteInfo.
        ResponseNode rsp = invoke("AppPortalService", "getMiddleSiteInfo", __packGetMiddleSiteInfo(deptId), timeout, keepAlive);
        return __unpackGetMiddleSiteInfo(rsp, r);
    }

    public boolean async_getMiddleSiteInfo(long deptId, GetMiddleSiteInfoCallback callback) {
        return async_getMiddleSiteInfo(deptId, callback, 10000, true);
    }

    public boolean async_getMiddleSiteInfo(long deptId, GetMiddleSiteInfoCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("AppPortalService", "getMiddleSiteInfo", __packGetMiddleSiteInfo(deptId), callback, timeout, keepAlive);
    }

    /**
     * orgType is packed as an int and orgId as a long. Each still takes its own tag byte, and the
     * value order must match the server's parameter order.
     */
    public static byte[] __packGetMiddleMenuConfig(int orgType, long orgId) {
        PackData packData = new PackData();

        // getSize is resolved by each argument's static type, so orgType is sized as an int and
        // orgId as a long.
        byte[] data = new byte[3 + PackData.getSize(orgType) + PackData.getSize(orgId)];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        // packInt is used for orgType. Changing the parameter to long would also change the packed
        // width and the size term above.
        packData.packInt(orgType);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Decodes the reply as a single AppSite object, with the same return-code rules as
     * __unpackGetSiteInfo.
     */
    public static int __unpackGetMiddleMenuConfig(ResponseNode rsp, AppSite r) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // Reading the service int first keeps the code available if the AppSite body fails to
            // decode.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }

            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw (new PackException(5, "PACK_TYPEMATCH_ERROR"));
            }

            if (r == null) {
                r = new AppSite();
            }

            r.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getMiddleMenuConfig(int orgType, long orgId, AppSite r) {
        return getMiddleMenuConfig(orgType, orgId, r, 10000, true);
    }

    public int getMiddleMenuConfig(int orgType, long orgId, AppSite r, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("AppPortalService", "getMiddleMenuConfig", __packGetMiddleMenuConfig(orgType, orgId), timeout, keepAlive);
        // The return is the transport code, the service code, or -90006, chosen in that order of
        // checks.
        return __unpackGetMiddleMenuConfig(rsp, r);
    }

    public boolean async_getMiddleMenuConfig(int orgType, long orgId, GetMiddleMenuConfigCallback callback) {
        return async_getMiddleMenuConfig(orgType, orgId, callback, 10000, true);
    }

    public boolean async_getMiddleMenuConfig(int orgType, long orgId, GetMiddleMenuConfigCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("AppPortalService", "getMiddleMenuConfig", __packGetMiddleMenuConfig(orgType, orgId), callback, timeout, keepAlive);
    }

    /**
     * Produces the same bytes as __packGetMiddleMenuConfig for the same arguments. Only the method
     * name sent with it differs.
     */
    public static byte[] __packGetMenuConfig(int orgType, long orgId) {
        PackData packData = new PackData();

        byte[] data = new byte[3 + PackData.getSize(orgType) + PackData.getSize(orgId)];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packInt(orgType);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Same decoding as __unpackGetMiddleMenuConfig: one tag-6 object read into an AppSite.
     */
    public static int __unpackGetMenuConfig(ResponseNode rsp, AppSite r) {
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

            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw (new PackException(5, "PACK_TYPEMATCH_ERROR"));
            }

            if (r == null) {
                r = new AppSite();
            }

            // The fields are read into the caller's AppSite. When r is null, the decoded object is
            // built locally and not returned.
            r.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getMenuConfig(int orgType, long orgId, AppSite r) {
        return getMenuConfig(orgType, orgId, r, 10000, true);
    }

    public int getMenuConfig(int orgType, long orgId, AppSite r, int timeout, boolean keepAlive) {
        // The method name "getMenuConfig" is what separates this call from getMiddleMenuConfig on
        // the wire.
        ResponseNode rsp = invoke("AppPortalService", "getMenuConfig", __packGetMenuConfig(orgType, orgId), timeout, keepAlive);
        return __unpackGetMenuConfig(rsp, r);
    }

    public boolean async_getMenuConfig(int orgType, long orgId, GetMenuConfigCallback callback) {
        return async_getMenuConfig(orgType, orgId, callback, 10000, true);
    }

    public boolean async_getMenuConfig(int orgType, long orgId, GetMenuConfigCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("AppPortalService", "getMenuConfig", __packGetMenuConfig(orgType, orgId), callback, timeout, keepAlive);
    }

    /**
     * Same int-then-long layout as the menu-config requests: count 2, tag 2 with an int, tag 2
     * with a long.
     */
    public static byte[] __packGetGroups(int orgType, long orgId) {
        PackData packData = new PackData();

        byte[] data = new byte[3 + PackData.getSize(orgType) + PackData.getSize(orgId)];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packInt(orgType);
        packData.packByte((byte) 2);
        packData.packLong(orgId);

        return data;
    }

    /**
     * Same list-decoding rules as the menu lists: capped count, results appended to r, and items
     * partly filled in before a failure are left in place.
     */
    public static int __unpackGetGroups(ResponseNode rsp, java.util.ArrayList<AppGroup> r) {
        int ret = rsp.getRetcode();
        if (ret != 0) {
            return ret;
        }

        PackData packData = new PackData();
        packData.resetInBuff(rsp.getRspdata());

        try {
            // A reply too short to hold the service int gives -90006 before the list is touched.
            ret = packData.unpackInt();
        } catch (PackException e) {
            return -90006;
        }

        try {
            if (packData.unpackByte() < 1) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }

            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw (new PackException(5, "PACK_TYPEMATCH_ERROR"));
            }

            // Example: a count of 3 adds three AppGroup entries, while a count of -1 or 10485761
            // throws before any entry is added.
            int size = packData.unpackInt();
            if (size > 10 * 1024 * 1024 || size < 0) {
                throw (new PackException(3, "PACK_LENGTH_ERROR"));
            }

            r.ensureCapacity(size);

            for (int i = 0; i < size; ++i) {
                // A fresh AppGroup is made for each element, so the list never holds the same
                // object twice.
                AppGroup data = new AppGroup();

                data.unpackData(packData);

                r.add(data);
            }
        } catch (PackException e) {
            // When the service already reported a nonzero code, that code is returned, even though
            // r may hold the groups decoded before the failure.
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getGroups(int orgType, long orgId, java.util.ArrayList<AppGroup> r) {
        return getGroups(orgType, orgId, r, 10000, true);
    }

    public int getGroups(int orgType, long orgId, java.util.ArrayList<AppGroup> r, int timeout, boolean keepAlive) {
        // The method name sent is "getGroups". The reply is appended to r through
        // __unpackGetGroups.
        ResponseNode rsp = invoke("AppPortalService", "getGroups", __packGetGroups(orgType, orgId), timeout, keepAlive);
        return __unpackGetGroups(rsp, r);
    }

    public boolean async_getGroups(int orgType, long orgId, GetGroupsCallback callback) {
        return async_getGroups(orgType, orgId, callback, 10000, true);
    }

    public boolean async_getGroups(int orgType, long orgId, GetGroupsCallback callback, int timeout, boolean keepAlive) {
        // Only the request is built and sent here. The reply is not decoded in this method.
        return asyncCall("AppPortalService", "getGroups", __packGetGroups(orgType, orgId), callback, timeout, keepAlive);
    }


}
