/*
 * Carries a cloud-disk file's fields between screens as a Parcelable, writing and reading them in
 * one fixed sequence. Getters and setters expose the fields, except filePath, which has no setter
 * and so is only filled when the object is rebuilt from a Parcel.
 */
package com.belrebex.base.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud-disk file handed to the download/reader screens (intent extra "diskVo") and carried as the
 * JSON extra data of a disk file message.
 */
public class DiskVo implements Parcelable {

    private String fileId;
    private String userId;
    /**
     * orgId is text here, while the database entities keep orgId as a long.
     */
    private String orgId;
    private String fileName;
    private String filePath;
    private String downloadUrl;
    private long fileSize;
    private String md5;
    private String code;
    private int type;

    public DiskVo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with types matched (readLong
     * for fileSize, readInt for type). Adding or reordering a field must change both places, or
     * later fields are read from the wrong bytes.
     */
    protected DiskVo(Parcel in) {
        fileId = in.readString();
        userId = in.readString();
        orgId = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        downloadUrl = in.readString();
        fileSize = in.readLong();
        md5 = in.readString();
        code = in.readString();
        type = in.readInt();
    }

    /**
     * Android uses this static field to rebuild DiskVo objects and arrays from a Parcel; it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<DiskVo> CREATOR = new Creator<DiskVo>() {
        @Override
        public DiskVo createFromParcel(Parcel in) {
            return new DiskVo(in);
        }

        @Override
        public DiskVo[] newArray(int size) {
            return new DiskVo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(userId);
        dest.writeString(orgId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(downloadUrl);
        dest.writeLong(fileSize);
        dest.writeString(md5);
        dest.writeString(code);
        dest.writeInt(type);
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Without a setter, filePath stays null on objects built with the no-argument constructor.
     */
    public String getFilePath() {
        return filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
