/*
 * Declares the MapStruct conversions between app center responses, view objects and database
 * entities. Target fields with no source are ignored rather than reported.
 */
package com.belrebex.qoffice.biz.function.model;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.protocol.baasappclient.BaasAppDetail;
import com.belrebex.protocol.baasappclient.BaasGroupApp;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

import java.util.List;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface FunctionMapper {
    /**
     * Mappers.getMapper finds the implementing class by its Impl suffix, FunctionMapperImpl, and
     * all callers share this one instance.
     */
    FunctionMapper INSTANCE = Mappers.getMapper(FunctionMapper.class);

    FunctionDetail dbToVo(FunctionEntity entity);

    SmallAppInfo dbToVo(SmallAppEntity entity);

    FunctionEntity voToDb(FunctionDetail detail, long orgId);

    FunctionDetail ace2Vo(BaasAppDetail appDetail);

    List<FunctionGroup> ace2GroupList(List<BaasGroupApp> groupApps);
}
