/*
 * Carries a list query's filters and paging, and converts it to and from the PackData wire form as
 * a PackStruct. size() predicts the bytes packData() will write, so both must trim trailing fields
 * by the same rule. unpackData() reads fields back in the same fixed order and checks each field's
 * type tag before reading its value. The nine filter fields are always written, while pageIndex
 * and pageSize are dropped from the end when they hold their defaults. names() gives the field
 * names in that wire order.
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class ListParam
    implements PackStruct
{

    protected String name_; //根据名字进行查询

    protected String descr_;//描述

    protected int preset_ = 1; //是否预置

    protected int source_ = 0;  //信息来源

    protected long locId_ = 0;  //位置id

    protected long orgId_ = 0;  //机构id

    protected String mobileRegion_;  //根据手机区域过滤

    protected String orgRegion_;   //根据机构区域过滤

    protected String statusList_;   //状态过滤

    /**
     * The defaults 1 and 10 for pageIndex and pageSize are the values packing treats as omittable.
     * A reader that gets fewer fields keeps whatever its own object already holds, which for a new
     * ListParam is these same defaults.
     */
    protected int pageIndex_ = 1;

    protected int pageSize_ = 10;

    public ListParam()
    {
    }

    public String getName()
    {
        return name_;
    }

    public void setName( String name )
    {
        name_ = name;
    }

    public String getDescr()
    {
        return descr_;
    }

    public void setDescr( String descr )
    {
        descr_ = descr;
    }

    public int getPreset()
    {
        return preset_;
    }

    public void setPreset( int preset )
    {
        preset_ = preset;
    }

    public int getSource()
    {
        return source_;
    }

    public void setSource( int source )
    {
        source_ = source;
    }

    public long getLocId()
    {
        return locId_;
    }

    public void setLocId( long locId )
    {
        locId_ = locId;
    }

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId( long orgId )
    {
        orgId_ = orgId;
    }

    public String getMobileRegion()
    {
        return mobileRegion_;
    }

    public void setMobileRegion( String mobileRegion )
    {
        mobileRegion_ = mobileRegion;
    }

    public String getOrgRegion()
    {
        return orgRegion_;
    }

    public void setOrgRegion( String orgRegion )
    {
        orgRegion_ = orgRegion;
    }

    public String getStatusList()
    {
        return statusList_;
    }

    public void setStatusList( String statusList )
    {
        statusList_ = statusList;
    }

    public int getPageIndex()
    {
        return pageIndex_;
    }

    public void setPageIndex( int pageIndex )
    {
        pageIndex_ = pageIndex;
    }

    public int getPageSize()
    {
        return pageSize_;
    }

    public void setPageSize( int pageSize )
    {
        pageSize_ = pageSize;
    }

    /**
     * Returns the byte length packData will write: one count byte, one type byte per written
     * field, plus each value's PackData.getSize. Example: pageSize 10 and pageIndex 3 give 10
     * fields, so pageIndex's type byte and value are counted and the method returns before
     * pageSize.
     */
    public int size()
    {
        int filed_num = 2 + 9;

        // 末尾字段为默认值时不打包
        if (pageSize_ == 10) {
            filed_num -= 1;
            // pageIndex can only be dropped once pageSize is dropped, because only trailing fields
            // are omitted; pageSize 20 with pageIndex 1 still sends both.
            if (pageIndex_ == 1) {
                filed_num -= 1;
            }
        }

        // 字段数 1 字节 + 9 个必有字段的类型字节
        int byte_count = 1 + 9;

        byte_count += PackData.getSize( name_ );
        byte_count += PackData.getSize( descr_ );
        byte_count += PackData.getSize( preset_ );
        byte_count += PackData.getSize( source_ );
        byte_count += PackData.getSize( locId_ );
        byte_count += PackData.getSize( orgId_ );
        byte_count += PackData.getSize( mobileRegion_ );
        byte_count += PackData.getSize( orgRegion_ );
        byte_count += PackData.getSize( statusList_ );
        if (filed_num == 9) {
            return byte_count;
        }

        // Each optional field adds its own type byte on top of its value size, matching the tag
        // packData writes before it.
        byte_count += 1;
        byte_count += PackData.getSize( pageIndex_ );
        if (filed_num == 10) {
            return byte_count;
        }

        byte_count += 1;
        byte_count += PackData.getSize( pageSize_ );

        return byte_count;
    }


    /**
     * Writes the field count, then a type tag and a value per field, in the fixed order unpackData
     * expects. The count is derived by the same rule as size(), so the two stay in step.
     */
    public void packData( PackData pdata )
    {
        byte filed_num = 2 + 9;

        if (pageSize_ == 10) {
            filed_num -= 1;
            if (pageIndex_ == 1) {
                filed_num -= 1;
            }
        }

        // The count goes first as a single byte; the largest value, 11, fits a signed byte.
        pdata.packByte( filed_num );

        // Tag 3 precedes each string field and tag 2 each int or long field; unpackData checks for
        // the same tags.
        pdata.packByte( ( byte ) 3 );
        pdata.packString( name_ );

        pdata.packByte( ( byte ) 3 );
        pdata.packString( descr_ );

        pdata.packByte( ( byte ) 2 );
        pdata.packInt( preset_ );

        pdata.packByte( ( byte ) 2 );
        pdata.packInt( source_ );

        pdata.packByte( ( byte ) 2 );
        pdata.packLong( locId_ );

        pdata.packByte( ( byte ) 2 );
        pdata.packLong( orgId_ );

        pdata.packByte( ( byte ) 3 );
        pdata.packString( mobileRegion_ );

        pdata.packByte( ( byte ) 3 );
        pdata.packString( orgRegion_ );

        pdata.packByte( ( byte ) 3 );
        pdata.packString( statusList_ );
        // With 9 fields both paging values sit at their defaults, so neither is written.
        if (filed_num == 9) {
            return;
        }

        pdata.packByte( ( byte ) 2 );
        pdata.packInt( pageIndex_ );
        if (filed_num == 10) {
            return;
        }

        pdata.packByte( ( byte ) 2 );
        pdata.packInt( pageSize_ );
    }


    /**
     * Reads the count byte, then the nine mandatory fields in order. It throws a length error if
     * fewer than nine fields were sent and a type-mismatch error when a field's tag differs from
     * the expected one.
     */
    public void unpackData( PackData pdata ) throws PackException
    {
        byte byteCount = pdata.unpackByte();
        if (byteCount < 9)
        {
            throw new PackException( 3, "PACK_LENGTH_ERROR" );
        }

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 3 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        name_ = pdata.unpackString();

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 3 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        descr_ = pdata.unpackString();

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        preset_ = pdata.unpackInt();

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        source_ = pdata.unpackInt();

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        locId_ = pdata.unpackLong();

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        orgId_ = pdata.unpackLong();

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 3 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        mobileRegion_ = pdata.unpackString();

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 3 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        orgRegion_ = pdata.unpackString();

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 3 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        statusList_ = pdata.unpackString();

        // Index 9 is pageIndex and 10 is pageSize. Fields the sender left out keep their current
        // values, and any index beyond 10 is handed to peekField rather than stored in a member.
        for (byte i = 9; i < byteCount; i++)
        {
            if (i == 9) {
                if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
                {
                    throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
                }
                pageIndex_ = pdata.unpackInt();
                continue;
            }

            if (i == 10) {
                if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
                {
                    throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
                }
                pageSize_ = pdata.unpackInt();
                continue;
            }

            pdata.peekField();
        }
    }

    /**
     * Field names in the same order they are packed, one per field, 11 in all.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> fieldstring = new ArrayList<String>( 11 );

        fieldstring.add( "name" );
        fieldstring.add( "descr" );
        fieldstring.add( "preset" );
        fieldstring.add( "source" );
        fieldstring.add( "locId" );
        fieldstring.add( "orgId" );
        fieldstring.add( "mobileRegion" );
        fieldstring.add( "orgRegion" );
        fieldstring.add( "statusList" );
        fieldstring.add( "pageIndex" );
        fieldstring.add( "pageSize" );
        return fieldstring;
    }
}
