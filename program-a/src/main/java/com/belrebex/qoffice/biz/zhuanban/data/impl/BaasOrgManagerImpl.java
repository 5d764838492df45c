/*
 * Implements BaasOrgManager by forwarding every call to the BaasOrgApiWrapper singleton. Report
 * leaders and ZB detail pass through unchanged; the other results are converted inside the
 * Observable with map, so conversion runs as each result is emitted. Org maps are filtered into
 * OrganizationVo lists, while protocol org and user records go through ZhuanbanMapper.INSTANCE.
 */
package com.belrebex.qoffice.biz.zhuanban.data.impl;

import android.util.Pair;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.protocol.baasorgcache.BaasOrg;
import com.belrebex.protocol.baasorgcache.ReportLeader;
import com.belrebex.protocol.baasorgcache.ZBDetail;
import com.belrebex.protocol.baasorgcache.ZBUserProfileExt;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.data.BaasOrgManager;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.mapper.ZhuanbanMapper;
import com.belrebex.qoffice.biz.zhuanban.data.wrapper.BaasOrgApiWrapper;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.TreeMap;

public class BaasOrgManagerImpl implements BaasOrgManager {
    @Override
    public Observable<TreeMap<Long, ReportLeader>> getDeptReportLeaderMap(long orgId, long departmentId) {
        return BaasOrgApiWrapper.getInstance().GetDeptReportLeaderMap(orgId, departmentId);
    }

    @Override
    public Observable<ArrayList<OrganizationVo>> getOrgMapByUid(long uid) {
        return BaasOrgApiWrapper.getInstance().GetOrgMapByUid(uid).map(new Function<TreeMap<Long, BaasOrg>, ArrayList<OrganizationVo>>() {
            @NonNull
            @Override
            public ArrayList<OrganizationVo> apply(@NonNull TreeMap<Long, BaasOrg> longBaasOrgTreeMap) throws Exception {
                ArrayList<OrganizationVo> list = new ArrayList<>();
                // Walks the TreeMap in ascending org id order and keeps only orgs whose group id
                // is 0, copying id and name. Example: {5: group 0 named A, 7: group 3 named B}
                // yields one vo with id 5 and name A. An empty map gives an empty list.
                if (CollectionsUtil.isNotEmpty(longBaasOrgTreeMap)) {
                    for (Long orgId : longBaasOrgTreeMap.keySet()) {
                        BaasOrg baasOrg = longBaasOrgTreeMap.get(orgId);
                        if (baasOrg != null && baasOrg.getGroupId() == 0) {
                            OrganizationVo vo = new OrganizationVo();
                            vo.id = orgId;
                            vo.name = baasOrg.getOrgName();
                            list.add(vo);
                        }
                    }
                }
                return list;
            }
        });
    }

    @Override
    public Observable<ArrayList<ZBOrgVo>> getZBList(long destOrgId) {
        return BaasOrgApiWrapper.getInstance().GetZBList(destOrgId).map(list -> {
            // Each ZBOrg becomes a ZBOrgVo in the same order, carrying group id, org id and name.
            return ZhuanbanMapper.INSTANCE.listAceToVo(list);
        });
    }

    @Override
    public Observable<ZBDetail> getZBDetail(long destOrgId, long destDeptId, long sourceOrgId, String cookie) {
        return BaasOrgApiWrapper.getInstance().GetZBDetail(destOrgId, destDeptId, sourceOrgId, cookie);
    }

    @Override
    public Observable<Pair<ArrayList<UserVo>, ArrayList<UserVo>>> getUserUpDownGradeList(long orgId, long uid) {
        return BaasOrgApiWrapper.getInstance().GetUserUpDownGradeList(orgId, uid).map(arrayListArrayListPair -> {
            // Both lists start empty and are filled only when the matching side of the pair has
            // entries, so the emitted pair never holds null lists: first becomes the leader list,
            // second the examinee list.
            ArrayList<UserVo> leaderList = new ArrayList<>();
            ArrayList<UserVo> examineesList = new ArrayList<>();
            if (CollectionsUtil.isNotEmpty(arrayListArrayListPair.first)) {
                leaderList.addAll(ZhuanbanMapper.INSTANCE.userProfileToVo(arrayListArrayListPair.first));
            }
            if (CollectionsUtil.isNotEmpty(arrayListArrayListPair.second)) {
                examineesList.addAll(ZhuanbanMapper.INSTANCE.userProfileToVo(arrayListArrayListPair.second));
            }
            return new Pair<ArrayList<UserVo>, ArrayList<UserVo>>(leaderList, examineesList);
        });
    }

    @Override
    public Observable<ArrayList<UserVo>> GetUserUpThreeGradeList(long uid, long orgId) {
        // uid and orgId are passed on in the same order this method takes them.
        return BaasOrgApiWrapper.getInstance().GetUserUpThreeGradeList(uid, orgId).map(new Function<ArrayList<ZBUserProfileExt>, ArrayList<UserVo>>() {
            @NonNull
            @Override
            public ArrayList<UserVo> apply(@NonNull ArrayList<ZBUserProfileExt> zbUserProfileExts) throws Exception {
                // Each ext record keeps its nested profile's uid, name, mobile and home phone plus
                // its own dept name and post level, several of which ZBUserViewHolder.bind
                // displays.
                return ZhuanbanMapper.INSTANCE.userExtProfileToVo(zbUserProfileExts);
            }
        });
    }
}
