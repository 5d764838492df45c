/*
 * Shows one level of the cascade picker as a list built in code, with the level's options and
 * current choice restored from its arguments on every creation. newInstance must be used, since
 * onCreate reads the arguments without a null check; the tap target is passed straight in and,
 * after a recreation, taken from the hosting CascadeActivity.
 */
package com.belrebex.qoffice.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.widget.timepicker.model.CascadeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the cascade picker: its options, the one chosen on it, and where taps go.
 */
public class CascadeFragment extends Fragment {

    private List<CascadeVo> mList;
    private String mSelected;
    private int mPage;
    private CascadeActivity.Operation mOperation;

    public static CascadeFragment newInstance(List<CascadeVo> list, String selected, int page, CascadeActivity.Operation operation) {
        CascadeFragment fragment = new CascadeFragment();
        // Kept in the arguments, which outlive a recreation of the fragment; its fields do not.
        Bundle args = new Bundle();
        // Copied into an ArrayList because the bundle takes a Serializable and a plain List is not
        // one.
        args.putSerializable("list", new ArrayList<>(list));
        args.putString("selected", selected);
        args.putInt("page", page);
        fragment.setArguments(args);
        // Set on the field rather than in the arguments, so it is lost when the system recreates
        // the fragment.
        fragment.mOperation = operation;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = (List<CascadeVo>) getArguments().getSerializable("list");
        mSelected = getArguments().getString("selected");
        mPage = getArguments().getInt("page");
        if (mOperation == null) { // recreated: the activity holds the taps' target
            mOperation = ((CascadeActivity) getActivity()).operation;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each creation of the view builds a fresh RecyclerView and adapter from the restored
        // fields.
        recyclerView.setAdapter(new CascadeAdapter(getContext(), mList, mSelected, mPage, mOperation));
        return recyclerView;
    }
}
