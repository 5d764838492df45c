/*
 * Turns each out-parameter call on BaasOrgCacheClient.get() into an Observable. The lambda makes
 * an empty container, lets the client fill it and checks the returned code. Work starts only on
 * subscription, and each subscription repeats the client call with a new container, so results are
 * never shared between subscribers. The instance holds no state, and getInstance builds it lazily
 * with double-checked locking.
 */
package com.belrebex.qoffice.biz.zhuanban.data.wrapper;

import android.util.Pair;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.baasorgcache.BaasOrg;
import com.belrebex.protocol.baasorgcache.BaasOrgCacheClient;
import com.belrebex.protocol.baasorgcache.ReportLeader;
import com.belrebex.protocol.baasorgcache.ZBDetail;
import com.belrebex.protocol.baasorgcache.ZBOrg;
import com.belrebex.protocol.baasorgcache.ZBUserProfile;
import com.belrebex.protocol.baasorgcache.ZBUserProfileExt;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Singleton that wraps the blocking BaasOrgCacheClient calls in Observables. Each call runs when
 * subscribed, on the subscriber's scheduler; code 0 emits the filled result and completes, any
 * other code fails with AceException.
 */
public class BaasOrgApiWrapper {

    /**
     * volatile so a thread passing the unlocked null check sees a fully constructed instance.
     */
    private volatile static BaasOrgApiWrapper singleton = null;

    private BaasOrgApiWrapper() {
    }

    public static BaasOrgApiWrapper getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (singleton == null) {
            synchronized (BaasOrgApiWrapper.class) {
                if (singleton == null) {
                    singleton = new BaasOrgApiWrapper();
                }
            }
        }
        return singleton;
    }

    /**
     * Emits the report leaders of one department of one org, keyed by Long; the TreeMap keeps the
     * keys in ascending order.
     */
    public Observable<TreeMap<Long, ReportLeader>> GetDeptReportLeaderMap(final long orgId, final long departmentId) {
        return Observable.create(e -> {
            TreeMap<Long, ReportLeader> map = new TreeMap<>();
            int code = BaasOrgCacheClient.get().GetDeptReportLeaderMap(orgId, departmentId, map);
            if (code == 0) {
                e.onNext(map);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * The organizations of the user, keyed by org id.
     */
    public Observable<TreeMap<Long, BaasOrg>> GetOrgMapByUid(final long uid) {
        // The TreeMap orders the orgs by ascending id; a non-zero code reaches the subscriber as
        // an AceException carrying that code.
        return Observable.create(e -> {
            TreeMap<Long, BaasOrg> map = new TreeMap<>();
            int code = BaasOrgCacheClient.get().GetOrgMapByUid(uid, map);
            if (code == 0) {
                e.onNext(map);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * Lists the entries for destOrgId in the order the client adds them to the list.
     */
    public Observable<ArrayList<ZBOrg>> GetZBList(final long destOrgId) {
        return Observable.create(e -> {
            ArrayList<ZBOrg> list = new ArrayList<>();
            int code = BaasOrgCacheClient.get().GetZBList(destOrgId, list);
            if (code == 0) {
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * The cookie is passed through unchanged; the emitted ZBDetail is the same object the client
     * filled.
     */
    public Observable<ZBDetail> GetZBDetail(final long destOrgId, final long destDeptId, final long sourceOrgId, final String cookie) {
        return Observable.create(e -> {
            ZBDetail detail = new ZBDetail();
            int code = BaasOrgCacheClient.get().GetZBDetail(destOrgId, destDeptId, sourceOrgId, cookie, detail);
            if (code == 0) {
                e.onNext(detail);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * first: the user's leaders; second: the users the user leads.
     */
    public Observable<Pair<ArrayList<ZBUserProfile>, ArrayList<ZBUserProfile>>> GetUserUpDownGradeList(final long orgId, final long uid) {
        // Both lists come from one client call, so they are emitted together or not at all.
        return Observable.create(e -> {
            ArrayList<ZBUserProfile> leaders = new ArrayList<>();
            ArrayList<ZBUserProfile> examinees = new ArrayList<>();
            int code = BaasOrgCacheClient.get().GetUserUpDownGradeList(orgId, uid, leaders, examinees);
            if (code == 0) {
                e.onNext(new Pair<>(leaders, examinees));
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * The argument order here is uid then orgId, the reverse of GetUserUpDownGradeList; they reach
     * the client in that same order.
     */
    public Observable<ArrayList<ZBUserProfileExt>> GetUserUpThreeGradeList(final long uid, final long orgId) {
        return Observable.create(e -> {
            ArrayList<ZBUserProfileExt> list = new ArrayList<>();
            int code = BaasOrgCacheClient.get().GetUserUpThreeGradeList(uid, orgId, list);
            if (code == 0) {
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }
}
