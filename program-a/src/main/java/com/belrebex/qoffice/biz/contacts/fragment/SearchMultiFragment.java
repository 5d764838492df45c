/*
 * Shows result rows as plain text lines in a ListView. setData turns each ViewItem into a label,
 * and notifyChange redraws the list; setData alone doesn't refresh the view, so callers must
 * follow it with notifyChange.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.qoffice.biz.search.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results of the multi picker: members and departments whose name holds the key.
 */
public class SearchMultiFragment extends Fragment {

    /**
     * This same list backs the adapter, so changes made by setData appear after
     * notifyDataSetChanged.
     */
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static SearchMultiFragment getInstance() {
        return new SearchMultiFragment();
    }

    public void setData(List<ViewItem> data, String key) {
        mNames.clear();
        if (data != null) {
            for (ViewItem item : data) {
                // The label is the member's name, else the department's name, else the title; an
                // item with none of these adds no line.
                if (item.userVo != null) {
                    mNames.add(item.userVo.name);
                } else if (item.branchVo != null) {
                    mNames.add(item.branchVo.name);
                } else if (item.title != null) {
                    mNames.add(item.title);
                }
            }
        }
    }

    /**
     * Before onCreateView there is no adapter and this does nothing; the names set so far appear
     * once the view is built.
     */
    public void notifyChange() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mNames);
        list.setAdapter(mAdapter);
        return list;
    }
}
