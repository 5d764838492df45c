/*
 * Lists the user's conversations and keeps that list current. onCreate wires a ConversationAdapter
 * to a shared list and fills it, and each conversation-change event on the EventBus refills it.
 * Tapping a row opens that conversation's chat with its id, name and type.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.qoffice.biz.im.adapter.ConversationAdapter;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The message box: the user's conversations, newest first; a tap opens the chat.
 */
public class MessageBoxBaasActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared with the adapter, which reads it directly, so load changes it in place rather than
     * replacing it.
     */
    private final List<ConversationImpl> mData = new ArrayList<>();
    private ConversationAdapter mAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageBoxBaasActivity.class);
        // An activity started from a non-activity context, such as a service or the application,
        // needs the new-task flag; from an activity the screen joins the caller's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box_baas);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.contacts_message_box);
        ListView listView = (ListView) findViewById(R.id.message_box_list);
        listView.setEmptyView(findViewById(R.id.message_box_empty));
        mAdapter = new ConversationAdapter(mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Pairs with the unregister in onDestroy, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        load();
    }

    private void load() {
        mData.clear();
        mData.addAll(ServiceManager.getInstance().getConversationManager().getConversations());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers methods named onEventMainThread on the UI thread, where the adapter may be
     * notified.
     */
    public void onEventMainThread(EventConversationChange event) {
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationImpl impl = mData.get(position);
        ChatDetailActivity.startActivity(this, impl.getCid(), impl.getName(), impl.getConversationType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
