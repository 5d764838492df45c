/*
 * Serializable pair of string ids, fid and uid, with plain getters and setters; both start as null
 * and neither is checked.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * 云盘文件地址（旧格式）
 */
public class CloudFile implements Serializable {
    private String fid;
    private String uid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
