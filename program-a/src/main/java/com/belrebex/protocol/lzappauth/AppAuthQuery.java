/*
 * Carries an app name and a status as a two-field PackData record: packData writes a count byte of
 * 2 followed by each tagged field, size reports that byte total, and unpackData reads the fields
 * back with tag checks.
 */
package com.belrebex.protocol.lzappauth;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class AppAuthQuery implements PackStruct
{
    protected String appName_;
    protected int status_;

    
    public static ArrayList<String> names()
    {
        ArrayList<String> ret = new ArrayList<String>(2);
        ret.add("appName");
        ret.add("status");
        return ret;
    }
    
    public String getAppName()
    {
        return appName_;
    }
    
    public void setAppName(String val)
    {
        appName_ = val;
    }
             
    public int getStatus()
    {
        return status_;
    }
    
    public void setStatus(int val)
    {
        status_ = val;
    }
             
    /**
     * One byte for the count, one tag byte per field, plus each value's packed size.
     */
    public int size()
    {
        int sz = 0;
        sz += 1;
        sz += 1;
        sz += PackData.getSize(appName_);
        sz += 1;
        sz += PackData.getSize(status_);
        return sz;
    }
    
    public void packData(PackData packData)
    {
        byte len = 2;
        packData.packByte(len);
        packData.packByte((byte) 3);
        packData.packString(appName_);
        packData.packByte((byte) 2);
        packData.packInt(status_);
    }
    
    public void unpackData(PackData packData) throws PackException
    {
        byte len = packData.unpackByte();
        // Both fields are required; fewer than two throws code 3, while extra fields are accepted.
        if (len < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
        do
        {
            // A tag that does not match throws code 5 before the value is read.
            boolean tmp = PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3);
            if (true != tmp) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }while(false);
        
        appName_ = packData.unpackString();
        do
        {
            boolean tmp = PackData.matchType(packData.unpackFieldType().baseType_, (byte) 2);
            if (true != tmp) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }while(false);
        
        status_ = packData.unpackInt();
        // Calls peekField for each field beyond the two it knows, e.g. a count of 4 gives two
        // calls.
        for(byte i=2;i<len;++i)
        {
            packData.peekField();
        }
        
    }
    
}
