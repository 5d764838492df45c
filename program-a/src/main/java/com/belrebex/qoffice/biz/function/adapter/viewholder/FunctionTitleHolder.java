/*
 * Displays a group title row and, for groups of type 1, an edit control that opens
 * EditToolsActivity. The hideEdit flag, fixed when the holder is built, can suppress that control
 * for every group this holder shows.
 */
package com.belrebex.qoffice.biz.function.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.qoffice.biz.function.EditToolsActivity;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.uban.R;

/**
 * @Description: 标题title
 */
public class FunctionTitleHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;

    Context mContext;
    private boolean mHideEdit = false;


    public FunctionTitleHolder(Context context, View itemView, boolean hideEdit) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.mContext = context;
        mHideEdit = hideEdit;
    }

    public void bind(FunctionGroup functionGroup) {
        mTvTitle.setText(functionGroup.getGroupName());
        // Type 1 shows the edit entry unless hideEdit is true; every other type hides it. The else
        // branch matters because a holder reused from a type 1 group would otherwise keep the
        // control visible.
        if(functionGroup.getType() == 1 && ! mHideEdit) {
            mLlEdit.setVisibility(View.VISIBLE);
            // The debouncing listener ignores rapid repeat taps, so a quick double tap starts the
            // activity once; each bind replaces the previous listener.
            mLlEdit.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    EditToolsActivity.startActivity(mContext);
                }
            });
        } else {
            mLlEdit.setVisibility(View.GONE);
        }
    }

}
