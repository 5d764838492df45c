/*
 * Declares the organization lookups of the zhuanban feature; each returns an RxJava Observable, so
 * callers subscribe for the result rather than receiving it directly.
 */
package com.belrebex.qoffice.biz.zhuanban.data;

import android.util.Pair;

import com.belrebex.protocol.baasorgcache.ReportLeader;
import com.belrebex.protocol.baasorgcache.ZBDetail;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.TreeMap;

public interface BaasOrgManager {
    Observable<TreeMap<Long, ReportLeader>> getDeptReportLeaderMap(long orgId, long departmentId);

    Observable<ArrayList<OrganizationVo>> getOrgMapByUid(long uid);

    Observable<ArrayList<ZBOrgVo>> getZBList(long orgId);

    Observable<ZBDetail> getZBDetail(long destOrgId, long destDeptId, long sourceOrgId, String cookie);

    /**
     * The pair holds two user lists for one user in one org.
     */
    Observable<Pair<ArrayList<UserVo>, ArrayList<UserVo>>> getUserUpDownGradeList(long orgId, long uid);

    /**
     * Takes uid before orgId, the reverse of getUserUpDownGradeList.
     */
    Observable<ArrayList<UserVo>> GetUserUpThreeGradeList(long uid, long orgId);
}
