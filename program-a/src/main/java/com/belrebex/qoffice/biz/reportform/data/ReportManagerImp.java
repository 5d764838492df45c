package com.belrebex.qoffice.biz.reportform.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.commentsrv.CommentSrvClient;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.protocol.reportform.ReportDetail;
import com.belrebex.protocol.reportform.ReportFormClient;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports (ReportForm) and their comment threads (CommentSrv); each call runs when subscribed and
 * fails with AceException on a nonzero result.
 */
public class ReportManagerImp {

    private volatile static ReportManagerImp singleton = null;

    public static ReportManagerImp getInstance() {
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
            int code = ReportFormClient.get().getReportDetail(orgId, reportId, detail);
            if (code == 0) {
                e.onNext(detail);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<List<CommentInfo>> getCommentList(String bid) {
        return Observable.create(e -> {
            ArrayList<CommentInfo> comments = new ArrayList<>();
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
            int code = CommentSrvClient.get().deleteComment(bid, commentInfo);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }
}
