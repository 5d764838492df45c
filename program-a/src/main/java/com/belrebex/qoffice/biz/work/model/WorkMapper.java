/*
 * Declares the MapStruct mapping from function details to app info entries; Mappers.getMapper
 * fills INSTANCE by loading the class named WorkMapperImpl.
 */
package com.belrebex.qoffice.biz.work.model;

import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

import java.util.List;

/**
 * IGNORE keeps MapStruct from reporting AppInfoVo properties that no source property maps to.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface WorkMapper {
    WorkMapper INSTANCE = Mappers.getMapper(WorkMapper.class);

    List<AppInfoVo> functionsToAppInfo(List<FunctionDetail> functions);
}
