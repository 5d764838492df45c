/*
 * Serializable record of a cloud-drive file reference in the newer shape: an int type plus six
 * string fields, each with a plain getter and setter. No field is validated or derived. type
 * starts at 0 and every string starts as null until a setter fills it.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * 云盘文件地址：type 1 只有 code 和 md5
 */
public class CloudFileNew implements Serializable {
    private int type;
    private String code;
    private String md5;
    private String nid;
    private String uid;
    private String userId;
    private String orgId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
