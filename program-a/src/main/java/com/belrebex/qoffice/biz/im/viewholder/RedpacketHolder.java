/*
 * Draws a red packet row and handles taps on it. initView inflates the layout and hands it to a
 * single CommonRedpacketItem. initContent gives that item the message and this holder. onClick
 * reads the message back from the tapped view's tag, then either opens the details screen or asks
 * the server about the packet before it shows a dialog.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.redpacket.PacketDetailActivity;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenBelongDialog;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenPacketDialog;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

/**
 * A red packet (message type 34) in a chat, drawn by {@link CommonRedpacketItem}. A tap on a packet
 * the user got checks it and opens it in its dialog (the exclusive kind, type 3, in its own); the
 * sender's own packet shows its details.
 */
public class RedpacketHolder extends ChatBaseViewHolder {
    /**
     * One item per holder, reused on every bind; initView must run before initContent so the item
     * has its views.
     */
    private final CommonRedpacketItem item = new CommonRedpacketItem();

    public RedpacketHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.chat_redpacket, null);
        item.initView(view);
        return view;
    }

    @Override
    protected void initContent(int position, MessageVo vo) {
        super.initContent(position, vo);
        // The cast holds only for red packet messages; any other message type bound here throws
        // ClassCastException.
        item.initContent(mContext, (RedpacketMessageVo) vo, this);
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag must be the RedpacketMessageVo; a null tag throws
        // NullPointerException on the next line.
        RedpacketMessageVo vo = (RedpacketMessageVo) v.getTag();
        RedPacketVo packet = vo.redPacketVo;
        // With no packet data the tap does nothing.
        if (packet == null) {
            return;
        }
        // The sender's own packet opens the details screen with its id and type and skips the
        // server check.
        if (AccountManager.getInstance().getUserId().equals(vo.sendId)) {
            PacketDetailActivity.startActivity(mContext, packet.getPacketId(), packet.getType());
            return;
        }
        // Once the check returns, a type 3 packet opens OpenBelongDialog and any other opens
        // OpenPacketDialog, each with the check result; a failure shows the server's message as a
        // toast.
        ServiceManager.getInstance().getRedPacketManager().checkRedPacket(packet.getPacketId())
                .compose(TransformUtils.schedule())
                .subscribe(info -> (packet.getType() == 3 ? new OpenBelongDialog(mContext, info, packet)
                                : new OpenPacketDialog(mContext, info, packet)).show(),
                        e -> ErrorCodeUtil.handleCommon(e, (code, msg) -> ToastUtil.show(mContext, msg)));
    }
}
