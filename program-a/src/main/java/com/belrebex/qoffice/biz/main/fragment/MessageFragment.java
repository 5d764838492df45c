package com.belrebex.qoffice.biz.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.adapter.ConversationAdapter;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab of the main screen (menu type 1/1): the user's conversations, top and newest
 * first, kept up to date as they change; a tap opens the chat.
 */
public class MessageFragment extends Fragment {

    private final List<ConversationImpl> mData = new ArrayList<>();
    private ConversationAdapter mAdapter;
    private ListView mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        mListView = view.findViewById(R.id.message_tab_list);
        mListView.setEmptyView(view.findViewById(R.id.message_tab_empty));
        mAdapter = new ConversationAdapter(mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, v, position, id) -> {
            ConversationImpl impl = mData.get(position);
            ChatDetailActivity.startActivity(getActivity(), impl.getCid(), impl.getName(), impl.getConversationType());
        });
        EventBus.getDefault().register(this);
        load();
        return view;
    }

    private void load() {
        mData.clear();
        mData.addAll(ServiceManager.getInstance().getConversationManager().getConversations());
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventConversationChange event) {
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scrolls the list to the next unread conversation (a second tap on the tab).
     */
    public void setUnreadPosition() {
        if (mListView == null || mData.isEmpty()) {
            return;
        }
        int first = mListView.getFirstVisiblePosition();
        for (int i = 1; i <= mData.size(); i++) {
            int at = (first + i) % mData.size();
            if (mData.get(at).getUnreadCount() > 0) {
                mListView.setSelection(at);
                return;
            }
        }
    }
}
