/*
 * Implements the abstract conversion by copying each advert field from getter to setter. Cover and
 * Period pass through aceToStr to become JSON text. orgId is left unset here; acesToDbs assigns it
 * afterwards.
 */
package com.belrebex.qoffice.biz.advert.data.model.mapper;

import com.belrebex.base.core.db.generator.CustomAdvEntity;
import com.belrebex.protocol.advertise.AdvDTO;

public class CustomAdvMapperImpl extends CustomAdvMapper {

    @Override
    public CustomAdvEntity aceToDb(AdvDTO acezi) {
        // A null DTO yields null instead of an empty entity.
        if ( acezi == null ) {
            return null;
        }

        CustomAdvEntity dbs = new CustomAdvEntity();

        dbs.setId( acezi.getId() );
        dbs.setName( acezi.getName() );
        dbs.setImgUrl( acezi.getImgUrl() );
        dbs.setDescr( acezi.getDescr() );
        dbs.setWords( acezi.getWords() );
        dbs.setIcon( acezi.getIcon() );
        dbs.setAction( acezi.getAction() );
        dbs.setActionType( acezi.getActionType() );
        dbs.setStartTime( acezi.getStartTime() );
        dbs.setEndTime( acezi.getEndTime() );
        dbs.setCreator( acezi.getCreator() );
        dbs.setUid( acezi.getUid() );
        dbs.setGmtCreate( acezi.getGmtCreate() );
        dbs.setGmtModified( acezi.getGmtModified() );
        dbs.setStatus( acezi.getStatus() );
        dbs.setSource( acezi.getSource() );
        dbs.setTarget( acezi.getTarget() );
        dbs.setFlag( acezi.getFlag() );
        dbs.setSort( acezi.getSort() );
        // The nested objects become JSON strings here, matching the String setters for cover and
        // period on the entity.
        dbs.setCover( aceToStr(acezi.getCover()));
        dbs.setPeriod( aceToStr(acezi.getPeriod()));
        dbs.setBidId( acezi.getBidId() );
        dbs.setLocId( acezi.getLocId() );
        dbs.setShowTime(acezi.getShowTime());
        dbs.setIsAlways(acezi.getIsAlways());
        return dbs;
    }
}
