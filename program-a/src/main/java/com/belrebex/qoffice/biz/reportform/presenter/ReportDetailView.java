/*
 * Callbacks that ReportDetailPresenter drives for the report detail screen: the converted detail,
 * comment lists, and the success of comment add and delete. The presenter also calls showLoading,
 * hideLoading and showError on it.
 */
package com.belrebex.qoffice.biz.reportform.presenter;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.base.core.model.Triplet;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;

import java.util.List;

public interface ReportDetailView extends LoadDataView {

    /**
     * The table (original form), the charts and the report's title.
     */
    void showDetail(Triplet<List<List<String>>, List<ChartValue>, String> triplet);

    void showComment(List<CommentInfo> commentInfoList, boolean isAddComment);

    /**
     * position is handed back unchanged from ReportDetailPresenter.deleteComment.
     */
    void deleteSuccess(int position, CommentInfo commentInfo);

    void addSuccess();
}
