/*
 * Reuses the simple-list layout as a single entry point: its empty text is relabelled, and a tap
 * on it opens RoomManagerActivity for the user's current organisation.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.RoomManagerActivity;
import com.belrebex.uban.R;

/**
 * The administrator's tab: opens the room management.
 */
public class FragmentSetting extends MBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_simple_list, container, false);
        TextView empty = view.findViewById(R.id.room_simple_empty);
        empty.setText(R.string.room_manager);
        // The org id is read at tap time, so a change of current organisation after the view is
        // built is still picked up.
        empty.setOnClickListener(v -> RoomManagerActivity.start(getActivity(), AccountManager.getInstance().getCurrentOrgId()));
        return view;
    }
}
