package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.qoffice.biz.im.data.impl.GroupManager;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.contacts.adapter.MGroupAdapter;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab's "groups" page: the groups the user made and the ones the user joined.
 */
public class GroupFragment extends Fragment {

    private MGroupAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MGroupAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        load();
        EventBus.getDefault().register(this);
        return recyclerView;
    }

    private void load() {
        String me = AccountManager.getInstance().getUserId();
        List<GroupVo> created = new ArrayList<>();
        List<GroupVo> joined = new ArrayList<>();
        for (GroupVo vo : ((GroupManager) ServiceManager.getInstance().getGroupManager()).getGroups()) {
            if (me != null && me.equals(vo.createId)) {
                created.add(vo);
            } else {
                joined.add(vo);
            }
        }
        mAdapter.setData(created, joined);
    }

    public void onEventMainThread(EventConversationChange event) {
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
