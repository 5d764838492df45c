/*
 * Holds one entry of a Pandora get reply and converts it to and from the packed wire form.
 * packData writes a field count of 6, followed by a type tag and value for each field in a fixed
 * order; size() predicts the bytes that needs, and unpackData reads the same order back, checking
 * each tag. names() lists the wire field names in that same order.
 */
package com.belrebex.protocol.pandora;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class Pandora implements PackStruct {
    protected int id_;              //活动插件Id
    protected String minVersion_;       //客户端的最小版本
    protected String maxVersion_;       //客户端的最大版本
    /**
     * Stored as an int despite the yes/no wording of its comment, and packed with tag 2 like id_.
     */
    protected int os_;              //是否是android系统
    protected String config_;
    protected String title_;

    /**********************字段名定义******************************/
    public static ArrayList<String> names() {
        // Order matches packData and unpackData; keep the three in step when fields change.
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("id");
        names.add("min_version");
        names.add("max_version");
        names.add("os");
        names.add("config");
        names.add("title");
        return names;
    }

    /**
     * 获取id
     * 其含义为：活动插件Id
     *
     * @return 返回id的值
     */
    public int getId() {
        return id_;
    }

    /**
     * 设置id
     * 其含义为：活动插件Id
     * * @param __id 需要设置的id的值
     */
    public void setId(int __id) {
        id_ = __id;
    }

    /**
     * 获取minVersion
     * 其含义为：客户端的最小版本
     *
     * @return 返回minVersion的值
     */
    public String getMinVersion() {
        return minVersion_;
    }

    /**
     * 设置minVersion
     * 其含义为：客户端的最小版本
     * * @param __minVersion 需要设置的minVersion的值
     */
    public void setMinVersion(String __minVersion) {
        minVersion_ = __minVersion;
    }

    /**
     * 获取maxVersion
     * 其含义为：客户端的最大版本
     *
     * @return 返回maxVersion的值
     */
    public String getMaxVersion() {
        return maxVersion_;
    }

    /**
     * 设置maxVersion
     * 其含义为：客户端的最大版本
     * * @param __maxVersion 需要设置的maxVersion的值
     */
    public void setMaxVersion(String __maxVersion) {
        maxVersion_ = __maxVersion;
    }

    /**
     * 获取os
     * 其含义为：是否是android系统
     *
     * @return 返回os的值
     */
    public int getOs() {
        return os_;
    }

    /**
     * 设置os
     * 其含义为：是否是android系统
     * * @param __os 需要设置的os的值
     */
    public void setOs(int __os) {
        os_ = __os;
    }

    /**
     * 获取config
     *
     * @return 返回config的值
     */
    public String getConfig() {
        return config_;
    }

    /**
     * 设置config
     * * @param __config 需要设置的config的值
     */
    public void setConfig(String __config) {
        config_ = __config;
    }

    /**
     * 获取title
     *
     * @return 返回title的值
     */
    public String getTitle() {
        return title_;
    }

    /**
     * 设置title
     * * @param __title 需要设置的title的值
     */
    public void setTitle(String __title) {
        title_ = __title;
    }

    /**********************打包函数********************************/
    public int size() {
        // 7 is the number of bytes written as single packByte calls in packData: the leading count
        // plus one tag per field. getSize adds each value's own length.
        int result = 7;
        result += PackData.getSize(id_);
        result += PackData.getSize(minVersion_);
        result += PackData.getSize(maxVersion_);
        result += PackData.getSize(os_);
        result += PackData.getSize(config_);
        result += PackData.getSize(title_);
        return result;
    }


    public void packData(PackData outputBuf) {
        // The first byte is the number of fields that follow, which unpackData compares against
        // six.
        outputBuf.packByte((byte) 6);
        outputBuf.packByte((byte) 2);//0x02,int32 类型id_
        outputBuf.packInt(id_);
        outputBuf.packByte((byte) 3);//0x03,String类型 minVersion_
        outputBuf.packString(minVersion_);
        outputBuf.packByte((byte) 3);//0x03,String类型 maxVersion_
        outputBuf.packString(maxVersion_);
        outputBuf.packByte((byte) 2);//0x02,int32 类型 os_
        outputBuf.packInt(os_);
        outputBuf.packByte((byte) 3);//0x03,String类型 config_
        outputBuf.packString(config_);
        outputBuf.packByte((byte) 3);//0x03,String类型 title_
        outputBuf.packString(title_);

    }

    /**
     * Reads the field count, then each field's tag and value in packData order. It throws a length
     * error for a count under 6 and a type error on any tag mismatch. Fields are assigned as they
     * are read, so a failure partway leaves this object partly updated.
     */
    public void unpackData(PackData inputBuf) throws PackException {

        int index, length;
        length = (int) inputBuf.unpackByte();

        // A count above 6 is accepted; the fields beyond the sixth are passed to the loop at the
        // end.
        if (length < 6) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        id_ = inputBuf.unpackInt();//0x02,int32 类型
        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        minVersion_ = inputBuf.unpackString();//0x03,String类型
        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        maxVersion_ = inputBuf.unpackString();//0x03,String类型

        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        os_ = inputBuf.unpackInt();//0x02,int32 类型

        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        config_ = inputBuf.unpackString();
        if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        title_ = inputBuf.unpackString();
        // Calls peekField once for each field the header announces beyond the six read above; for
        // example a count of 8 runs it twice, and a count of exactly 6 runs it not at all.
        index = 6;
        for (; index < length; index++) {
            inputBuf.peekField();
        }
    }

}
