/*
 * Serializable, so instances and subclasses can be passed as Intent extras.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/**
 * 云盘与群文件共有的文件信息
 */
public class BaseFileInfo implements Serializable {
    public long id;
    public String name;
    public boolean isDir;
    public long size;
    public String md5;
    public String url;
    public long dirId;
}
