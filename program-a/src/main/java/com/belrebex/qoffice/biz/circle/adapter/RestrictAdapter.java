/*
 * Shows each RestrictVO with its name and a kind label chosen from its type, through
 * CommonAdapter's row binding; setData swaps in a new list and redraws.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.circle.model.RestrictVO;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The members and departments the circle is closed to; a tap asks to take one off.
 */
public class RestrictAdapter extends CommonAdapter<RestrictVO> {

    public RestrictAdapter(Context context, int layoutId, List<RestrictVO> datas) {
        super(context, layoutId, datas);
    }

    public void setData(List<RestrictVO> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, RestrictVO vo) {
        holder.setText(R.id.tv_name, vo.getName());
        // Type 2 shows the department label; every other type, including an unset one, shows the
        // contact label.
        holder.setText(R.id.tv_type, mContext.getString(vo.getType() == 2 ? R.string.department : R.string.contact_search_tab));
    }
}
