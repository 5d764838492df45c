package com.belrebex.core.common.jsbridge.model;

/**
 * 选择框的选项
 */
public class TextVo {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
