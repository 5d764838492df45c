/*
 * Each constructor sets one field only, so the other keeps its default: code 0, or text null.
 */
package com.belrebex.miniapp.model;

/**
 * 语音听写结果：成功时是文字，失败时是讯飞的错误码
 */
public class XFResult {
    private int code;
    private String text;

    public XFResult(String text) {
        this.text = text;
    }

    public XFResult(int code) {
        this.code = code;
    }
}
