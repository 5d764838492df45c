package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.protocol.todotaskstruct.TodoEntryCounter;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 按业务类型分的待办：每行一个业务类型（点击由卡片的 OnItemClickListener 打开待办应用）
 */
public class PortalSortTodoAdapter extends CommonAdapter<TodoEntryCounter> {

    public PortalSortTodoAdapter(Context context, int layoutId, List<TodoEntryCounter> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TodoEntryCounter entry) {
        // Only the title view is bound, so each row shows the business type and none of the
        // counter's other fields.
        holder.setText(R.id.tv_title, entry.getBusinessType());
    }
}
