/*
 * Shows one list of visit records for the record type given in the "type" argument, fetched once
 * when the view is built. The adapter holds the same list instance as mRecords, so the subscriber
 * refills that list in place and then notifies the adapter. The adapter is also given the layout's
 * empty view. A failed fetch ends as a toast with the message that ErrorCodeUtil.handleVisitor
 * hands back.
 */
package com.belrebex.qoffice.biz.visitor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.visitsrvstruct.VisitShortDetail;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.qoffice.biz.visitor.ui.adapter.RecordAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the visit records (argument "type").
 */
public class VisitRecordFragment extends MBaseFragment {
    /**
     * These are the values callers pass to newInstance; the same int goes unchanged to
     * getVisitRecords.
     */
    public static final int TYPE_MINE = 1;
    public static final int TYPE_RECEPTION = 2;
    public static final int TYPE_ALL = 3;

    /**
     * Lives with the fragment rather than the view, so it outlasts a rebuilt view.
     */
    private final List<VisitShortDetail> mRecords = new ArrayList<>();

    public static VisitRecordFragment newInstance(int type) {
        VisitRecordFragment fragment = new VisitRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_records, container, false);
        RecyclerView list = view.findViewById(R.id.visit_record_list);
        RecordAdapter adapter = new RecordAdapter(getActivity(), mRecords, view.findViewById(R.id.visit_record_empty));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        mCompositeSubscription.add(new VisitorManager().getVisitRecords(getArguments().getInt("type"), 0, 20)
                .compose(TransformUtils.schedule())
                .subscribe(records -> {
                    // Cleared first so that a second fetch, such as after the view is rebuilt,
                    // replaces the records instead of appending to them.
                    mRecords.clear();
                    mRecords.addAll(records);
                    adapter.notifyDataSetChanged();
                }, throwable -> ErrorCodeUtil.handleVisitor(throwable, (code, msg) -> ToastUtil.show(getActivity(), msg))));
        return view;
    }
}
