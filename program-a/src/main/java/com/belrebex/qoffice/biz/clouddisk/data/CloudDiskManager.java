package com.belrebex.qoffice.biz.clouddisk.data;

/**
 * 云盘数据
 */
public interface CloudDiskManager {
}
