package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat: sender, content and a sending or failed mark (status 1 or 2). In
 * selection mode each row has a check box and a tap on a row selects or unselects it.
 */
public class ChatAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MessageVo> mMessageList;
    private final ArrayList<MessageVo> mSelectList = new ArrayList<>();
    private boolean isSelect;

    public ChatAdapter(Context context, List<MessageVo> messageList) {
        mContext = context;
        mMessageList = messageList;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        mSelectList.clear();
        notifyDataSetChanged();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void clickItem(MessageVo vo) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);
        }
        MessageVo vo = getItem(position);
        CheckBox check = convertView.findViewById(R.id.chat_message_check);
        check.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        check.setChecked(mSelectList.contains(vo));
        ((TextView) convertView.findViewById(R.id.chat_message_name)).setText(vo.name);
        ((TextView) convertView.findViewById(R.id.chat_message_content)).setText(vo.getContent());
        TextView status = convertView.findViewById(R.id.chat_message_status);
        status.setVisibility(vo.status == 0 ? View.GONE : View.VISIBLE);
        status.setText(vo.status == 1 ? R.string.chat_sending : R.string.chat_send_fail);
        return convertView;
    }
}
