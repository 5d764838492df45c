/*
 * Shows a list of VisitEquInfo entries in a RecyclerView, one item_equinfo row each, with name,
 * serial and online status. The adapter keeps the caller's list by reference, so changes to it
 * appear after a notify call. Tapping a row's edit text hands the entry to HardwareEditActivity
 * through its static sVisitEquInfo field, which has to be set before the activity is started.
 */
package com.belrebex.qoffice.biz.visitor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.protocol.visitsrvstruct.VisitEquInfo;
import com.belrebex.qoffice.biz.visitor.ui.setting.HardwareEditActivity;
import com.belrebex.uban.R;

import java.util.List;

public class EquInfoAdapter extends RecyclerView.Adapter<EquInfoAdapter.ViewHolder> {

    private Context mContext;
    private List<VisitEquInfo> mEquInfos;

    public EquInfoAdapter(Context context, List<VisitEquInfo> equInfos) {
        this.mContext = context;
        this.mEquInfos = equInfos;
    }

    @Override
    public EquInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_equinfo, viewGroup, false);
        return new EquInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EquInfoAdapter.ViewHolder viewHolder, int i) {
        VisitEquInfo equInfo = mEquInfos.get(i);
        viewHolder.bind(equInfo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps onBindViewHolder from calling get on it.
        return mEquInfos == null? 0:mEquInfos.size();
    }



    class ViewHolder  extends RecyclerView.ViewHolder{
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_edit)
        TextView mTvEdit;
        @BindView(R.id.tv_sam)
        TextView mTvSam;
        @BindView(R.id.tv_status)
        TextView mTvStatus;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(VisitEquInfo equInfo){
            mTvName.setText(equInfo.getStrEquName());
            // The listener is replaced on every bind, so a recycled row edits its current entry
            // rather than the one it showed before.
            mTvEdit.setOnClickListener(view -> {
                HardwareEditActivity.sVisitEquInfo = equInfo;
                HardwareEditActivity.startActivity(mContext);
            });
            mTvSam.setText(equInfo.getStrEquSn());
            // Status 1 shows the online label; any other value, including unknown ones, shows
            // offline.
            if (equInfo.getNEquStatus() == 1) {
                mTvStatus.setText("在线");
            } else {
                mTvStatus.setText("离线");
            }
        }
    }
}
