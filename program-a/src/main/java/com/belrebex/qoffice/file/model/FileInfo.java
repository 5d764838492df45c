/*
 * Carries one file's description between the code that picks or uploads a file and the page that
 * receives it. It has no logic: each field is a private value with a plain getter and setter,
 * nothing is checked or derived, and any field never set stays null, or 0 for fileSize and type.
 */
package com.belrebex.qoffice.file.model;

/**
 * A file chosen or uploaded for a page (mini-app or H5); handed back to the page as JSON.
 */
public class FileInfo {

    private String path;
    private String fileName;
    private long fileSize;
    private String fileType;
    private int type;
    private String url;
    private String nid;
    private String orgId;
    private String userId;
    /**
     * Held as given; nothing in this class computes it or checks it against the file.
     */
    private String md5;
    private String code;
    /**
     * Typed as Object, so it can carry any value alongside the fixed fields.
     */
    private Object data;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Declared after the other accessors but works the same way as every other field here.
     */
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
