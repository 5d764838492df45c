/*
 * Binds each string of the list into its row's tv_filter_word text through CommonAdapter's
 * convert; setData replaces the list and redraws.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The filtered words of the circle; a tap asks to remove one.
 */
public class FilterWordAdapter extends CommonAdapter<String> {

    public FilterWordAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    public void setData(List<String> datas) {
        // The caller's list itself is kept, not copied, and every row is rebound.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, String word) {
        holder.setText(R.id.tv_filter_word, word);
    }
}
