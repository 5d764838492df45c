/*
 * Declares the mapping from portal protocol objects to view objects for MapStruct, with unmapped
 * target properties left unreported. INSTANCE is obtained from Mappers.getMapper, which loads
 * PortalMapperImpl by the interface name plus "Impl".
 */
package com.belrebex.qoffice.biz.homepage.data;

import com.belrebex.protocol.portal.AppMenu;
import com.belrebex.protocol.portal.AppPortal;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

import java.util.List;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface PortalMapper {
    PortalMapper INSTANCE = Mappers.getMapper(PortalMapper.class);

    AppPortalVo ace2AppPortalVo(AppPortal appPortal);

    List<AppMenuVo> ace2AppMenuVoList(List<AppMenu> appMenus);
}
