/*
 * Callback that receives the picked vote type as a string.
 */
package com.belrebex.qoffice.biz.vote.view;

/**
 * 选择投票类型的回调
 */
public interface IChooseType {
    void onChooseType(String type);
}
