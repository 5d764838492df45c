package com.belrebex.core.common.jsbridge.model;

/**
 * 选择框的选项
 */
public class TextVo {
    private String text;
    private String value;

    public TextVo(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    /** The words a list dialog shows for the option. */
    @Override
    public String toString() {
        return text;
    }
}
