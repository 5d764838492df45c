/*
 * Mutable progress snapshot for one download url: bytes done against the total.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

/**
 * 下载进度信息
 */
public class DownLoadFileInfo {
    public String url;
    public long fileSize;
    public long currentSize;
    public int currentProgress;
}
