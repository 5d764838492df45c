/*
 * Lets the user pick a conversation to forward a message to. The starters put the message in the
 * intent; two of them add a share flag, and one also adds an eid and a gid. onCreate lists the
 * conversations the manager returns at that moment. A tap opens that chat with the message read
 * back from the intent, then closes the picker.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the chat a message is forwarded to: the chats of this device are listed, and the one tapped
 * opens with the message, which it sends.
 */
public class SelectChatActivity extends SwipeBackActivity {

    /**
     * Filled once in onCreate and backing the adapter. It is not refreshed while the screen is
     * open, so tap positions always match this snapshot.
     */
    private final List<ConversationImpl> mConversations = new ArrayList<>();

    public static void startActivity(Context context, ForwardMessageVo forwardMessageVo, boolean isShare) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("forwardMessageVo", forwardMessageVo);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ForwardMessageVo forwardMessageVo, boolean isShare, String eid, String gid) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("forwardMessageVo", forwardMessageVo);
        intent.putExtra("isShare", isShare);
        intent.putExtra("eid", eid);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ForwardMessageVo forwardMessageVo) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("forwardMessageVo", forwardMessageVo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chat);
        initBack();
        mConversations.addAll(ServiceManager.getInstance().getConversationManager().getConversations());
        ListView listView = findViewById(R.id.listview);
        // simple_list_item_1 is a single TextView, which is why the cast below works. Each row's
        // label is set here instead of coming from the item's toString.
        listView.setAdapter(new ArrayAdapter<ConversationImpl>(this, android.R.layout.simple_list_item_1, mConversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ConversationImpl chat = getItem(position);
                // Falls back to the id only when the name is null; an empty name shows an empty
                // row.
                view.setText(chat.getName() != null ? chat.getName() : chat.getCid());
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ConversationImpl chat = mConversations.get(position);
            // Read with getSerializableExtra, so the message travels as a Serializable. A start
            // without it yields null, which is passed on as is.
            ForwardMessageVo vo = (ForwardMessageVo) getIntent().getSerializableExtra("forwardMessageVo");
            ChatDetailActivity.startActivity(this, chat.getCid(), chat.getName(), chat.getConversationType(), vo, false);
            // Closing the picker means back from the chat skips it and returns to the screen that
            // began the forward.
            finish();
        });
    }
}
