/*
 * Lists messages found in one conversation. Each row shows the message text with the first match
 * of the search key coloured, and its send time below. getView fills a reused or newly inflated
 * row, and highlight builds the coloured text.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.search.SimpleMessage;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 一个会话里搜到的消息：内容（关键字高亮）和时间
 */
public class MessageAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SimpleMessage> mMessages;
    private final String mKey;

    public MessageAdapter(Context context, List<SimpleMessage> messages, String key) {
        mContext = context;
        mMessages = messages;
        mKey = key;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_global_search, parent, false);
        }
        SimpleMessage message = mMessages.get(position);
        TextView content = convertView.findViewById(R.id.tv_search_title);
        TextView time = convertView.findViewById(R.id.tv_search_sub);
        // highlight returns the plain text when there is no key or no match.
        content.setText(highlight(message.message));
        // sendTime is formatted by TimeUtils.formatSimpleDate4.
        time.setText(TimeUtils.formatSimpleDate4(message.sendTime));
        return convertView;
    }

    private CharSequence highlight(String text) {
        // A null text or an empty key returns the text unchanged.
        if (text == null || TextUtils.isEmpty(mKey)) {
            return text;
        }
        // Both sides are lowercased, so the match ignores case, and only the first occurrence is
        // coloured. For the text "Hello World" and the key "wor", start is 6 and the span covers 6
        // to 9.
        int start = text.toLowerCase().indexOf(mKey.toLowerCase());
        if (start < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // The span runs from start for the key's length and is exclusive at both ends, so text
        // inserted at its edges is not coloured.
        span.setSpan(new ForegroundColorSpan(0xFF1677FF), start, start + mKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
