package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The contacts tab's page of a virtual organization type (entry only: no content in the tree).
 */
public class VirtualOrgFragment extends Fragment {

    public static VirtualOrgFragment newInstance(int industryType) {
        VirtualOrgFragment fragment = new VirtualOrgFragment();
        Bundle args = new Bundle();
        args.putInt("industryType", industryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView empty = new TextView(getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText(com.belrebex.uban.R.string.contacts_tab_empty);
        return empty;
    }
}
