/*
 * Shows a flat list of rows of three kinds, each WorkBenchDayVO naming its own kind: a day header,
 * a schedule item or a load-more row. getItemViewType passes the kind on, onCreateViewHolder
 * inflates the detail layout for items and the day layout for the other two, and onBindViewHolder
 * fills each row and sets its click. The list is held as given, not copied, so the owner changes
 * it and must notify the adapter.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.uban.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 按天分组的日程列表：日期行、日程行（点击打开详情）和“查看更早”行（点击交给 loadMoreListener）
 */
public class MeetingListAdapter extends RecyclerView.Adapter<MeetingListAdapter.Holder> {

    /** Opened from the list of past meetings. */
    public static final int FROM_HISTORY = 2;

    private final Context mContext;
    private final List<WorkBenchDayVO> mList;
    private final View.OnClickListener mLoadMoreListener;
    /**
     * Only changes the text of the load-more row: FROM_HISTORY selects the previous-month text.
     */
    private final int mFrom;

    public MeetingListAdapter(Context context, List<WorkBenchDayVO> list, View.OnClickListener loadMoreListener, int from) {
        mContext = context;
        mList = list;
        mLoadMoreListener = loadMoreListener;
        mFrom = from;
    }

    /** An item was read elsewhere: its row is shown again. */
    public void updateReadStatus(long id) {
        // Every row whose item has this id is redrawn, so duplicates are all refreshed; rows with
        // no detail are skipped.
        for (int i = 0; i < mList.size(); i++) {
            WorkbenchDetailVo vo = mList.get(i).getDetailVo();
            if (vo != null && vo.getId() == id) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Load-more rows share the day layout and show their text in dayTv.
        int layout = viewType == WorkBenchDayVO.TYPE_ITEM ? R.layout.item_workbench_detail : R.layout.item_workbench_day;
        return new Holder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WorkBenchDayVO dayVO = mList.get(position);
        if (dayVO.getType() == WorkBenchDayVO.TYPE_DAY) {
            // Locale.CHINA gives the weekday name in Chinese whatever the device language is.
            holder.dayTv.setText(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(new Date(dayVO.getDayTime())));
            // Holders are reused, so a header must drop a listener left over from an item or
            // load-more row.
            holder.itemView.setOnClickListener(null);
        } else if (dayVO.getType() == WorkBenchDayVO.TYPE_LOAD_MORE) {
            holder.dayTv.setText(mFrom == FROM_HISTORY ? R.string.wb_load_previous_month : R.string.wb_load_more);
            holder.itemView.setOnClickListener(mLoadMoreListener);
        } else {
            WorkbenchDetailVo vo = dayVO.getDetailVo();
            String time = TimeUtils.getHourAndMin(vo.getBeginTime());
            // The end is shown only when it is after the start; an item with equal times shows
            // just its start.
            if (vo.getEndTime() > vo.getBeginTime()) {
                time += " - " + TimeUtils.getHourAndMin(vo.getEndTime());
            }
            holder.timeTv.setText(time);
            holder.typeTv.setText(WbUtils.typeName(vo.getType()));
            // Status 1 wraps the title in the wb_cancelled_title format.
            holder.titleTv.setText(vo.getStatus() == 1 ? mContext.getString(R.string.wb_cancelled_title, vo.getTitle()) : vo.getTitle());
            holder.fromTv.setText(vo.getFromUser());
            holder.itemView.setOnClickListener(v -> WbUtils.openDetail(mContext, vo));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A field whose id is missing from the inflated layout stays null; each row kind touches only
     * the fields its layout has.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView dayTv;
        TextView timeTv;
        TextView typeTv;
        TextView titleTv;
        TextView fromTv;

        Holder(View itemView) {
            super(itemView);
            dayTv = itemView.findViewById(R.id.wb_day_tv);
            timeTv = itemView.findViewById(R.id.wb_time_tv);
            typeTv = itemView.findViewById(R.id.wb_type_tv);
            titleTv = itemView.findViewById(R.id.wb_title_tv);
            fromTv = itemView.findViewById(R.id.wb_from_tv);
        }
    }
}
