/*
 * Wraps the blocking DiskSrvClient calls in Observables that convert protocol records into
 * DiskFileInfoVo objects for screens. Each call fills a list or object passed in, checks the
 * returned code, then emits one value and completes. Otherwise it emits an AceException that
 * carries the code. Converted records are stamped with the organisation, share type and share id
 * of the request, so later listing and download calls can be made from a record alone.
 */
package com.belrebex.qoffice.biz.clouddisk.data;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.disksrv.DiskFileInfo;
import com.belrebex.protocol.disksrv.DiskShare;
import com.belrebex.protocol.disksrv.DiskSrvClient;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud disk over DiskSrv; each call runs when subscribed and fails with AceException on a nonzero result.
 */
public class CloudDiskManagerImpl extends BaseManager implements CloudDiskManager {

    @Override
    public Observable<List<DiskFileInfoVo>> getShareList(long orgId) {
        // Observable.create defers the blocking client call until subscription, so it runs on
        // whatever scheduler the subscriber applies. Each subscription repeats the request.
        return Observable.create(e -> {
            ArrayList<DiskShare> shares = new ArrayList<>();
            int code = DiskSrvClient.get().getShareList(orgId, shares);
            if (code == 0) {
                List<DiskFileInfoVo> list = new ArrayList<>();
                for (DiskShare share : shares) {
                    // Each share becomes a folder of type SHARE_TYPE_SPACE. Only its name, org and
                    // share id are set, and id and dirId keep their defaults.
                    list.add(space(share.getName(), orgId, SHARE_TYPE_SPACE, share.getShareId()));
                }
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    @Override
    public Observable<List<DiskFileInfoVo>> getFileList(long orgId, int shareType, long shareId, long dirId) {
        return Observable.create(e -> {
            ArrayList<DiskFileInfo> files = new ArrayList<>();
            int code = DiskSrvClient.get().getFileList(orgId, shareType, shareId, dirId, files);
            if (code == 0) {
                List<DiskFileInfoVo> list = new ArrayList<>();
                for (DiskFileInfo file : files) {
                    // Entries inherit the request's share type and share id. Their dirId comes
                    // from the server record.
                    list.add(toVo(file, orgId, shareType, shareId));
                }
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    @Override
    public Observable<DiskFileInfoVo> getFileInfo(long orgId, long fileId) {
        return Observable.create(e -> {
            DiskFileInfo file = new DiskFileInfo();
            int code = DiskSrvClient.get().getFileInfo(orgId, fileId, file);
            if (code == 0) {
                // A lookup by id alone does not know the entry's space, so share type and share id
                // are set to 0.
                e.onNext(toVo(file, orgId, 0, 0));
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /** The top folder of a space (my files, the organisation's, a share). */
    public static DiskFileInfoVo space(String name, long orgId, int shareType, long shareId) {
        DiskFileInfoVo vo = new DiskFileInfoVo();
        vo.name = name;
        vo.isDir = true;
        vo.orgId = orgId;
        vo.shareType = shareType;
        vo.shareId = shareId;
        return vo;
    }

    /**
     * Copies the server fields, including the url and md5 used for downloading, then stamps the
     * caller's org, share type and share id.
     */
    private static DiskFileInfoVo toVo(DiskFileInfo file, long orgId, int shareType, long shareId) {
        DiskFileInfoVo vo = new DiskFileInfoVo();
        vo.id = file.getId();
        vo.name = file.getName();
        vo.isDir = file.getIsDir();
        vo.size = file.getSize();
        vo.md5 = file.getMd5();
        vo.url = file.getUrl();
        vo.dirId = file.getDirId();
        vo.orgId = orgId;
        vo.shareType = shareType;
        vo.shareId = shareId;
        return vo;
    }
}
