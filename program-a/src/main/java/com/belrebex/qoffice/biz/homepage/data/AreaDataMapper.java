/*
 * Declares a MapStruct conversion from dictionary field DTOs to area items. INSTANCE loads the
 * AreaDataMapperImpl class, and target properties with no source are left unset without warnings.
 */
package com.belrebex.qoffice.biz.homepage.data;

import com.belrebex.protocol.sysdictionary.AreaItemData;
import com.belrebex.protocol.sysdictionary.BaasDictionaryFieldDTO;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

import java.util.ArrayList;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface AreaDataMapper {
    AreaDataMapper INSTANCE = Mappers.getMapper(AreaDataMapper.class);

    ArrayList<AreaItemData> ace2AreaItemDataList(ArrayList<BaasDictionaryFieldDTO> list);
}
