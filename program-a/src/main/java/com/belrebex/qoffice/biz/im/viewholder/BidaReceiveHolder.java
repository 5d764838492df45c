/*
 * Chat row holder for received messages of this kind: it inflates the received layout and
 * delegates child binding to a BidaItem with isSend false, so no read-status line appears.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

public class BidaReceiveHolder extends BaseReceiveViewHolder {
    /**
     * A single BidaItem for each holder; initView fills its view references and every later
     * initContent reuses them.
     */
    BidaItem item = new BidaItem();

    public BidaReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.chat_received_bida, null);
        super.initView(view);
        item.initView(view);
        return view;
    }

    /**
     * The base class binds first, and the item then receives the holder itself plus its
     * conversation type and listeners.
     */
    @Override
    protected void initContent(int position, MessageVo vo) {
        super.initContent(position, vo);
        item.initContent(vo, position, converType, this, mBidaClick, mOnLongClickListener, false);
    }
}
