/*
 * Binds Customize.SearchFind entries into a RecyclerView through CommonAdapter: convert writes
 * each entry's name into its cell, and a click opens that entry's action through
 * CommonRedirectActivity.
 */
package com.belrebex.qoffice.biz.search;

import android.content.Context;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 搜索页的“搜索发现”：每格一个名称，点击打开它的地址
 */
public class SearchFindAdapter extends CommonAdapter<Customize.SearchFind> {

    public SearchFindAdapter(Context context, int layoutId, List<Customize.SearchFind> datas) {
        super(context, layoutId, datas);
        // Registered once in the constructor rather than per cell; the listener acts on the item
        // it is handed, so it needs no position lookup.
        setOnItemClickListener(new OnItemClickListener<Customize.SearchFind>() {
            @Override
            public void onItemClick(android.view.View view, android.support.v7.widget.RecyclerView.ViewHolder holder,
                                    Customize.SearchFind item, int position) {
                CommonRedirectActivity.startActivity(mContext, item.getAction());
            }
        });
    }

    @Override
    protected void convert(ViewHolder holder, Customize.SearchFind find) {
        holder.setText(R.id.tv_find_name, find.getName());
    }
}
