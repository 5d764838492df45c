/*
 * Update details held in public fields; isforce starts at 0, the not-forced value.
 */
package com.quaralia.app.bean;

public class UpdateBean {
    public String version;
    /**
     * 更新描述
     */
    public String updatedesc;
    /**
     * 是否强制更新
     * 0 不强制
     * 1 强制
     */
    public int isforce = 0;
    /**
     * 下载地址
     */
    public String downloadurl;
    /**
     * md5
     */
    public String md5 = "";
}
