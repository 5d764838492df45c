/*
 * Picture details returned to a page: name, size, path and a base64 string. Each is a String
 * filled through its setter, none has a getter, and unset fields stay null.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * 返回给页面的图片
 */
public class ImgModel {
    private String name;
    private String size;
    private String path;
    private String base64;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
