/*
 * Declares the mapping from service-client responses to the app's data classes. MapStruct
 * generates the implementation and INSTANCE loads it. Target properties with no matching source
 * are left unset without a warning.
 */
package com.belrebex.qoffice.biz.code.data;

import com.belrebex.protocol.yima.CodeResponse;
import com.belrebex.protocol.yima.HealthCodeRes;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface OneCodeMapper {
    OneCodeMapper INSTANCE = Mappers.getMapper(OneCodeMapper.class);

    CodeRespData ace2CodeResponse(CodeResponse codeResponse);

    HealthCodeRespData ace2HealthCodeRespData(HealthCodeRes aceRespData);

}
