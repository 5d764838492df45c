/*
 * Converts advert DTOs from the server into database entities through MapStruct. Mappers.getMapper
 * loads the CustomAdvMapperImpl subclass, which copies each field and uses the aceToStr overloads
 * to store Cover and Period as JSON text.
 */
package com.belrebex.qoffice.biz.advert.data.model.mapper;

import com.belrebex.base.core.db.generator.CustomAdvEntity;
import com.belrebex.component.util.Jsons;
import com.belrebex.protocol.advertise.AdvDTO;
import com.belrebex.protocol.advertise.Cover;
import com.belrebex.protocol.advertise.Period;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * Target fields with no matching source are ignored rather than reported.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class CustomAdvMapper {

    public static CustomAdvMapper INSTANCE = Mappers.getMapper(CustomAdvMapper.class);





    /**
     * Returns null for null input. Otherwise each entity is tagged with orgId, which the DTO does
     * not carry, and list order follows the input.
     */
    public List<CustomAdvEntity> acesToDbs(List<AdvDTO> acezis, long orgId){
        if(acezis==null){
            return null;
        }
        List<CustomAdvEntity> list = new ArrayList<>(acezis.size());
        for (AdvDTO aches:acezis){
            CustomAdvEntity dbs = aceToDb(aches);
            dbs.setOrgId(orgId);
            list.add(dbs);
        }
        return list;
    }

    @Mappings({
    })
    public abstract CustomAdvEntity aceToDb(AdvDTO acezi);



    /**
     * Cover and Period are serialized to JSON so the entity can keep these nested objects as
     * strings.
     */
    public String aceToStr(Cover cover){
        return Jsons.toJson(cover);
    }
    public String aceToStr(Period period){
        return Jsons.toJson(period);
    }

}
