/*
 * MapStruct mapper whose one shown conversion is written by hand: it builds an outgoing
 * CommentInfo from the composer's text and the current account.
 */
package com.belrebex.qoffice.biz.comment.model;

import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class CommentMapper {

    /**
     * getMapper loads the generated CommentMapperImpl, found by the mapper name plus Impl.
     */
    public static CommentMapper INSTANCE = Mappers.getMapper(CommentMapper.class);

    /**
     * The comment to send from the composer's draft; empty reply names mean no reply.
     */
    public CommentInfo convertToCommon(CommentObject commentObject, String toUserName, String toUserId) {
        CommentInfo info = new CommentInfo();
        info.setUid(AccountManager.getInstance().getUserId());
        info.setUserName(AccountManager.getInstance().getName());
        info.setContent(commentObject.getText());
        // Null names become empty strings, so the reply fields are never null.
        info.setToUserName(toUserName == null ? "" : toUserName);
        info.setToUserId(toUserId == null ? "" : toUserId);
        return info;
    }
}
