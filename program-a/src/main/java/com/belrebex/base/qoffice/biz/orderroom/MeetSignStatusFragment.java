/*
 * Shows the members of one state in a vertical list. The fragment owns a single member list for
 * its whole life: refresh(List) empties and refills it in place, and onViewCreated hands that same
 * list object to a new MeetStatusAdapter. Members given before the view exists wait in the list
 * until the adapter is created over it.
 */
package com.belrebex.base.qoffice.biz.orderroom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.R;
import com.belrebex.base.qoffice.biz.orderroom.adapter.MeetStatusAdapter;
import com.belrebex.router.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a member status page: the members in one state, listed with {@link MeetStatusAdapter}.
 * {@link #refresh(List)} may come before the view exists; the list is shown once it does.
 */
public class MeetSignStatusFragment extends Fragment {

    /**
     * Final and only changed in place, so the list object passed to the adapter in onViewCreated
     * is the one refresh later fills.
     */
    private final List<MemberAble> mMembers = new ArrayList<>();
    private MeetStatusAdapter mAdapter;

    public static MeetSignStatusFragment newInstance() {
        return new MeetSignStatusFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meet_sign_status, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.member_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MeetStatusAdapter(getContext(), mMembers);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * A null argument leaves the page empty; with no adapter yet, only the list changes, so three
     * members given early show as three rows once onViewCreated runs.
     */
    public void refresh(List<? extends MemberAble> members) {
        mMembers.clear();
        if (members != null) {
            mMembers.addAll(members);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
