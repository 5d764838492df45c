package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * One message row of the chat list: initView inflates the row, initContent binds a message to it.
 * converType is the conversation's type (1 single chat, otherwise a group); the chat screen hands
 * in the click listeners its bubbles use.
 */
public abstract class ChatBaseViewHolder implements View.OnClickListener {
    protected Context mContext;
    protected int converType;
    protected int mPosition;
    protected MessageVo mMessageVo;
    public View.OnClickListener mBidaClick;
    public View.OnLongClickListener mOnLongClickListener;

    public ChatBaseViewHolder(Context context) {
        mContext = context;
    }

    public abstract View initView();

    protected void initContent(int position, MessageVo vo) {
        mPosition = position;
        mMessageVo = vo;
    }

    /**
     * Binds a message of a chat of the given type to the row made by initView.
     */
    public void bindMessage(int position, MessageVo vo, int converType) {
        this.converType = converType;
        initContent(position, vo);
    }

    /**
     * Tells the sender the message was read (an acknowledgement with status 2).
     */
    public void addReadMessage(MessageVo vo) {
        if (vo.messageId <= 0) {
            return;
        }
        AckMessage m = new AckMessage();
        m.setMsgId(vo.messageId);
        m.setStatus(2);
        SingleChatClient.get().async_sendMsg(vo.cid, 2, PackData.struct2String(m), false, false, "", null);
    }

    /**
     * A bubble that opens something on a tap (a red packet, ...) handles it in its holder.
     */
    @Override
    public void onClick(View v) {
    }
}
