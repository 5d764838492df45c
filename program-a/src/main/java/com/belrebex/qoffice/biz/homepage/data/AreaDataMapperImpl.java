/*
 * Converts a list of dictionary field DTOs into area items, one per element and in the same order,
 * copying only the parent id, name and dicCoding.
 */
package com.belrebex.qoffice.biz.homepage.data;

import com.belrebex.protocol.sysdictionary.AreaItemData;
import com.belrebex.protocol.sysdictionary.BaasDictionaryFieldDTO;

import java.util.ArrayList;

public class AreaDataMapperImpl implements AreaDataMapper {

    @Override
    public ArrayList<AreaItemData> ace2AreaItemDataList(ArrayList<BaasDictionaryFieldDTO> list) {
        if ( list == null ) {
            // A null list yields null rather than an empty list.
            return null;
        }

        // Presized to the input length. A null element still adds a null entry, so the sizes
        // always match.
        ArrayList<AreaItemData> arrayList = new ArrayList<AreaItemData>( list.size() );
        for ( BaasDictionaryFieldDTO baasDictionaryFieldDTO : list ) {
            arrayList.add( baasDictionaryFieldDTOToAreaItemData( baasDictionaryFieldDTO ) );
        }

        return arrayList;
    }

    protected AreaItemData baasDictionaryFieldDTOToAreaItemData(BaasDictionaryFieldDTO baasDictionaryFieldDTO) {
        if ( baasDictionaryFieldDTO == null ) {
            return null;
        }

        AreaItemData areaItemData = new AreaItemData();

        areaItemData.setParentId( baasDictionaryFieldDTO.getParentId() );
        areaItemData.setName( baasDictionaryFieldDTO.getName() );
        areaItemData.setDicCoding( baasDictionaryFieldDTO.getDicCoding() );

        return areaItemData;
    }
}
