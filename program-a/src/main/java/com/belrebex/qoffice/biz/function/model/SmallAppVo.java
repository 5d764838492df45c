/*
 * Holds one mini-app package's download address, secret, version, auto-download flag and MD5 file
 * checksum as a serializable bean. Only the address and checksum have setters; the other fields
 * are read through getters.
 */
package com.belrebex.qoffice.biz.function.model;

import java.io.Serializable;

/**
 * 微应用包信息
 */
public class SmallAppVo implements Serializable {
    private String downloadUrl;
    private String secret;
    private String version;
    private boolean autoDown;
    private String fileMd5;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSecret() {
        return secret;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAutoDown() {
        return autoDown;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
