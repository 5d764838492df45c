package com.belrebex.qoffice.biz.tag.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The contacts tab's tags (entry only: no content in the tree).
 */
public class TagListFragment extends Fragment {

    public static TagListFragment newInstance(boolean select) {
        TagListFragment fragment = new TagListFragment();
        Bundle args = new Bundle();
        args.putBoolean("select", select);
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
