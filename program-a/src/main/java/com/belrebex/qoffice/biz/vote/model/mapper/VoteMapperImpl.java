/*
 * Converts vote data from the votesrv protocol into the app's own types. A VoteOutline becomes a
 * VoteEntity through its setters, or a VoteVo through its public fields. A protocol VoteUser
 * becomes the model VoteUser. The list methods map element by element through the single-item
 * methods, so a null list gives null and a null element gives a null entry at the same position.
 * No method shares state, and each call builds new objects.
 */
package com.belrebex.qoffice.biz.vote.model.mapper;

import com.belrebex.base.core.db.entity.VoteEntity;
import com.belrebex.protocol.votesrv.VoteOutline;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated implementation of VoteMapper: properties of the same name are copied.
 */
public class VoteMapperImpl extends VoteMapper {

    /**
     * Copies the twelve outline fields one to one through the entity setters; a null outline
     * yields null rather than an empty entity.
     */
    @Override
    public VoteEntity toEntity(VoteOutline voteOutline) {
        if (voteOutline == null) {
            return null;
        }
        VoteEntity voteEntity = new VoteEntity();
        voteEntity.setVoteId(voteOutline.getVoteId());
        voteEntity.setUserId(voteOutline.getUserId());
        voteEntity.setUserName(voteOutline.getUserName());
        voteEntity.setSubject(voteOutline.getSubject());
        voteEntity.setCreatedTime(voteOutline.getCreatedTime());
        voteEntity.setEndTime(voteOutline.getEndTime());
        voteEntity.setOptType(voteOutline.getOptType());
        voteEntity.setVoteStatus(voteOutline.getVoteStatus());
        voteEntity.setUserStatus(voteOutline.getUserStatus());
        voteEntity.setIsCreatorIncluded(voteOutline.getIsCreatorIncluded());
        voteEntity.setIsResultShown(voteOutline.getIsResultShown());
        voteEntity.setIsRsltShownAtd(voteOutline.getIsRsltShownAtd());
        return voteEntity;
    }

    @Override
    public List<VoteEntity> toEntitys(List<VoteOutline> voteOutlines) {
        if (voteOutlines == null) {
            return null;
        }
        // Sized to the input so the loop never grows the list; output order matches input order,
        // e.g. [a, null, b] becomes [A, null, B].
        List<VoteEntity> list = new ArrayList<VoteEntity>(voteOutlines.size());
        for (VoteOutline voteOutline : voteOutlines) {
            list.add(toEntity(voteOutline));
        }
        return list;
    }

    @Override
    public VoteVo toVo(VoteOutline voteOutline) {
        if (voteOutline == null) {
            return null;
        }
        VoteVo voteVo = new VoteVo();
        // Writes the same twelve values as toEntity, but straight into VoteVo's public fields
        // instead of through setters.
        voteVo.voteId = voteOutline.getVoteId();
        voteVo.userId = voteOutline.getUserId();
        voteVo.userName = voteOutline.getUserName();
        voteVo.subject = voteOutline.getSubject();
        voteVo.createdTime = voteOutline.getCreatedTime();
        voteVo.endTime = voteOutline.getEndTime();
        voteVo.optType = voteOutline.getOptType();
        voteVo.voteStatus = voteOutline.getVoteStatus();
        voteVo.userStatus = voteOutline.getUserStatus();
        voteVo.isCreatorIncluded = voteOutline.getIsCreatorIncluded();
        voteVo.isResultShown = voteOutline.getIsResultShown();
        voteVo.isRsltShownAtd = voteOutline.getIsRsltShownAtd();
        return voteVo;
    }

    @Override
    public List<VoteVo> toVos(List<VoteOutline> voteOutlines) {
        if (voteOutlines == null) {
            return null;
        }
        List<VoteVo> list = new ArrayList<VoteVo>(voteOutlines.size());
        for (VoteOutline voteOutline : voteOutlines) {
            list.add(toVo(voteOutline));
        }
        return list;
    }

    /**
     * Only the uid is carried over; the protocol type is spelled out in full because the model
     * class with the same simple name is imported.
     */
    @Override
    public VoteUser toVoteUser(com.belrebex.protocol.votesrv.VoteUser voteUser) {
        if (voteUser == null) {
            return null;
        }
        VoteUser user = new VoteUser();
        user.uid = voteUser.getUid();
        return user;
    }

    @Override
    public List<VoteUser> toVoteUser(List<com.belrebex.protocol.votesrv.VoteUser> voteUsers) {
        if (voteUsers == null) {
            return null;
        }
        // Same null and per-element rules as the other list methods.
        List<VoteUser> list = new ArrayList<VoteUser>(voteUsers.size());
        for (com.belrebex.protocol.votesrv.VoteUser voteUser : voteUsers) {
            list.add(toVoteUser(voteUser));
        }
        return list;
    }
}
