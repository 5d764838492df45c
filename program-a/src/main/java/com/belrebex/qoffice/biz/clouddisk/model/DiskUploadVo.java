/*
 * Name and size are read from the File once, at construction; File.length() gives 0 for a missing
 * file.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.File;

/**
 * 待上传的本地文件
 */
public class DiskUploadVo {
    public File file;
    public String name;
    public long size;

    public DiskUploadVo(File file) {
        this.file = file;
        this.name = file.getName();
        this.size = file.length();
    }
}
