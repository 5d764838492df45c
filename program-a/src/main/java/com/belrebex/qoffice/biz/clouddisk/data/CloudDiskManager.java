/*
 * Defines the asynchronous cloud-disk queries as RxJava Observables: listing the share spaces a
 * user belongs to as folders, listing one folder's entries, and fetching a single file's record by
 * id.
 */
package com.belrebex.qoffice.biz.clouddisk.data;

import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 云盘数据：共享空间、目录下的文件、按 id 取文件（带下载地址）。shareType 1 我的文件，2 企业文件，3 共享空间
 */
public interface CloudDiskManager {

    int SHARE_TYPE_MINE = 1;
    int SHARE_TYPE_ORG = 2;
    int SHARE_TYPE_SPACE = 3;

    //我所在的共享空间（作为目录返回）
    Observable<List<DiskFileInfoVo>> getShareList(long orgId);

    //目录下的文件夹和文件
    Observable<List<DiskFileInfoVo>> getFileList(long orgId, int shareType, long shareId, long dirId);

    //按 id 取文件
    Observable<DiskFileInfoVo> getFileInfo(long orgId, long fileId);
}
