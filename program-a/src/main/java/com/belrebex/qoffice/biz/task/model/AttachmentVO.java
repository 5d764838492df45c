/*
 * Serializable record of one attachment: a name, a file size, a source code, a remote URL and a
 * local path, with plain getters and setters. Nothing is checked or derived. Strings stay null and
 * numbers stay 0 until they are set, so readers must handle both.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * 附件：source 2 为云盘文件
 */
public class AttachmentVO implements Serializable {
    private String name;
    private long fileSize;
    private int source;
    private String originalUrl;
    private String localPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
