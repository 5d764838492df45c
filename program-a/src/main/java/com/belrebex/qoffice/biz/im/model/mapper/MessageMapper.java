package com.belrebex.qoffice.biz.im.model.mapper;

import com.belrebex.base.core.db.entity.DealMessage;
import com.belrebex.qoffice.biz.im.model.DealMessageVo;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

import java.util.List;

/**
 * Maps the stored "pending" messages to the view objects of the pending-message screen.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface MessageMapper {
    MessageMapper INSTANCE = Mappers.getMapper(MessageMapper.class);

    DealMessageVo dealDbToVo(DealMessage dealMessage);

    List<DealMessageVo> dealDbListToVo(List<DealMessage> dealMessages);
}
