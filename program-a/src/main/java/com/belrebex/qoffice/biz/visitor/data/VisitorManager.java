/*
 * Wraps the visit service's blocking calls, which return result codes, in RxJava streams for the
 * user's current organization, and keeps a stored copy of the visit settings in the preferences.
 * Each public method reads the organization id when it is called, but makes the service call only
 * when the stream is subscribed, on whatever thread the subscriber chose. A result code of 0 means
 * success, and any other code becomes an AceException that carries it. getVisitConf writes the
 * stored settings whole, while updatePurposes, setVisitAddressList and addVisitEquInfo patch them,
 * so a later full read replaces every earlier patch.
 */
package com.belrebex.qoffice.biz.visitor.data;

import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;
import com.belrebex.protocol.visitsrv.VisitSrvClient;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitDetail;
import com.belrebex.protocol.visitsrvstruct.VisitEquInfo;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;
import com.belrebex.protocol.visitsrvstruct.VisitShortDetail;
import com.belrebex.protocol.visitsrvstruct.VisitUserIdName;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor settings and check-in of the current organization over VisitSrv. The last settings read
 * are kept in the preferences ("SP_VISIT_CONF", as the screens read and write them), so a settings
 * screen shows them at once.
 */
public class VisitorManager {

    /**
     * Preference key under which the settings object is stored and read back as a VisitConf bean.
     */
    private static final String KEY_CONF = "SP_VISIT_CONF";

    /**
     * A service call that returns its result code, 0 on success.
     */
    private interface Call {
        int run();
    }

    /**
     * Turns a call that returns a code into a Completable that completes on 0 and otherwise fails
     * with AceException(code); the call runs once per subscription, so subscribing twice sends the
     * request twice.
     */
    private static Completable complete(final Call call) {
        return Completable.create(e -> {
            int code = call.run();
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * Callers here read this when their method is called, not at subscription, so a stream built
     * before the user switches organization still targets the old one.
     */
    private long orgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    /**
     * Fills a fresh VisitConf and, only on success, overwrites the stored copy before emitting it;
     * a failure leaves the stored copy as it was.
     */
    public Observable<VisitConf> getVisitConf() {
        long orgId = orgId();
        return Observable.create(e -> {
            VisitConf conf = new VisitConf();
            int code = VisitSrvClient.get().getVisitConf(orgId, conf);
            if (code == 0) {
                SharePrefsManager.getInstance().setBean(KEY_CONF, conf);
                e.onNext(conf);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * The stored copy, or nothing when none was stored yet.
     */
    public Observable<VisitConf> getVisitConfFromSP() {
        // Reads the preferences only when subscribed; an empty stream, not an error, means no
        // settings were stored yet.
        return Observable.create(e -> {
            VisitConf conf = SharePrefsManager.getInstance().getBean(KEY_CONF, VisitConf.class);
            if (conf != null) {
                e.onNext(conf);
            }
            e.onComplete();
        });
    }

    /**
     * Keeps the stored copy's purposes in step with the screen.
     */
    public void updatePurposes(List<VisitPurpose> purposes) {
        // Without a stored copy a blank VisitConf is created, so the stored copy afterwards may
        // hold nothing but the purposes.
        VisitConf conf = SharePrefsManager.getInstance().getBean(KEY_CONF, VisitConf.class);
        if (conf == null) {
            conf = new VisitConf();
        }
        // Copies the list so later edits to the caller's list do not reach the bean written below.
        conf.setPurposeList(new ArrayList<>(purposes));
        SharePrefsManager.getInstance().setBean(KEY_CONF, conf);
    }

    public Observable<VisitFullInfo> checkInVisitVerificationCode(String code) {
        long orgId = orgId();
        return Observable.create(e -> {
            VisitFullInfo info = new VisitFullInfo();
            int ret = VisitSrvClient.get().checkInVisitVerificationCode(orgId, code, info);
            if (ret == 0) {
                e.onNext(info);
                e.onComplete();
            } else {
                // the front desk says why the code was refused: 702 no such code (or used), 704 no receptionist
                int msg = ret == 702 ? R.string.visitor_code_invalid : ret == 704 ? R.string.visitor_not_receptionist : 0;
                e.onError(new AceException(ret, msg == 0 ? "" : ApplicationContext.getInstance().getString(msg)));
            }
        });
    }

    /**
     * Reports whether the face check of visit detailId passed.
     */
    public Completable checkFace(long detailId, boolean pass) {
        long orgId = orgId();
        return complete(() -> VisitSrvClient.get().checkFace(orgId, detailId, pass));
    }

    public Completable needApprove(boolean needApprove) {
        long orgId = orgId();
        return complete(() -> VisitSrvClient.get().setNeedApprove(orgId, needApprove));
    }

    public Completable setVisitNeedVerifyMode(int verifyMode) {
        long orgId = orgId();
        return complete(() -> VisitSrvClient.get().setVisitNeedVerifyMode(orgId, verifyMode));
    }

    public Completable setVisitReceptionist(ArrayList<VisitUserIdName> receptionists) {
        long orgId = orgId();
        return complete(() -> VisitSrvClient.get().setVisitReceptionist(orgId, receptionists));
    }

    public Observable<ArrayList<VisitPurpose>> getVisitPurposeList() {
        long orgId = orgId();
        return Observable.create(e -> {
            ArrayList<VisitPurpose> purposes = new ArrayList<>();
            int code = VisitSrvClient.get().getVisitPurposeList(orgId, purposes);
            if (code == 0) {
                e.onNext(purposes);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * The service writes the new purpose's id into the MutableLong, and that id is emitted as the
     * single value.
     */
    public Observable<Long> addVisitPurpose(String purpose) {
        long orgId = orgId();
        return Observable.create(e -> {
            MutableLong purposeId = new MutableLong();
            int code = VisitSrvClient.get().addVisitPurpose(orgId, purpose, purposeId);
            if (code == 0) {
                e.onNext(purposeId.get());
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Completable delVisitPurpose(long purposeId) {
        long orgId = orgId();
        return complete(() -> VisitSrvClient.get().delVisitPurpose(orgId, purposeId));
    }

    /**
     * The visits the user may see in one tab of the records: type 1 mine, 2 received at the front
     * desk, 3 all of the organization (administrators); paged by the last visit's position.
     */
    public Observable<ArrayList<VisitShortDetail>> getVisitRecords(int type, long lastId, int count) {
        long orgId = orgId();
        return Observable.create(e -> {
            ArrayList<VisitShortDetail> records = new ArrayList<>();
            // lastId and count go straight to the service; on success the filled list is emitted
            // whatever its size.
            int code = VisitSrvClient.get().getVisitRecords(orgId, type, lastId, count, records);
            if (code == 0) {
                e.onNext(records);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * Replaces the visit addresses; the stored copy follows once the server took them.
     */
    public Completable setVisitAddressList(ArrayList<String> addresses) {
        long orgId = orgId();
        // Runs only after the server call completed; when nothing is stored yet nothing is
        // created, so the addresses reach the preferences with the next getVisitConf.
        return complete(() -> VisitSrvClient.get().setVisitAddressList(orgId, addresses)).doOnComplete(() -> {
            VisitConf conf = SharePrefsManager.getInstance().getBean(KEY_CONF, VisitConf.class);
            if (conf != null) {
                conf.setAddressList(addresses);
                SharePrefsManager.getInstance().setBean(KEY_CONF, conf);
            }
        });
    }

    /**
     * Books a visit in the current organization; the answer holds the visit's id and its code.
     */
    public Observable<VisitFullInfo> addVisit(VisitDetail visit) {
        long orgId = orgId();
        return Observable.create(e -> {
            VisitFullInfo info = new VisitFullInfo();
            int code = VisitSrvClient.get().addVisit(orgId, visit, info);
            if (code == 0) {
                e.onNext(info);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * One visit of the organization (0: the current one).
     */
    public Observable<VisitDetail> getVisitDetail(long orgId, long did) {
        // 0 selects the current organization, read when this method is called; any other id is
        // used as given.
        long org = orgId != 0 ? orgId : orgId();
        return Observable.create(e -> {
            VisitDetail detail = new VisitDetail();
            int code = VisitSrvClient.get().getVisitDetail(org, did, detail);
            if (code == 0) {
                e.onNext(detail);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * Joins an access-control device by its serial number under the given name; the stored copy
     * lists it once the server took it.
     */
    public Observable<VisitEquInfo> addVisitEquInfo(String sn, String name) {
        long orgId = orgId();
        return Observable.create(e -> {
            VisitEquInfo equInfo = new VisitEquInfo();
            equInfo.setStrEquSn(sn);
            equInfo.setStrEquName(name);
            // The device as the server returns it is kept in a separate object, and that one, not
            // the request, is appended to the stored list and emitted.
            VisitEquInfo joined = new VisitEquInfo();
            int code = VisitSrvClient.get().addVisitEquInfo(orgId, equInfo, joined);
            if (code == 0) {
                VisitConf conf = SharePrefsManager.getInstance().getBean(KEY_CONF, VisitConf.class);
                if (conf != null) {
                    // The list is copied, or started empty when the stored copy has none, before
                    // appending, so the stored bean gets a fresh list.
                    ArrayList<VisitEquInfo> list = conf.getEquinfoList() == null ? new ArrayList<>()
                            : new ArrayList<>(conf.getEquinfoList());
                    list.add(joined);
                    conf.setEquinfoList(list);
                    SharePrefsManager.getInstance().setBean(KEY_CONF, conf);
                }
                e.onNext(joined);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }
}
