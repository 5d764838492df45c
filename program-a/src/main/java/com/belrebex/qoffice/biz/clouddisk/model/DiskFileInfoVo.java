package com.belrebex.qoffice.biz.clouddisk.model;

/**
 * 云盘文件（所在组织、共享空间和目录）
 */
public class DiskFileInfoVo extends BaseFileInfo {
    public long orgId;
    public int shareType;
    public long shareId;
}
