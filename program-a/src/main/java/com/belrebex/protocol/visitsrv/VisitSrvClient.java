package com.belrebex.protocol.visitsrv;

import com.belrebex.protocol.visitsrvstruct.VisitShortDetail;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.protocol.visitsrvstruct.VisitUserIdName;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitDetail;
import com.belrebex.protocol.visitsrvstruct.VisitEquInfo;
import com.belrebex.base.component.aace.packer.PackStruct;
import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "VisitSrv" service: an organization's visitor settings (receptionists,
 * purposes, approval, verification mode, access-control devices) and the check-in of a visit by its
 * verification code.
 */
public class VisitSrvClient extends AaceCaller {
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile VisitSrvClient uniqInstance = null;

    /**
     * Lazily creates the one shared client; the second check under the lock stops two racing
     * threads from each building one.
     */
    public static VisitSrvClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }

            uniqInstance = new VisitSrvClient();
        } finally {
            uniqLock_.unlock();
        }

        return uniqInstance;
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetVisitConf(long orgId) {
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
    public static int __unpackGetVisitConf(ResponseNode rsp, VisitConf conf) {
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
            if (conf == null) {
                conf = new VisitConf();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            conf.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int getVisitConf(long orgId, VisitConf conf) {
        return getVisitConf(orgId, conf, 10000, true);
    }

    public int getVisitConf(long orgId, VisitConf conf, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "getVisitConf", __packGetVisitConf(orgId), timeout, keepAlive);
        return __unpackGetVisitConf(rsp, conf);
    }

    public boolean async_getVisitConf(long orgId, GetVisitConfCallback callback) {
        return async_getVisitConf(orgId, callback, 10000, true);
    }

    public boolean async_getVisitConf(long orgId, GetVisitConfCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "getVisitConf", __packGetVisitConf(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packCheckInVisitVerificationCode(long orgId, String code) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(code);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 3);
        packData.packString(code);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackCheckInVisitVerificationCode(ResponseNode rsp, VisitFullInfo info) {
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
            if (info == null) {
                info = new VisitFullInfo();
            }
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            info.unpackData(packData);
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int checkInVisitVerificationCode(long orgId, String code, VisitFullInfo info) {
        return checkInVisitVerificationCode(orgId, code, info, 10000, true);
    }

    public int checkInVisitVerificationCode(long orgId, String code, VisitFullInfo info, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "checkInVisitVerificationCode", __packCheckInVisitVerificationCode(orgId, code), timeout, keepAlive);
        return __unpackCheckInVisitVerificationCode(rsp, info);
    }

    public boolean async_checkInVisitVerificationCode(long orgId, String code, CheckInVisitVerificationCodeCallback callback) {
        return async_checkInVisitVerificationCode(orgId, code, callback, 10000, true);
    }

    public boolean async_checkInVisitVerificationCode(long orgId, String code, CheckInVisitVerificationCodeCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "checkInVisitVerificationCode", __packCheckInVisitVerificationCode(orgId, code), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (3), then a type tag and the value for each one.
     */
    public static byte[] __packCheckFace(long orgId, long detailId, boolean pass) {
        PackData packData = new PackData();

        int size = 4;
        size += PackData.getSize(orgId);
        size += PackData.getSize(detailId);
        size += 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 3);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(detailId);
        packData.packByte((byte) 1);
        packData.packBool(pass);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackCheckFace(ResponseNode rsp) {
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

    public int checkFace(long orgId, long detailId, boolean pass) {
        return checkFace(orgId, detailId, pass, 10000, true);
    }

    public int checkFace(long orgId, long detailId, boolean pass, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "checkFace", __packCheckFace(orgId, detailId, pass), timeout, keepAlive);
        return __unpackCheckFace(rsp);
    }

    public boolean async_checkFace(long orgId, long detailId, boolean pass, CheckFaceCallback callback) {
        return async_checkFace(orgId, detailId, pass, callback, 10000, true);
    }

    public boolean async_checkFace(long orgId, long detailId, boolean pass, CheckFaceCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "checkFace", __packCheckFace(orgId, detailId, pass), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packSetNeedApprove(long orgId, boolean needApprove) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += 1;
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 1);
        packData.packBool(needApprove);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackSetNeedApprove(ResponseNode rsp) {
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

    public int setNeedApprove(long orgId, boolean needApprove) {
        return setNeedApprove(orgId, needApprove, 10000, true);
    }

    public int setNeedApprove(long orgId, boolean needApprove, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "setNeedApprove", __packSetNeedApprove(orgId, needApprove), timeout, keepAlive);
        return __unpackSetNeedApprove(rsp);
    }

    public boolean async_setNeedApprove(long orgId, boolean needApprove, SetNeedApproveCallback callback) {
        return async_setNeedApprove(orgId, needApprove, callback, 10000, true);
    }

    public boolean async_setNeedApprove(long orgId, boolean needApprove, SetNeedApproveCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "setNeedApprove", __packSetNeedApprove(orgId, needApprove), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packSetVisitNeedVerifyMode(long orgId, int verifyMode) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(verifyMode);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packInt(verifyMode);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackSetVisitNeedVerifyMode(ResponseNode rsp) {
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

    public int setVisitNeedVerifyMode(long orgId, int verifyMode) {
        return setVisitNeedVerifyMode(orgId, verifyMode, 10000, true);
    }

    public int setVisitNeedVerifyMode(long orgId, int verifyMode, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "setVisitNeedVerifyMode", __packSetVisitNeedVerifyMode(orgId, verifyMode), timeout, keepAlive);
        return __unpackSetVisitNeedVerifyMode(rsp);
    }

    public boolean async_setVisitNeedVerifyMode(long orgId, int verifyMode, SetVisitNeedVerifyModeCallback callback) {
        return async_setVisitNeedVerifyMode(orgId, verifyMode, callback, 10000, true);
    }

    public boolean async_setVisitNeedVerifyMode(long orgId, int verifyMode, SetVisitNeedVerifyModeCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "setVisitNeedVerifyMode", __packSetVisitNeedVerifyMode(orgId, verifyMode), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packSetVisitReceptionist(long orgId, ArrayList<VisitUserIdName> receptionists) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (receptionists == null) {
            size += 1;
        } else {
            size += PackData.getSize(receptionists.size());
            for (VisitUserIdName _e : receptionists) {
                size += _e.size();
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (receptionists == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(receptionists.size());
            for (VisitUserIdName _e : receptionists) {
                _e.packData(packData);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackSetVisitReceptionist(ResponseNode rsp) {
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

    public int setVisitReceptionist(long orgId, ArrayList<VisitUserIdName> receptionists) {
        return setVisitReceptionist(orgId, receptionists, 10000, true);
    }

    public int setVisitReceptionist(long orgId, ArrayList<VisitUserIdName> receptionists, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "setVisitReceptionist", __packSetVisitReceptionist(orgId, receptionists), timeout, keepAlive);
        return __unpackSetVisitReceptionist(rsp);
    }

    public boolean async_setVisitReceptionist(long orgId, ArrayList<VisitUserIdName> receptionists, SetVisitReceptionistCallback callback) {
        return async_setVisitReceptionist(orgId, receptionists, callback, 10000, true);
    }

    public boolean async_setVisitReceptionist(long orgId, ArrayList<VisitUserIdName> receptionists, SetVisitReceptionistCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "setVisitReceptionist", __packSetVisitReceptionist(orgId, receptionists), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (1), then a type tag and the value for each one.
     */
    public static byte[] __packGetVisitPurposeList(long orgId) {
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
    public static int __unpackGetVisitPurposeList(ResponseNode rsp, ArrayList<VisitPurpose> purposes) {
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
                purposes.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    VisitPurpose _e = new VisitPurpose();
                    _e.unpackData(packData);
                    purposes.add(_e);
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

    public int getVisitPurposeList(long orgId, ArrayList<VisitPurpose> purposes) {
        return getVisitPurposeList(orgId, purposes, 10000, true);
    }

    public int getVisitPurposeList(long orgId, ArrayList<VisitPurpose> purposes, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "getVisitPurposeList", __packGetVisitPurposeList(orgId), timeout, keepAlive);
        return __unpackGetVisitPurposeList(rsp, purposes);
    }

    public boolean async_getVisitPurposeList(long orgId, GetVisitPurposeListCallback callback) {
        return async_getVisitPurposeList(orgId, callback, 10000, true);
    }

    public boolean async_getVisitPurposeList(long orgId, GetVisitPurposeListCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "getVisitPurposeList", __packGetVisitPurposeList(orgId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packAddVisitPurpose(long orgId, String purpose) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(purpose);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 3);
        packData.packString(purpose);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value(s).
     */
    public static int __unpackAddVisitPurpose(ResponseNode rsp, MutableLong purposeId) {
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
            purposeId.set(packData.unpackLong());
        } catch (PackException e) {
            if (ret != 0) {
                return ret;
            }

            return -90006;
        }

        return ret;
    }

    public int addVisitPurpose(long orgId, String purpose, MutableLong purposeId) {
        return addVisitPurpose(orgId, purpose, purposeId, 10000, true);
    }

    public int addVisitPurpose(long orgId, String purpose, MutableLong purposeId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "addVisitPurpose", __packAddVisitPurpose(orgId, purpose), timeout, keepAlive);
        return __unpackAddVisitPurpose(rsp, purposeId);
    }

    public boolean async_addVisitPurpose(long orgId, String purpose, AddVisitPurposeCallback callback) {
        return async_addVisitPurpose(orgId, purpose, callback, 10000, true);
    }

    public boolean async_addVisitPurpose(long orgId, String purpose, AddVisitPurposeCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "addVisitPurpose", __packAddVisitPurpose(orgId, purpose), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packDelVisitPurpose(long orgId, long purposeId) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        size += PackData.getSize(purposeId);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(purposeId);

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackDelVisitPurpose(ResponseNode rsp) {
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

    public int delVisitPurpose(long orgId, long purposeId) {
        return delVisitPurpose(orgId, purposeId, 10000, true);
    }

    public int delVisitPurpose(long orgId, long purposeId, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "delVisitPurpose", __packDelVisitPurpose(orgId, purposeId), timeout, keepAlive);
        return __unpackDelVisitPurpose(rsp);
    }

    public boolean async_delVisitPurpose(long orgId, long purposeId, DelVisitPurposeCallback callback) {
        return async_delVisitPurpose(orgId, purposeId, callback, 10000, true);
    }

    public boolean async_delVisitPurpose(long orgId, long purposeId, DelVisitPurposeCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "delVisitPurpose", __packDelVisitPurpose(orgId, purposeId), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (2), then a type tag and the value for each one.
     */
    public static byte[] __packSetVisitAddressList(long orgId, ArrayList<String> addresses) {
        PackData packData = new PackData();

        int size = 3;
        size += PackData.getSize(orgId);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        size += 1;
        if (addresses == null) {
            size += 1;
        } else {
            size += PackData.getSize(addresses.size());
            for (String _e : addresses) {
                size += PackData.getSize(_e);
            }
        }
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (addresses == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(addresses.size());
            for (String _e : addresses) {
                packData.packString(_e);
            }
        }

        return data;
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 0 out value(s).
     */
    public static int __unpackSetVisitAddressList(ResponseNode rsp) {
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

    public int setVisitAddressList(long orgId, ArrayList<String> addresses) {
        return setVisitAddressList(orgId, addresses, 10000, true);
    }

    public int setVisitAddressList(long orgId, ArrayList<String> addresses, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "setVisitAddressList", __packSetVisitAddressList(orgId, addresses), timeout, keepAlive);
        return __unpackSetVisitAddressList(rsp);
    }

    public boolean async_setVisitAddressList(long orgId, ArrayList<String> addresses, SetVisitAddressListCallback callback) {
        return async_setVisitAddressList(orgId, addresses, callback, 10000, true);
    }

    public boolean async_setVisitAddressList(long orgId, ArrayList<String> addresses, SetVisitAddressListCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "setVisitAddressList", __packSetVisitAddressList(orgId, addresses), callback, timeout, keepAlive);
    }

    /**
     * Arguments: a field count (4), then a type tag and the value for each one.
     */
    public static byte[] __packGetVisitRecords(long orgId, int type, long lastId, int count) {
        PackData packData = new PackData();

        int size = 5;
        size += PackData.getSize(orgId);
        size += PackData.getSize(type);
        size += PackData.getSize(lastId);
        size += PackData.getSize(count);
        byte[] data = new byte[size];
        packData.resetOutBuff(data);

        packData.packByte((byte) 4);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packInt(type);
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
    public static int __unpackGetVisitRecords(ResponseNode rsp, ArrayList<VisitShortDetail> records) {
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
                records.ensureCapacity(_size);
                for (int _i = 0; _i < _size; ++_i) {
                    VisitShortDetail _e = new VisitShortDetail();
                    _e.unpackData(packData);
                    records.add(_e);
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

    public int getVisitRecords(long orgId, int type, long lastId, int count, ArrayList<VisitShortDetail> records) {
        return getVisitRecords(orgId, type, lastId, count, records, 10000, true);
    }

    public int getVisitRecords(long orgId, int type, long lastId, int count, ArrayList<VisitShortDetail> records, int timeout, boolean keepAlive) {
        ResponseNode rsp = invoke("VisitSrv", "getVisitRecords", __packGetVisitRecords(orgId, type, lastId, count), timeout, keepAlive);
        return __unpackGetVisitRecords(rsp, records);
    }

    public boolean async_getVisitRecords(long orgId, int type, long lastId, int count, GetVisitRecordsCallback callback) {
        return async_getVisitRecords(orgId, type, lastId, count, callback, 10000, true);
    }

    public boolean async_getVisitRecords(long orgId, int type, long lastId, int count, GetVisitRecordsCallback callback, int timeout, boolean keepAlive) {
        return asyncCall("VisitSrv", "getVisitRecords", __packGetVisitRecords(orgId, type, lastId, count), callback, timeout, keepAlive);
    }

    /**
     * Returns the transport code when it is nonzero, otherwise the service's own code read from
     * the reply; -90006 when the reply cannot be read. The reply's struct holds 1 out value, a struct.
     */
    public static int __unpackStruct(ResponseNode rsp, PackStruct out) {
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
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            out.unpackData(packData);
        } catch (PackException e) {
            return ret != 0 ? ret : -90006;
        }
        return ret;
    }

    /**
     * Arguments: a field count (2), the organisation and the visit.
     */
    public static byte[] __packAddVisit(long orgId, VisitDetail visit) {
        PackData packData = new PackData();
        byte[] data = new byte[3 + PackData.getSize(orgId) + visit.size()];
        packData.resetOutBuff(data);
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        visit.packData(packData);
        return data;
    }

    /** Books a visit; info gets its id and the code the visitor shows at the front desk. */
    public int addVisit(long orgId, VisitDetail visit, VisitFullInfo info) {
        return __unpackStruct(invoke("VisitSrv", "addVisit", __packAddVisit(orgId, visit), 10000, true), info);
    }

    /**
     * Arguments: a field count (2), the organisation and the visit's id.
     */
    public static byte[] __packGetVisitDetail(long orgId, long did) {
        PackData packData = new PackData();
        byte[] data = new byte[3 + PackData.getSize(orgId) + PackData.getSize(did)];
        packData.resetOutBuff(data);
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 2);
        packData.packLong(did);
        return data;
    }

    public int getVisitDetail(long orgId, long did, VisitDetail detail) {
        return __unpackStruct(invoke("VisitSrv", "getVisitDetail", __packGetVisitDetail(orgId, did), 10000, true), detail);
    }

    /**
     * Arguments: a field count (2), the organisation and the device (its name and serial number).
     */
    public static byte[] __packAddVisitEquInfo(long orgId, VisitEquInfo equInfo) {
        PackData packData = new PackData();
        byte[] data = new byte[3 + PackData.getSize(orgId) + equInfo.size()];
        packData.resetOutBuff(data);
        packData.packByte((byte) 2);
        packData.packByte((byte) 2);
        packData.packLong(orgId);
        packData.packByte((byte) 6);
        equInfo.packData(packData);
        return data;
    }

    /** Joins an access-control device to the organisation; joined gets the device as the server holds it. */
    public int addVisitEquInfo(long orgId, VisitEquInfo equInfo, VisitEquInfo joined) {
        return __unpackStruct(invoke("VisitSrv", "addVisitEquInfo", __packAddVisitEquInfo(orgId, equInfo), 10000, true), joined);
    }
}
