/*
 * Converts votes between the VoteSrv protocol structs, the stored VoteEntity and the screens'
 * VoteVo, VoteUser and VoteOption. MapStruct generates the abstract methods, copying fields whose
 * names match. With unmappedTargetPolicy IGNORE, any target field with no source keeps its default
 * without a warning. The two hand-written methods cover what name matching can't: building the
 * request that creates a vote, and joining a detail's parallel option and count lists.
 */
package com.belrebex.qoffice.biz.vote.model.mapper;

import com.belrebex.base.core.db.entity.VoteEntity;
import com.belrebex.protocol.votesrv.VoteBasicInfo;
import com.belrebex.protocol.votesrv.VoteDetail;
import com.belrebex.protocol.votesrv.VoteOutline;
import com.belrebex.protocol.votesrv.VoteParam;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * Votes between the VoteSrv structs, the stored entities and the screens' objects.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class VoteMapper {

    /**
     * Mappers.getMapper loads the generated implementation; callers go through this one instance.
     */
    public static VoteMapper INSTANCE = Mappers.getMapper(VoteMapper.class);

    public abstract VoteEntity toEntity(VoteOutline voteOutline);

    public abstract List<VoteEntity> toEntitys(List<VoteOutline> voteOutlines);

    public abstract VoteVo toVo(VoteOutline voteOutline);

    public abstract List<VoteVo> toVos(List<VoteOutline> voteOutlines);

    public abstract VoteUser toVoteUser(com.belrebex.protocol.votesrv.VoteUser voteUser);

    /**
     * The list form and the single form share a name; MapStruct applies the single form to each
     * element.
     */
    public abstract List<VoteUser> toVoteUser(List<com.belrebex.protocol.votesrv.VoteUser> voteUsers);

    /**
     * The options go as their texts in order (their index is their position); the attenders by uid.
     */
    public VoteBasicInfo voToVoteBasicInfo(VoteVo voteVo) {
        VoteParam param = new VoteParam();
        param.setSubject(voteVo.subject);
        param.setEndTime(voteVo.endTime);
        param.setOptType(voteVo.optType);
        param.setIsResultShown(voteVo.isResultShown);
        param.setIsRsltShownAtd(voteVo.isRsltShownAtd);
        param.setIsCreatorIncluded(voteVo.isCreatorIncluded);
        ArrayList<String> options = new ArrayList<>();
        for (VoteOption option : voteVo.options) {
            // Only the text is sent, which is why create numbers the options without gaps.
            options.add(option.content);
        }
        param.setOptions(options);
        ArrayList<com.belrebex.protocol.votesrv.VoteUser> attenders = new ArrayList<>();
        for (VoteUser user : voteVo.attenders) {
            com.belrebex.protocol.votesrv.VoteUser voteUser = new com.belrebex.protocol.votesrv.VoteUser();
            // Only the uid is sent; the attender's name is dropped.
            voteUser.setUid(user.uid);
            attenders.add(voteUser);
        }
        VoteBasicInfo info = new VoteBasicInfo();
        info.setVoteParam(param);
        info.setAttenders(attenders);
        return info;
    }

    /**
     * The outline's fields, then each option with its position and count.
     */
    public VoteVo VoteDetailToVoteVo(VoteDetail voteDetail) {
        // The outline's fields are copied first; options and attenders are then appended to the
        // lists of the new VoteVo.
        VoteVo voteVo = toVo(voteDetail.getOutline());
        List<String> options = voteDetail.getOptions();
        List<Integer> counts = voteDetail.getOptCounts();
        // Without an options list, no options are added.
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                VoteOption option = new VoteOption();
                option.index = i;
                option.content = options.get(i);
                // A missing or short counts list gives 0 for the remaining options: options A, B
                // and C with counts [5, 2] get 5, 2 and 0.
                option.count = counts != null && i < counts.size() ? counts.get(i) : 0;
                voteVo.options.add(option);
            }
        }
        if (voteDetail.getAttenders() != null) {
            voteVo.attenders.addAll(toVoteUser(voteDetail.getAttenders()));
        }
        return voteVo;
    }
}
