package com.belrebex.qoffice.biz.comment;

import com.belrebex.protocol.commentstruct.CommentInfo;

/**
 * What a comment list asks of its screen: reply to a user, delete a comment.
 */
public interface CommentOpt {

    void addComment(String toUserName, String toUserId);

    void deleteComment(CommentInfo comment, int position);
}
