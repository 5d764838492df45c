package com.belrebex.qoffice.biz.comment.model;

/**
 * Generated implementation: CommentMapper has no abstract mapping yet.
 */
public class CommentMapperImpl extends CommentMapper {
}
