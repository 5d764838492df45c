package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 最新的几条待办：标题、业务类型和时间；点击打开待办的处理页面
 */
public class PortalTodoAdapter extends CommonAdapter<AceTodoTaskDto> {

    public PortalTodoAdapter(Context context, int layoutId, List<AceTodoTaskDto> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AceTodoTaskDto task) {
        holder.setText(R.id.tv_title, task.getTitle());
        holder.setText(R.id.tv_desc, task.getBusinessType());
        // The time shown is the task's creation time, in the shared short date format.
        holder.setText(R.id.tv_time, TimeUtils.formatSimpleDate4(task.getCreateTime()));
        // Set on every bind so a recycled row acts on the task it now shows, and debounced against
        // rapid repeat taps.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A task with an empty URL opens nothing, but afterClick still runs for it.
                if (!TextUtils.isEmpty(task.getUrl())) {
                    CommonRedirectActivity.startActivity(mContext, task.getUrl());
                }
                afterClick();
            }
        });
    }
}
