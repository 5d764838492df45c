/*
 * Holds one subtitle row of the function list: the constructor binds the row's views, and bind
 * writes the group's name into the text view.
 */
package com.belrebex.qoffice.biz.function.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;

/**
 * @Description: 工作台子标题
 */
public class FunctionSubTitleHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ll_root)
    LinearLayout mLlroot;
    @BindView(com.belrebex.uban.R.id.tv_group_name)
    TextView mTvGroupName;

    public FunctionSubTitleHolder(Context mContext, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public void bind(FunctionGroup functionGroup) {
        // Only the text is set, so a reused holder needs nothing else reset.
        mTvGroupName.setText(functionGroup.getGroupName());
    }
}
