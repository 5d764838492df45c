/*
 * Binds group messages of followed members into the same row layout as the pending-message list,
 * read-only.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Group messages of the specially followed members: sender, content and time.
 */
public class MessageEspecialAdapter extends CommonAdapter<MessageVo> {

    public MessageEspecialAdapter(Context context, List<MessageVo> datas) {
        super(context, R.layout.item_message_deal, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MessageVo vo) {
        // The shared layout carries a check box; it is always hidden, since this list has no
        // selection.
        holder.setVisible(R.id.deal_check, false);
        holder.setText(R.id.deal_name, vo.name);
        holder.setText(R.id.deal_content, vo.getContent());
        holder.setText(R.id.deal_time, TimeUtils.formatSimpleDate4(vo.sendTime));
    }
}
