/*
 * Holds a location record with its content object and an optional list of AdvDTO entries, and
 * moves it to and from PackData as a PackStruct. id, name, descr and the nested ContentDTO are
 * always written. status, preset, target and infos follow and are dropped from the tail while they
 * hold their defaults of 1, 1, 0 and null. size() predicts packData()'s output by the same
 * trimming rule. unpackData() reads in the same order and hands the nested content and each list
 * element to their own unpackData.
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class LocationDTO
    implements PackStruct
{

    protected long id_ = 0;   //id

    protected String name_; //名称

    protected String descr_; //描述

    /**
     * size() and packData() both call into it without a null check, so it must be non-null before
     * packing; unpackData recreates it if it is null.
     */
    protected ContentDTO content_ = new ContentDTO();    //内容对象

    protected int status_ = 1;   //状态

    protected int preset_ = 1;   //是否预置

    protected int target_ = 0;  //目标状态

    /**
     * Null by default, which is what lets the tail trimming drop infos and possibly status, preset
     * and target. An empty but non-null list forces all eight fields to be written.
     */
    protected ArrayList<AdvDTO> infos_;  //广告列表


    public LocationDTO()
    {
    }


    /**
     * id
     */
    public long getId()
    {
        return id_;
    }


    public void setId( long id )
    {
        id_ = id;
    }


    /**
     * 名称
     */
    public String getName()
    {
        return name_;
    }


    public void setName( String name )
    {
        name_ = name;
    }


    /**
     * 描述
     */
    public String getDescr()
    {
        return descr_;
    }


    public void setDescr( String descr )
    {
        descr_ = descr;
    }


    /**
     * 内容
     */
    public ContentDTO getContent()
    {
        return content_;
    }


    public void setContent( ContentDTO content )
    {
        content_ = content;
    }


    /**
     * 状态
     */
    public int getStatus()
    {
        return status_;
    }


    public void setStatus( int status )
    {
        status_ = status;
    }


    /**
     * 是否预置
     */
    public int getPreset()
    {
        return preset_;
    }


    public void setPreset( int preset )
    {
        preset_ = preset;
    }


    /**
     * 目标状态
     */
    public int getTarget()
    {
        return target_;
    }


    public void setTarget( int target )
    {
        target_ = target;
    }


    /**
     * 广告列表
     */
    public ArrayList<AdvDTO> getInfos()
    {
        return infos_;
    }


    public void setInfos( ArrayList<AdvDTO> infos )
    {
        infos_ = infos;
    }


    /**
     * Counts one byte for the field count, one type byte per written field and each value's size,
     * using content_.size() and each AdvDTO's size() for nested data. Example: infos null, target
     * 0 and preset 2 give 6 fields, so status and preset are counted and the method returns before
     * target.
     */
    public int size()
    {
        int filed_num = 8;

        // 末尾字段为默认值时不打包
        if (infos_ == null) {
            filed_num -= 1;
            if (target_ == 0) {
                filed_num -= 1;
                if (preset_ == 1) {
                    filed_num -= 1;
                    if (status_ == 1) {
                        filed_num -= 1;
                    }
                }
            }
        }

        // 字段数 1 字节 + 4 个必有字段的类型字节
        int byte_count = 1 + 4;

        byte_count += PackData.getSize( id_ );
        byte_count += PackData.getSize( name_ );
        byte_count += PackData.getSize( descr_ );
        byte_count += content_.size();
        if (filed_num == 4) {
            return byte_count;
        }

        byte_count += 1;
        byte_count += PackData.getSize( status_ );
        if (filed_num == 5) {
            return byte_count;
        }

        byte_count += 1;
        byte_count += PackData.getSize( preset_ );
        if (filed_num == 6) {
            return byte_count;
        }

        byte_count += 1;
        byte_count += PackData.getSize( target_ );
        if (filed_num == 7) {
            return byte_count;
        }

        // Two bytes cover the list tag and the element-type tag written before the list length.
        byte_count += 2;
        // A null list is counted as the single zero byte packData writes in its place.
        if (infos_ == null) {
            byte_count += 1;
            return byte_count;
        }

        // For a non-null list, the element count is sized as an int, then each AdvDTO's own size
        // is added.
        byte_count += PackData.getSize( infos_.size() );
        for (int i = 0; i < infos_.size(); i++)
        {
            byte_count += infos_.get( i ).size();
        }

        return byte_count;
    }


    /**
     * Writes the count byte, then a tag and a value for each field in the order unpackData reads
     * them; the count follows the same rule as size().
     */
    public void packData( PackData pdata )
    {
        byte filed_num = 8;

        if (infos_ == null) {
            filed_num -= 1;
            if (target_ == 0) {
                filed_num -= 1;
                if (preset_ == 1) {
                    filed_num -= 1;
                    if (status_ == 1) {
                        filed_num -= 1;
                    }
                }
            }
        }

        pdata.packByte( filed_num );

        pdata.packByte( ( byte ) 2 );
        pdata.packLong( id_ );

        pdata.packByte( ( byte ) 3 );
        pdata.packString( name_ );

        pdata.packByte( ( byte ) 3 );
        pdata.packString( descr_ );

        // Tag 6 precedes the nested struct, and the ContentDTO then writes its own count and
        // fields inline.
        pdata.packByte( ( byte ) 6 );
        content_.packData( pdata );
        if (filed_num == 4) {
            return;
        }

        pdata.packByte( ( byte ) 2 );
        pdata.packInt( status_ );
        if (filed_num == 5) {
            return;
        }

        pdata.packByte( ( byte ) 2 );
        pdata.packInt( preset_ );
        if (filed_num == 6) {
            return;
        }

        pdata.packByte( ( byte ) 2 );
        pdata.packInt( target_ );
        if (filed_num == 7) {
            return;
        }

        // List tag 4 is followed by the element tag, then the length as an int (or a single zero
        // byte when null), then each AdvDTO packed in order.
        pdata.packByte( ( byte ) 4 );
        // 元素类型
        pdata.packByte( ( byte ) 6 );
        if (infos_ == null) {
            pdata.packByte( ( byte ) 0 );
        }
        else {
            pdata.packInt( infos_.size() );
            for (int i = 0; i < infos_.size(); i++)
            {
                infos_.get( i ).packData( pdata );
            }
        }

    }


    /**
     * Rejects fewer than four fields with a length error. It reads id, name, descr and content,
     * checking each type tag, then reads whatever optional fields the sender included.
     */
    public void unpackData( PackData pdata ) throws PackException
    {
        byte byteCount = pdata.unpackByte();
        if (byteCount < 4)
        {
            throw new PackException( 3, "PACK_LENGTH_ERROR" );
        }

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }
        id_ = pdata.unpackLong();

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

        if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 6 ))
        {
            throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
        }

        // Recreated when setContent(null) left it null, so the nested unpack has an object to
        // fill.
        if (content_ == null) {
            content_ = new ContentDTO();
        }
        content_.unpackData( pdata );

        // Indices 4 to 7 map to status, preset, target and infos. Fields the sender omitted keep
        // their current values, and higher indices are passed to peekField.
        for (byte i = 4; i < byteCount; i++)
        {
            if (i == 4) {
                if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
                {
                    throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
                }
                status_ = pdata.unpackInt();
                continue;
            }

            if (i == 5) {
                if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
                {
                    throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
                }
                preset_ = pdata.unpackInt();
                continue;
            }

            if (i == 6) {
                if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 2 ))
                {
                    throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
                }
                target_ = pdata.unpackInt();
                continue;
            }

            if (i == 7) {
                if (!PackData.matchType( pdata.unpackFieldType().baseType_, ( byte ) 4 ))
                {
                    throw new PackException( 5, "PACK_TYPEMATCH_ERROR" );
                }

                // The int read here is the element count. Counts above 10*1024*1024 (10,485,760)
                // or below zero are rejected before any list is allocated, which bounds the
                // ArrayList capacity.
                int byte_count = pdata.unpackInt();
                if (( byte_count > 10 * 1024 * 1024 ) || ( byte_count < 0 ))
                {
                    throw new PackException( 3, "PACK_LENGTH_ERROR" );
                }

                // A zero count allocates nothing, so infos_ keeps whatever it held before,
                // possibly null.
                if (byte_count > 0) {
                    infos_ = new ArrayList<AdvDTO>( byte_count );
                }

                for (int ii = 0; ii < byte_count; ii++)
                {
                    // Each element is a fresh AdvDTO that reads its own count and fields from the
                    // stream.
                    AdvDTO elem_AdvDTO = new AdvDTO();
                    elem_AdvDTO.unpackData( pdata );
                    infos_.add( elem_AdvDTO );
                }

                continue;
            }

            pdata.peekField();
        }
    }

    /**
     * Field names in pack order, eight in all, matching the indices unpackData uses.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> fieldstring = new ArrayList<String>( 8 );

        fieldstring.add( "id" );
        fieldstring.add( "name" );
        fieldstring.add( "descr" );
        fieldstring.add( "content" );
        fieldstring.add( "status" );
        fieldstring.add( "preset" );
        fieldstring.add( "target" );
        fieldstring.add( "infos" );
        return fieldstring;
    }
}
