/*
 * Declares MapStruct conversions from a contact UserVo to a MemberVo and from a stored
 * WorkbenchEntity to a WorkbenchDetailVo. It also adds a hand-written list helper on top of the
 * single-item method.
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * With IGNORE, target fields that have no source of the same name are left unset silently instead
 * of being reported.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class WorkbenchMapper {

    /**
     * MapStruct's getMapper loads the class named after this one plus "Impl", so this resolves to
     * WorkbenchMapperImpl.
     */
    public static WorkbenchMapper INSTANCE = Mappers.getMapper(WorkbenchMapper.class);

    public abstract MemberVo userVoToMemberVo(UserVo userVo);

    public abstract WorkbenchDetailVo dbToVo(WorkbenchEntity entity);

    /**
     * Null in, empty list out.
     */
    public List<MemberVo> userVotoMemberVos(List<UserVo> userVos) {
        // A fresh list is returned every time. Null entries map to null elements, because
        // userVoToMemberVo returns null for null, so [a, null] becomes [MemberVo(a), null].
        List<MemberVo> list = new ArrayList<>();
        if (userVos != null) {
            for (UserVo userVo : userVos) {
                list.add(userVoToMemberVo(userVo));
            }
        }
        return list;
    }
}
