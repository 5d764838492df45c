/*
 * Serializable carrier of a comment's options and outcome, passed by intent into
 * AddCommentActivity and returned by it with text and sendComment filled.
 */
package com.belrebex.qoffice.biz.comment.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评论工具的输入与结果：页面传入限制和功能项，AddCommentActivity 带回填写的内容
 */
public class CommentObject implements Serializable {

    /**
     * 0, the default, means no length filter and no counter in AddCommentActivity.
     */
    private int textLimited;
    private List<String> functions;
    private String placeholder;
    private String text;
    /**
     * False unless AddCommentActivity sent the text; a back press also leaves it false.
     */
    private boolean sendComment;

    public void setTextLimited(int textLimited) {
        this.textLimited = textLimited;
    }

    public int getTextLimited() {
        return textLimited;
    }

    public void setFunctions(List<String> functions) {
        this.functions = functions;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSendComment() {
        return sendComment;
    }

    public void setSendComment(boolean sendComment) {
        this.sendComment = sendComment;
    }
}
