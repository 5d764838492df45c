/*
 * A chosen file's name, size and path as Strings, like ImgModel without base64, set only through
 * setters.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * 选中的图片文件
 */
public class ImgParentModel {
    private String name;
    private String size;
    private String path;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
