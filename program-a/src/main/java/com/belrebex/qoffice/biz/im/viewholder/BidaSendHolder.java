/*
 * Chat row holder for sent messages of this kind: it mirrors the received holder but inflates the
 * send layout and passes isSend true, so the item builds the read-status line.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

public class BidaSendHolder extends BaseSendViewHolder {
    /**
     * A single BidaItem for each holder; initView fills its view references and every later
     * initContent reuses them.
     */
    BidaItem item = new BidaItem();

    public BidaSendHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.chat_send_bida, null);
        super.initView(view);
        item.initView(view);
        return view;
    }

    @Override
    protected void initContent(int position, MessageVo vo) {
        super.initContent(position, vo);
        // Passing true makes BidaItem show the unread or read status, which depends on converType.
        item.initContent(vo, position, converType, this, mBidaClick, mOnLongClickListener, true);
    }
}
