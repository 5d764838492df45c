/*
 * Lists visit records through CommonAdapter, filling each visitor_record_item row from a
 * VisitShortDetail. Each row gets a name, a status text and color, and formatted start and end
 * times. The adapter also drives an empty placeholder view that the caller supplies.
 */
package com.belrebex.qoffice.biz.visitor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.visitsrvstruct.VisitShortDetail;
import com.belrebex.qoffice.biz.visitor.VisitStatusUtils;
import com.belrebex.uban.R;

import java.util.List;

public class RecordAdapter extends CommonAdapter<VisitShortDetail> {

    private Context mContext;
    private View emptyView;


    /**
     * emptyView must be non-null, since getItemCount uses it on each call.
     */
    public RecordAdapter(Context context, List datas, View emptyView) {
        super(context, R.layout.visitor_record_item, datas);
        this.mContext=context;
        this.emptyView = emptyView;
    }

    @Override
    public int getItemCount() {
        // Visibility is updated as a side effect whenever the list asks for its size: with 0 items
        // the placeholder shows, and with 1 or more it is hidden.
        int count =  super.getItemCount();
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        return count;
    }

    @Override
    protected void convert(ViewHolder holder, VisitShortDetail visitShortDetail) {
        TextView mTvName = holder.getView(com.belrebex.base.R.id.tv_name);
        TextView mTvStatus = holder.getView(R.id.tv_status);
        TextView mTvStartTime = holder.getView(R.id.tv_start_time);
        TextView mTvEndTime = holder.getView(R.id.tv_end_time);

        mTvName.setText(visitShortDetail.getName());
        // Text and color are both derived from getVisitType, so the label and its color agree for
        // a given visit type.
        mTvStatus.setText(VisitStatusUtils.getStringByStatus(mContext,visitShortDetail.getVisitType()));
        mTvStatus.setTextColor(VisitStatusUtils.getColorByStatus(mContext,visitShortDetail.getVisitType()));
        mTvStartTime.setText(TimeUtils.formatToSecond2(visitShortDetail.getStartTime()));
        mTvEndTime.setText(TimeUtils.formatToSecond2(visitShortDetail.getEndTime()));

    }
}
