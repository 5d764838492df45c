/*
 * Shows a titled list of messages handed over by another screen and opens a chat when a row is
 * tapped. Callers use startActivity, which packs the list, the title and the key into the Intent.
 * onCreate inflates the layout and binds the views, then initView reads those extras back and
 * hands the list and key to MessageAdapter. Row taps reach onItemClick through the generated
 * binding, which passes the row position.
 */
package com.belrebex.qoffice.biz.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.MessageAdapter;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

import java.io.Serializable;
import java.util.List;

public class MessageListActivity extends SwipeBackActivity {

    @BindView(R.id.tv_title)
    TextView           titleTV;
    @BindView(R.id.list_view)
    ListView           listView;
    private String key;
    private String name;

    private MessageAdapter      adapter;

    private List<SimpleMessage> messageList;

    /**
     * The cast throws ClassCastException unless the concrete List given is Serializable. The three
     * extra keys must match the ones initView reads back.
     */
    public static void startActivity(Context context, List<SimpleMessage> messageList, String name, String key) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("messageList", (Serializable) messageList);
        intent.putExtra("name", name);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Binding must follow setContentView so the ids resolve, and must come before initView,
        // which uses titleTV and listView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initBack();

        name = getIntent().getStringExtra("name");
        key = getIntent().getStringExtra("key");
        // This is an unchecked cast of the extra, so the adapter gets the list as received,
        // together with the same key.
        messageList = (List<SimpleMessage>) getIntent().getSerializableExtra("messageList");
        titleTV.setText(name);

        adapter = new MessageAdapter(this, messageList, key);

        listView.setAdapter(adapter);
    }

    @OnItemClick(R.id.list_view)
    void onItemClick(int position) {
        SimpleMessage item = (SimpleMessage) adapter.getItem(position);
        // A message whose members is null opens chat mode 1 titled with the item's name. Otherwise
        // it opens mode 2 with an empty title.
        if (item.members == null) {
            ChatDetailActivity.startActivity(MessageListActivity.this, item.cid, item.name, 1, item.sendTime, false);
        } else {
            ChatDetailActivity.startActivity(MessageListActivity.this, item.cid, "", 2, item.sendTime, false);
        }
    }
}
