/*
 * A lazily created singleton that wraps blocking ReportForm and CommentSrv client calls in Rx
 * sources. Each call fills a fresh out-parameter object or list, then checks the returned code: on
 * 0 it emits the result (if any) and completes, otherwise it errors with an AceException carrying
 * the code. The work runs on whatever thread subscribes, at subscription. getReportDept also
 * converts the protocol departments into ReportDeptVo and ReportTypeVo trees.
 */
package com.belrebex.qoffice.biz.reportform.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.commentsrv.CommentSrvClient;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.protocol.reportform.ReportDept;
import com.belrebex.protocol.reportform.ReportDetail;
import com.belrebex.protocol.reportform.ReportFormClient;
import com.belrebex.protocol.reportform.ReportOutline;
import com.belrebex.protocol.reportform.ReportType;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports (ReportForm) and their comment threads (CommentSrv); each call runs when subscribed and
 * fails with AceException on a nonzero result.
 */
public class ReportManagerImp {

    /**
     * volatile so that once another thread sees the field non-null, it also sees a fully built
     * instance.
     */
    private volatile static ReportManagerImp singleton = null;

    public static ReportManagerImp getInstance() {
        // Double-checked: the lock is taken only while the field is unset, and the inner check
        // stops two threads that both passed the outer one from each building an instance.
        if (singleton == null) {
            synchronized (ReportManagerImp.class) {
                if (singleton == null) {
                    singleton = new ReportManagerImp();
                }
            }
        }
        return singleton;
    }

    public Observable<ReportDetail> getReportDetail(long orgId, long reportId) {
        return Observable.create(e -> {
            ReportDetail detail = new ReportDetail();
            // The client fills detail and returns a result code; 0 means success.
            int code = ReportFormClient.get().getReportDetail(orgId, reportId, detail);
            if (code == 0) {
                e.onNext(detail);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * The current organization's departments with their report types (topics) and reports.
     */
    public Observable<List<ReportDeptVo>> getReportDept(int kind) {
        return Observable.create(e -> {
            ArrayList<ReportDept> depts = new ArrayList<>();
            // Uses the current organization from AccountManager and passes kind through unchanged.
            int code = ReportFormClient.get().getReportDept(AccountManager.getInstance().getCurrentOrgId(), kind, depts);
            if (code == 0) {
                List<ReportDeptVo> list = new ArrayList<>();
                for (ReportDept dept : depts) {
                    List<ReportTypeVo> types = new ArrayList<>();
                    for (ReportType type : dept.getTypes()) {
                        // Each type becomes a VO keeping only the id and title of each of its
                        // report outlines.
                        ReportTypeVo vo = new ReportTypeVo(type.getTypeName());
                        for (ReportOutline report : type.getReports()) {
                            vo.getReports().add(new ReportTypeVo.Report(report.getId(), report.getTitle()));
                        }
                        types.add(vo);
                    }
                    // Departments are added in the order the client returned them.
                    list.add(new ReportDeptVo(dept.getDeptId(), dept.getDeptName(), types));
                }
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<List<CommentInfo>> getCommentList(String bid) {
        return Observable.create(e -> {
            ArrayList<CommentInfo> comments = new ArrayList<>();
            // The client fills the list for business id bid; a nonzero code discards it and errors
            // instead.
            int code = CommentSrvClient.get().getCommentList(bid, comments);
            if (code == 0) {
                e.onNext(comments);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Completable addComment(String bid, int type, long orgId, CommentInfo commentInfo) {
        return Completable.create(e -> {
            // A Completable carries no value, so success only completes.
            int code = CommentSrvClient.get().addComment(bid, type, orgId, commentInfo);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Completable deleteComment(String bid, CommentInfo commentInfo) {
        return Completable.create(e -> {
            // Deletion follows the same code check, completing on 0 and erroring otherwise.
            int code = CommentSrvClient.get().deleteComment(bid, commentInfo);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }
}
