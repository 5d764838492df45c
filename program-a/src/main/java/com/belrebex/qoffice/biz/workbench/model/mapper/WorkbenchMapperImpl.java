/*
 * Implements WorkbenchMapper's two abstract conversions by copying same-named properties one by
 * one. Each method returns null for a null source, and every target field it does not copy keeps
 * its default.
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

/**
 * Generated implementation: fields of the same name are copied, the rest ignored.
 */
public class WorkbenchMapperImpl extends WorkbenchMapper {

    @Override
    public MemberVo userVoToMemberVo(UserVo userVo) {
        // A null source gives a null target, and userVotoMemberVos passes that null on into its
        // list.
        if ( userVo == null ) {
            return null;
        }

        MemberVo memberVo = new MemberVo();

        memberVo.setUid( userVo.getUid() );
        memberVo.setName( userVo.getName() );

        return memberVo;
    }

    @Override
    public WorkbenchDetailVo dbToVo(WorkbenchEntity entity) {
        if ( entity == null ) {
            return null;
        }

        // The copy leaves type, status, creator, bid and extra unset, so an item from the database
        // reads as status 0 (normal) and has no creator.
        WorkbenchDetailVo workbenchDetailVo = new WorkbenchDetailVo();

        workbenchDetailVo.setId( entity.getId() );
        workbenchDetailVo.setTitle( entity.getTitle() );
        workbenchDetailVo.setFromUser( entity.getFromUser() );
        workbenchDetailVo.setTeamJoiners( entity.getTeamJoiners() );
        workbenchDetailVo.setBeginTime( entity.getBeginTime() );
        workbenchDetailVo.setEndTime( entity.getEndTime() );

        return workbenchDetailVo;
    }
}
