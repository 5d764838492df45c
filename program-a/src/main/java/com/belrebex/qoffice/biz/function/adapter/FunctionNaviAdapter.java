/*
 * Shows a list of FunctionGroupNavi categories in a RecyclerView and highlights the selected one.
 * Each row's look comes only from its item's isSelected flag. setGroupSelected moves that flag to
 * one position, redraws only the rows whose flag changed, and can tell the FunctionNaviClick
 * listener. A tap on a row goes through the same method, so taps and selection from code share one
 * path and one record of the current position.
 */
package com.belrebex.qoffice.biz.function.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.qoffice.biz.function.FunctionNaviClick;
import com.belrebex.qoffice.biz.function.model.FunctionGroupNavi;
import com.belrebex.uban.R;

import java.util.List;

/**
 * @Description: 工作台导航adapter
 */
public class FunctionNaviAdapter extends RecyclerView.Adapter<FunctionNaviAdapter.ViewHolder>{

    private List<FunctionGroupNavi> mFunctionGroups;
    private Context mContext;

    /**
     * Starts at 0 without reading the items' flags, so a call for position 0 is ignored until
     * another position has been selected, even when no item is marked selected.
     */
    private int mSelectedPosition = 0;

    private FunctionNaviClick mFunctionNaviClick;

    public FunctionNaviAdapter(List<FunctionGroupNavi> functionGroups, Context context, FunctionNaviClick functionNaviClick) {
        this.mFunctionGroups = functionGroups;
        this.mContext = context;
        this.mFunctionNaviClick = functionNaviClick;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_function_navigator, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionNaviAdapter.ViewHolder holder, int position) {
        FunctionGroupNavi functionGroupNavi = mFunctionGroups.get(position);
        holder.bind(functionGroupNavi);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mFunctionGroups == null ? 0 : mFunctionGroups.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.rl_root)
        RelativeLayout mRlRoot;
        @BindView(R.id.tv_category)
        TextView mTvCategory;
        @BindView(R.id.view_selected)
        View mViewSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(FunctionGroupNavi functionGroupNavi) {
            mTvCategory.setText(functionGroupNavi.getName());
            // Both branches set the marker, text colour and background, because a recycled holder
            // keeps whatever the previous item left there.
            if(functionGroupNavi.isSelected()) {
                mViewSelected.setVisibility(View.VISIBLE);
                mTvCategory.setTextColor(mContext.getResources().getColor(R.color.c_brand));
                mRlRoot.setBackgroundColor(mContext.getResources().getColor(R.color.c_f7));
            } else {
                mViewSelected.setVisibility(View.GONE);
                mTvCategory.setTextColor(mContext.getResources().getColor(R.color.c_gray5));
                mRlRoot.setBackgroundColor(mContext.getResources().getColor(R.color.c_white));
            }

            // The position is read when the tap happens, not when the row is bound, so it follows
            // items that have moved since; a tap always reports to the listener.
            mRlRoot.setOnClickListener(v -> setGroupSelected(getAdapterPosition(), true));
        }

    }


    /**
     * Marks position as the only selected item and, when responseClick is true, reports it.
     * Example: with the selection at 0 and a call for 2, item 2 is set selected, item 0 is
     * cleared, and notifyItemChanged fires for 2 and 0 only.
     */
    public void setGroupSelected(int position, boolean responseClick) {
        if(mSelectedPosition == position) {
            return;
        }
        // A null list or a position at or past the end leaves the selection unchanged, redraws
        // nothing and skips the listener.
        if(mFunctionGroups == null || position >= mFunctionGroups.size()) {
            return;
        }

        for(int i = 0; i <mFunctionGroups.size(); i++) {
            if(i == position) {
                mSelectedPosition = position;
                mFunctionGroups.get(i).setSelected(true);
                notifyItemChanged(i);
            } else {
                FunctionGroupNavi functionGroupNavi = mFunctionGroups.get(i);
               
                // Only items that were marked selected are cleared and redrawn, so unchanged rows
                // are not refreshed.
                if(functionGroupNavi.isSelected()) {
                    functionGroupNavi.setSelected(false);
                    notifyItemChanged(i);
                }
            }
        }

        // The listener runs after the flags and redraws, so it sees the new selection; passing
        // false updates the highlight without calling it.
        if(mFunctionNaviClick != null && responseClick) {
            mFunctionNaviClick.naviClick(position);
        }
    }
}
