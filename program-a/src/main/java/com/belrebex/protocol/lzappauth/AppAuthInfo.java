/*
 * Holds one app authorization record and converts it to and from the PackData wire format.
 * packData writes a field count, then each field behind a one-byte type tag; size returns the byte
 * total of that same layout, so the two must choose the same count and change together. unpackData
 * reads the layout back and checks every tag with matchType. It also calls peekField for each
 * field past the seventh, so a record that declares more fields still parses. names lists the
 * fields in packed order.
 */
package com.belrebex.protocol.lzappauth;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class AppAuthInfo implements PackStruct
{
    protected int appId_;   
    protected String appName_;
    protected long createTime_;
    protected ArrayList<String> fields_;
    protected int status_;
    protected long id_;
    protected long invalidTime_;

    public AppAuthInfo()
    {
        // These defaults decide the packed length: status 1, id 0 and invalidTime 0 count as
        // unset, so a fresh record packs only its first four fields.
        status_ = 1;
        id_ = 0;
        invalidTime_ = 0;
    }
    
    /**
     * Builds a new list on each call, in the order the fields are packed.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> ret = new ArrayList<String>(7);
        ret.add("appId");
        ret.add("appName");
        ret.add("createTime");
        ret.add("fields");
        ret.add("status");
        ret.add("id");
        ret.add("invalidTime");
        return ret;
    }
    
    public int getAppId()
    {
        return appId_;
    }
    
    public void setAppId(int val)
    {
        appId_ = val;
    }
             
    public String getAppName()
    {
        return appName_;
    }
    
    public void setAppName(String val)
    {
        appName_ = val;
    }
             
    public long getCreateTime()
    {
        return createTime_;
    }
    
    public void setCreateTime(long val)
    {
        createTime_ = val;
    }
             
    public ArrayList<String> getFields()
    {
        return fields_;
    }
    
    public void setFields(ArrayList<String> val)
    {
        fields_ = val;
    }
             
    public int getStatus()
    {
        return status_;
    }
    
    public void setStatus(int val)
    {
        status_ = val;
    }
             
    public long getId()
    {
        return id_;
    }
    
    public void setId(long val)
    {
        id_ = val;
    }
             
    public long getInvalidTime()
    {
        return invalidTime_;
    }
    
    public void setInvalidTime(long val)
    {
        invalidTime_ = val;
    }
             
    /**
     * Counts the bytes packData would write for the current values; the count chosen below must
     * mirror the one in packData.
     */
    public int size()
    {
        // trailing optional fields are left out while they hold their defaults
        byte len = 6;
        // The count is set by the last optional field that is not at its default, and every field
        // before it is still packed; e.g. status 1, id 9, invalidTime 0 gives 6, so status 1 is
        // written anyway. The initial 6 is always replaced.
        if (invalidTime_ != 0)
        {
            len = 7;
        }
        else if (id_ != 0)
        {
            len = 6;
        }
        else if (status_ != 1)
        {
            len = 5;
        }
        else
        {
            len = 4;
        }
        int sz = 0;
        // One byte for the count, then one for appId's tag.
        sz += 1;
        sz += 1;
        sz += PackData.getSize(appId_);
        sz += 1;
        sz += PackData.getSize(appName_);
        sz += 1;
        sz += PackData.getSize(createTime_);
        // The list carries two tag bytes: the list tag and its element tag.
        sz += 2;
        // A null list costs one byte, matching the single zero byte packData writes.
        if (fields_ == null)
        {
            ++sz;
        }
        else
        {
            sz += PackData.getSize(fields_.size());
            for (int i = 0; i < fields_.size(); ++i)
            {
                sz += PackData.getSize(fields_.get(i));
            }
        }
        
        // The optional fields nest, so only a prefix of status, id and invalidTime is counted: len
        // 5 adds status only, len 7 adds all three.
        if (len != 4)
        {
            ++sz;
            sz += PackData.getSize(status_);
            if (len != 5)
            {
                ++sz;
                sz += PackData.getSize(id_);
                if (len != 6)
                {
                    ++sz;
                    sz += PackData.getSize(invalidTime_);
                }
            }
        }
        
        return sz;
    }
    
    /**
     * Writes the count byte and then the tagged fields in names() order; unpackData reads by
     * position, not by name.
     */
    public void packData(PackData packData)
    {
        // trailing optional fields are left out while they hold their defaults
        byte len = 6;
        if (invalidTime_ != 0)
        {
            len = 7;
        }
        else if (id_ != 0)
        {
            len = 6;
        }
        else if (status_ != 1)
        {
            len = 5;
        }
        else
        {
            len = 4;
        }
        // The count tells unpackData how many fields follow, so it must agree with the nested
        // blocks below.
        packData.packByte(len);
        packData.packByte((byte) 2);
        packData.packInt(appId_);
        packData.packByte((byte) 3);
        packData.packString(appName_);
        packData.packByte((byte) 2);
        packData.packLong(createTime_);
        // List header: tag 4, then element tag 3, then the element count and the strings.
        packData.packByte((byte) 4);
        packData.packByte((byte) 3);
        if (fields_ == null)
        {
            // Null is written as one zero byte where the count would go.
            packData.packByte((byte)0);
        }
        else
        {
            packData.packInt(fields_.size());
            for (int i = 0; i < fields_.size(); ++i)
            {
                packData.packString(fields_.get(i));
            }
        }
        
        if (len != 4)
        {
            packData.packByte((byte) 2);
            packData.packInt(status_);
            if (len != 5)
            {
                packData.packByte((byte) 2);
                packData.packLong(id_);
                if (len != 6)
                {
                    packData.packByte((byte) 2);
                    packData.packLong(invalidTime_);
                }
            }
        }
        
    }
    
    /**
     * Reads fields in packed order into this object, throwing PackException code 3 for a bad
     * length and code 5 when a field's tag does not match.
     */
    public void unpackData(PackData packData) throws PackException
    {
        byte len = packData.unpackByte();
        // Fewer than four fields means a required field is absent.
        if (len < 4) throw new PackException(3, "PACK_LENGTH_ERROR");
        do
        {
            boolean tmp = PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2);
            if (true != tmp) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }while(false);
        
        appId_ = packData.unpackInt();
        do
        {
            boolean tmp = PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3);
            if (true != tmp) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }while(false);
        
        appName_ = packData.unpackString();
        do
        {
            boolean tmp = PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2);
            if (true != tmp) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }while(false);
        
        createTime_ = packData.unpackLong();
        do
        {
            boolean tmp = PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4);
            if (true != tmp) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }while(false);
        
        do
        {
            // A count above 10485760 or below 0 is refused before any list is allocated.
            int size = packData.unpackInt();
            if (size > 10485760 || size < 0) throw new PackException(3, "PACK_LENGTH_ERROR");
            // With a count of zero no list is created, so fields_ keeps whatever it held before
            // this call (null on a fresh object).
            if (size > 0)
            {
                fields_ = new ArrayList<String>(size);
            }        
            for (int i = 0; i < size; ++i)
            {
                String vec;
                vec = packData.unpackString();
                fields_.add(vec);
            }        
        }while(false);
        
        // flag stays true unless all seven known fields were read; it then forces len to 7 so the
        // skip loop does not run.
        boolean flag = true;
        // Absent optional fields keep their current values rather than being reset; e.g. len 5
        // reads status but leaves id_ and invalidTime_ as they were.
        if(len >= 5)
        {
            do
            {
                boolean tmp = PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2);
                if (true != tmp) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }while(false);
            
            status_ = packData.unpackInt();
            flag = true;
            if(len >= 6)
            {
                do
                {
                    boolean tmp = PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2);
                    if (true != tmp) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }while(false);
                
                id_ = packData.unpackLong();
                flag = true;
                if(len >= 7)
                {
                    do
                    {
                        boolean tmp = PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2);
                        if (true != tmp) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    }while(false);
                    
                    invalidTime_ = packData.unpackLong();
                    flag = false;
                    
                }
                
            }
            
        }
        
        if(flag)
            len = 7;
        
        // Calls peekField once per field past the seventh, e.g. len 9 gives two calls.
        for(byte i=7;i<len;++i)
        {
            packData.peekField();
        }
        
    }
    
}
