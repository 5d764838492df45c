package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;

import java.util.List;

/**
 * 最新的几条待办（AceTodoTaskDto 还没有字段可显示：见 a-protocol.md）；点击只触发 afterClick
 */
public class PortalTodoAdapter extends CommonAdapter<AceTodoTaskDto> {

    public PortalTodoAdapter(Context context, int layoutId, List<AceTodoTaskDto> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AceTodoTaskDto task) {
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                afterClick();
            }
        });
    }
}
