package com.belrebex.qoffice.biz.clouddisk.model;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.clouddisk.DiskUtils;

/**
 * 云盘文件（所在组织、共享空间和目录）
 */
public class DiskFileInfoVo extends BaseFileInfo {
    public long orgId;
    public int shareType;
    public long shareId;

    /**
     * Where the file is (or will be) kept once downloaded: by its MD5, else by its url.
     */
    public String getFilePath() {
        return !TextUtils.isEmpty(md5) ? DiskUtils.getFilePathByMd5(name, md5) : DiskUtils.getFilePathByUrl(name, url);
    }
}
