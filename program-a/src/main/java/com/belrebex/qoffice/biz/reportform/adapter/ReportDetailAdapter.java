/*
 * Lays out one list: every chart first, then one header row, then the comments. Positions map by
 * mCharts.size(): with 3 charts, 0 to 2 are charts, 3 is the header and 4 onward are comments,
 * with comment index equal to position minus 4. The header shows mAllCount, set by dataChanged and
 * lowered by deleteComment, which need not equal the number of comments held. Taps and long
 * presses on a comment go to the CommentOpt passed in.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.qoffice.biz.comment.CommentOpt;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.widget.ReportChart;
import com.belrebex.uban.R;

import java.util.List;

/**
 * A report's charts, then the comment section: its header (type 9998) and the comments (type
 * 9997). A long press on a comment deletes it.
 */
public class ReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CHART = 0;
    public static final int TYPE_COMMENT_HEADER = 9998;
    public static final int TYPE_COMMENT = 9997;

    /**
     * Replaced by dataChanged; the chart list stays the one given to the constructor.
     */
    private List<CommentInfo> mComments;
    private final List<ChartValue> mCharts;
    private final Context mContext;
    private final CommentOpt mCommentOpt;
    /**
     * Stays 0 until dataChanged supplies a count.
     */
    private int mAllCount;

    public ReportDetailAdapter(List<CommentInfo> comments, List<ChartValue> charts, Context context, CommentOpt commentOpt) {
        mComments = comments;
        mCharts = charts;
        mContext = context;
        mCommentOpt = commentOpt;
    }

    public void dataChanged(List<CommentInfo> comments, int allCount) {
        mComments = comments;
        mAllCount = allCount;
        notifyDataSetChanged();
    }

    public void deleteComment(CommentInfo commentInfo, int position) {
        // Removes the comment by equality, lowers the count by one and redraws the whole list.
        mComments.remove(commentInfo);
        mAllCount--;
        notifyDataSetChanged();
    }

    /**
     * Position of the comment section's header.
     */
    public int getCommentPosition() {
        // Equals the number of charts, since the header sits right after the last chart.
        return mCharts.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mCharts.size()) {
            return TYPE_CHART;
        }
        // Every position past the header is a comment.
        return position == mCharts.size() ? TYPE_COMMENT_HEADER : TYPE_COMMENT;
    }

    @Override
    public int getItemCount() {
        // The +1 is the header row, present even when there are no comments.
        return mCharts.size() + 1 + mComments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHART) {
            return new ChartHolder(LayoutInflater.from(mContext).inflate(R.layout.item_report_chart, parent, false));
        }
        // The header and the comments share a plain TextView holder; only charts use a layout.
        TextView text = new TextView(mContext);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CHART) {
            ChartHolder chartHolder = (ChartHolder) holder;
            // Chart positions index mCharts directly, since charts come first.
            ChartValue value = mCharts.get(position);
            chartHolder.title.setText(value.getTitle());
            chartHolder.chart.setFormData(value.getFormData());
        } else if (type == TYPE_COMMENT_HEADER) {
            ((TextView) holder.itemView).setText(mContext.getString(R.string.report_comment_count, mAllCount));
        } else {
            // Skips the charts and the header: with 3 charts, position 4 is comment 0.
            int index = position - mCharts.size() - 1;
            CommentInfo comment = mComments.get(index);
            TextView text = (TextView) holder.itemView;
            // With no target user name the row shows author and content; otherwise the reply form
            // with both names.
            text.setText(TextUtils.isEmpty(comment.getToUserName())
                    ? mContext.getString(R.string.comment_item, comment.getUserName(), comment.getContent())
                    : mContext.getString(R.string.comment_reply_to, comment.getUserName(), comment.getToUserName(), comment.getContent()));
            // a tap answers the comment's author
            holder.itemView.setOnClickListener(v -> mCommentOpt.addComment(comment.getUserName(), comment.getUid()));
            // Hands the comment and its index to CommentOpt; returning true consumes the press so
            // no click follows.
            holder.itemView.setOnLongClickListener(v -> {
                mCommentOpt.deleteComment(comment, index);
                return true;
            });
        }
    }

    /**
     * Holds the title and chart views of item_report_chart, looked up once per holder.
     */
    static class ChartHolder extends RecyclerView.ViewHolder {
        TextView title;
        ReportChart chart;

        ChartHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.report_chart_title);
            chart = itemView.findViewById(R.id.report_chart);
        }
    }
}
