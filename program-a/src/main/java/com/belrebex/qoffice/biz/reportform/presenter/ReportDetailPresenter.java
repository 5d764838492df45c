/*
 * Loads a report's detail and comments for a ReportDetailView, and sends comment additions and
 * deletions. getReportDetail maps the protocol ReportDetail into a Triplet of table rows, chart
 * values and title before the view sees it, while the comment list goes to the view unchanged.
 * Every error path goes through showError, which hides loading and shows the message from
 * ErrorCodeUtil. Loads use the base subscribe with a BaseSubscriber, while add and delete
 * subscribe their Completables directly and keep the disposables in mSubscription.
 */
package com.belrebex.qoffice.biz.reportform.presenter;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.model.Triplet;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.protocol.reportform.ReportChartData;
import com.belrebex.protocol.reportform.ReportDetail;
import com.belrebex.protocol.reportform.ReportRow;
import com.belrebex.qoffice.biz.reportform.data.ReportManagerImp;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.model.FormData;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailPresenter extends BaseRxPresenter<ReportDetailView> {

    public void getReportDetail(long reportId, long orgId) {
        // Loading is hidden again on success or in showError, so both outcomes of this request end
        // the loading state.
        getView().showLoading();
        // toTriplet runs inside the stream through map, so the view only ever receives the
        // converted Triplet, never the protocol ReportDetail.
        subscribe(ReportManagerImp.getInstance().getReportDetail(orgId, reportId).map(ReportDetailPresenter::toTriplet),
                new BaseSubscriber<Triplet<List<List<String>>, List<ChartValue>, String>>() {
                    @Override
                    protected void onSafeNext(Triplet<List<List<String>>, List<ChartValue>, String> triplet) {
                        getView().hideLoading();
                        getView().showDetail(triplet);
                    }

                    @Override
                    protected void onSafeError(Throwable e) {
                        showError(e);
                    }
                });
    }

    /**
     * Chart values travel as decimal strings; one that is not a number counts as 0.
     */
    static Triplet<List<List<String>>, List<ChartValue>, String> toTriplet(ReportDetail detail) {
        List<List<String>> table = new ArrayList<>();
        for (ReportRow row : detail.getTable()) {
            // Each row contributes the cell list returned by getCells, so the table is a list of
            // these lists in row order.
            table.add(row.getCells());
        }
        List<ChartValue> charts = new ArrayList<>();
        for (ReportChartData chart : detail.getCharts()) {
            List<FormData> data = new ArrayList<>();
            // The names list sets how many items a chart has, and values are matched to names by
            // index. Extra values are ignored and missing ones stay 0. For example, names [A, B,
            // C] with values ["1.5", "x"] give 1.5, then 0 because "x" is not a number, then 0
            // because there is no third value.
            for (int i = 0; i < chart.getNames().size(); i++) {
                double value = 0;
                if (i < chart.getValues().size()) {
                    try {
                        value = Double.parseDouble(chart.getValues().get(i));
                    } catch (NumberFormatException ignored) {
                    }
                }
                data.add(new FormData(chart.getNames().get(i), value));
            }
            charts.add(new ChartValue(chart.getTitle(), data));
        }
        return new Triplet<>(table, charts, detail.getTitle());
    }

    public void loadComment(String bid, boolean isAddComment) {
        subscribe(ReportManagerImp.getInstance().getCommentList(bid), new BaseSubscriber<List<CommentInfo>>() {
            @Override
            protected void onSafeNext(List<CommentInfo> commentInfos) {
                // isAddComment is passed through untouched, so the view can tell a reload after
                // adding a comment from a plain load.
                getView().showComment(commentInfos, isAddComment);
            }

            @Override
            protected void onSafeError(Throwable e) {
                showError(e);
            }
        });
    }

    public void addComment(String bid, int type, long orgId, CommentInfo commentInfo) {
        // Scheduled with completablesSchedule, and the disposable is kept in mSubscription by hand
        // instead of going through subscribe.
        mSubscription.add(ReportManagerImp.getInstance().addComment(bid, type, orgId, commentInfo)
                .compose(TransformUtils.completablesSchedule())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The view may have detached while the request ran, so success is reported
                        // only if it is still attached.
                        if (isViewAttached()) {
                            getView().addSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }
                }));
    }

    public void deleteComment(String bid, CommentInfo commentInfo, int position) {
        mSubscription.add(ReportManagerImp.getInstance().deleteComment(bid, commentInfo)
                .compose(TransformUtils.completablesSchedule())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            // position and commentInfo are the values passed to deleteComment,
                            // handed back so the view can drop that row.
                            getView().deleteSuccess(position, commentInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }
                }));
    }

    private void showError(Throwable e) {
        // Nothing is shown when the view is gone. Otherwise loading is hidden and only the message
        // from ErrorCodeUtil.handleCommon reaches the view, and the error code is dropped.
        if (isViewAttached()) {
            getView().hideLoading();
            ErrorCodeUtil.handleCommon(e, (code, msg) -> getView().showError(msg));
        }
    }
}
