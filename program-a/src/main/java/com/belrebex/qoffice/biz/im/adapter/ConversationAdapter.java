/*
 * Binds each conversation in a list the caller owns to a row with its name, a preview of its last
 * message and its unread count. It reads the list directly, so the owner changes it in place and
 * then calls notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The rows of a list of conversations: name, last message and unread count.
 */
public class ConversationAdapter extends BaseAdapter {

    private final List<ConversationImpl> mData;

    public ConversationAdapter(List<ConversationImpl> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ConversationImpl getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_box, parent, false);
        }
        ConversationImpl impl = getItem(position);
        ((TextView) convertView.findViewById(R.id.message_box_name)).setText(TextUtils.isEmpty(impl.getName()) ? impl.getCid() : impl.getName());
        ((TextView) convertView.findViewById(R.id.message_box_content)).setText(impl.getLastMessage() == null ? "" : AppCommonUtils.getPushContentByType(impl.getLastMessage()));
        TextView unread = (TextView) convertView.findViewById(R.id.message_box_unread);
        // The count is hidden at zero or below, but its text is still set on every bind, so a
        // recycled row never shows another conversation's number once it becomes visible.
        unread.setVisibility(impl.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(impl.getUnreadCount()));
        return convertView;
    }
}
