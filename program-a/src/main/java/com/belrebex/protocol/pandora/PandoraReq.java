/*
 * Holds the Pandora get request (the device OS code, app version, org id list and user id) with
 * the same packed layout rules as Pandora. packData writes a field count of 4 and then a tag and
 * value for each field; size() predicts those bytes so PandoraClient can allocate an exact buffer,
 * and unpackData reads them back in the same order. orgIds_ is the only field with its own null
 * case on the wire.
 */
package com.belrebex.protocol.pandora;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class PandoraReq implements PackStruct {
    /**
     * Stays 0 until set, which is neither of the two codes listed.
     */
    protected int os_ = 0;///1,android;2,ios
    protected String appVer_;///app程序版本
    protected ArrayList<Long> orgIds_;///登陆用户orgID列表
    protected String uid_;///登陆用户uid

    /**********************字段名定义******************************/
    public static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("os");
        names.add("appVer");
        names.add("orgIds");
        names.add("uid");
        return names;
    }

    /**
     * 获取os
     * 其含义为：1,android;2,ios
     *
     * @return 返回os的值
     */
    public int getOs() {
        return os_;
    }

    /**
     * 设置os
     * 其含义为：1,android;2,ios
     * * @param __os 需要设置的os的值
     */
    public void setOs(int __os) {
        os_ = __os;
    }

    /**
     * 获取appVer
     * 其含义为：app程序版本
     *
     * @return 返回appVer的值
     */
    public String getAppVer() {
        return appVer_;
    }

    /**
     * 设置appVer
     * 其含义为：app程序版本
     * * @param __appVer 需要设置的appVer的值
     */
    public void setAppVer(String __appVer) {
        appVer_ = __appVer;
    }

    /**
     * 获取orgIds
     * 其含义为：登陆用户orgID列表
     *
     * @return 返回orgIds的值
     */
    public ArrayList<Long> getOrgIds() {
        return orgIds_;
    }

    /**
     * 设置orgIds
     * 其含义为：登陆用户orgID列表
     * * @param __orgIds 需要设置的orgIds的值
     */
    public void setOrgIds(ArrayList<Long> __orgIds) {
        orgIds_ = __orgIds;
    }

    /**
     * 获取uid
     * 其含义为：登陆用户uid
     *
     * @return 返回uid的值
     */
    public String getUid() {
        return uid_;
    }

    /**
     * 设置uid
     * 其含义为：登陆用户uid
     * * @param __uid 需要设置的uid的值
     */
    public void setUid(String __uid) {
        uid_ = __uid;
    }

    /**********************打包函数********************************/
    public int size() {
        // 6 counts the single bytes packData writes: the leading 4, the tags for os_, appVer_ and
        // uid_, and the list tag plus element tag for orgIds_. A null orgIds_ adds 1 for the 0
        // byte written in its place; otherwise the count and each id are sized.
        int result = 6;
        result += PackData.getSize(os_);
        result += PackData.getSize(appVer_);
        if (orgIds_ == null) {
            result += 1;
        } else {
            result += PackData.getSize(orgIds_.size());
            for (int i = 0; i < orgIds_.size(); ++i) {
                result += PackData.getSize(orgIds_.get(i).longValue());
            }
        }
        result += PackData.getSize(uid_);
        return result;
    }


    public void packData(PackData outputBuf) {
        outputBuf.packByte((byte) 4);
        outputBuf.packByte((byte) 2);//0x02,int32 类型os_
        outputBuf.packInt(os_);
        outputBuf.packByte((byte) 3);//0x03,String类型 appVer_
        outputBuf.packString(appVer_);
        outputBuf.packByte((byte) 4);//0x04,List<Long>类型orgIds_
        outputBuf.packByte((byte) 2);
        // Null and non-null lists are written differently: a null list is one 0 byte, while a
        // non-null one, even if empty, is packInt of its size followed by the ids.
        if (orgIds_ == null) {
            outputBuf.packByte((byte) 0);
        } else {
            outputBuf.packInt(orgIds_.size());
            for (int i = 0; i < orgIds_.size(); ++i) {
                outputBuf.packLong(orgIds_.get(i).longValue());
            }
        }
        outputBuf.packByte((byte) 3);//0x03,String类型 uid_
        outputBuf.packString(uid_);
    }

    /**
     * Throws a length error for a field count under 4 or an id count outside 0 to 10485760, and a
     * type error on any tag mismatch. Fields are assigned as they are read, so a failure can leave
     * the object partly updated.
     */
    public void unpackData(PackData inputBuf) throws PackException {
        int index, length;
        length = (int) inputBuf.unpackByte();

        if (length < 4) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        os_ = inputBuf.unpackInt();//0x02,int32 类型
        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appVer_ = inputBuf.unpackString();//0x03,String类型
        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 4)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        int orgIds_length = inputBuf.unpackInt();
        if (orgIds_length > 10485760 || orgIds_length < 0) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // With a count of 0, no list is created and orgIds_ keeps whatever it held before, null
        // included.
        if (orgIds_length > 0) {
            orgIds_ = new ArrayList<Long>(orgIds_length);
        }
        for (int i = 0; i < orgIds_length; ++i) {
            Long orgIds_value = new Long(inputBuf.unpackLong());
            orgIds_.add(orgIds_value);
        }
        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = inputBuf.unpackString();//0x03,String类型
        // Fields announced beyond the four read above go through peekField once each; a count of 5
        // runs it once.
        index = 4;
        for (; index < length; index++) {
            inputBuf.peekField();
        }
    }

}
