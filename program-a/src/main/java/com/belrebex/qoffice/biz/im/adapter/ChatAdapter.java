/*
 * Renders a chat's messages in a ListView as four kinds of row, chosen per message: red packets,
 * urgent messages the current user sent, urgent messages from others, and plain rows. Plain rows
 * are inflated here and carry the check box and status text. View holders build and bind the other
 * three kinds, and their bubble touches are routed back to the list's own item listeners. The
 * owning screen toggles the selection with clickItem and reads it with getSelectList.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.belrebex.qoffice.biz.im.viewholder.BidaReceiveHolder;
import com.belrebex.qoffice.biz.im.viewholder.BidaSendHolder;
import com.belrebex.qoffice.biz.im.viewholder.ChatBaseViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.RedpacketHolder;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat: sender, content and a sending or failed mark (status 1 or 2). In
 * selection mode each row has a check box and a tap on a row selects or unselects it. An urgent
 * ("Bida") message shows in its own bubble, the sender's with whether it was read; a red packet in its
 * card, which opens it on a tap.
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * Type ids must run from 0 to getViewTypeCount() minus one so the list can recycle rows by
     * type.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_BIDA_SEND = 1;
    private static final int TYPE_BIDA_RECEIVE = 2;
    private static final int TYPE_REDPACKET = 3;

    private final Context mContext;
    private final List<MessageVo> mMessageList;
    /**
     * getSelectList hands out this same list, so callers see later toggles and clears.
     */
    private final ArrayList<MessageVo> mSelectList = new ArrayList<>();
    private boolean isSelect;
    /** The chat's type: 1 a single chat, otherwise a group. */
    private final int mConverType;

    public ChatAdapter(Context context, List<MessageVo> messageList, int converType) {
        mContext = context;
        mMessageList = messageList;
        mConverType = converType;
    }

    /**
     * Turning selection mode on or off always empties the selection before redrawing.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        mSelectList.clear();
        notifyDataSetChanged();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void clickItem(MessageVo vo) {
        // List.remove and contains go by equals, so a message already selected is dropped and any
        // other is added.
        if (!mSelectList.remove(vo)) {
            mSelectList.add(vo);
        }
        notifyDataSetChanged();
    }

    public ArrayList<MessageVo> getSelectList() {
        return mSelectList;
    }

    public void resetSelectList() {
        mSelectList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public MessageVo getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        MessageVo vo = getItem(position);
        // Red packets are tested first, so a red packet marked urgent still gets the packet card.
        if (vo instanceof RedpacketMessageVo) {
            return TYPE_REDPACKET;
        }
        if (!vo.isBida) {
            return TYPE_TEXT;
        }
        // Calls equals on the current user's id, so that id must not be null here.
        return AccountManager.getInstance().getUserId().equals(vo.sendId) ? TYPE_BIDA_SEND : TYPE_BIDA_RECEIVE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type != TYPE_TEXT) {
            ChatBaseViewHolder holder;
            if (convertView == null) {
                // A recycled row comes back with its own view type, so a holder is built only for
                // a new row and otherwise taken from the tag.
                holder = type == TYPE_REDPACKET ? new RedpacketHolder(mContext)
                        : type == TYPE_BIDA_SEND ? new BidaSendHolder(mContext) : new BidaReceiveHolder(mContext);
                // the bubble takes the touches: taps and long presses go on to the list's own listeners
                final ListView list = (ListView) parent;
                holder.mBidaClick = v -> {
                    // INVALID_POSITION means the view is no longer in the list, and the tap is
                    // dropped. The position doubles as the row id, matching getItemId.
                    int at = list.getPositionForView(v);
                    if (at != AdapterView.INVALID_POSITION) {
                        list.performItemClick(v, at, at);
                    }
                };
                holder.mOnLongClickListener = v -> {
                    int at = list.getPositionForView(v);
                    // Without a long-press listener on the list, the press is reported as not
                    // handled.
                    return at != AdapterView.INVALID_POSITION && list.getOnItemLongClickListener() != null
                            && list.getOnItemLongClickListener().onItemLongClick(list, v, at, at);
                };
                convertView = holder.initView();
                convertView.setTag(holder);
            } else {
                holder = (ChatBaseViewHolder) convertView.getTag();
            }
            holder.bindMessage(position, getItem(position), mConverType);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);
        }
        MessageVo vo = getItem(position);
        CheckBox check = convertView.findViewById(R.id.chat_message_check);
        // Visibility and checked state are set on every bind, so a recycled row never keeps
        // another message's state.
        check.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        check.setChecked(mSelectList.contains(vo));
        ((TextView) convertView.findViewById(R.id.chat_message_name)).setText(vo.name);
        ((TextView) convertView.findViewById(R.id.chat_message_content)).setText(vo.getContent());
        TextView status = convertView.findViewById(R.id.chat_message_status);
        // Status 0 hides the label; 1 reads as sending, and any other value, such as 2, reads as
        // failed.
        status.setVisibility(vo.status == 0 ? View.GONE : View.VISIBLE);
        status.setText(vo.status == 1 ? R.string.chat_sending : R.string.chat_send_fail);
        return convertView;
    }
}
