/*
 * Base class for the agenda list tabs. A subclass supplies load(); this class runs it, groups the
 * items by day with WbUtils.toDayList into mList and shows them through a MeetingListAdapter, with
 * an optional trailing load-more row. A reload starts when the fragment resumes, when an
 * EventUpdateSchedule arrives and when a started screen returns RESULT_OK. Each reload disposes
 * the previous one, so only the latest result reaches show.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.main.adapter.MeetingListAdapter;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import com.belrebex.core.eventbus.EventUpdateSchedule;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the agenda that lists items by day (fragment_wb_list); it loads again each time it
 * comes back to the screen.
 */
public abstract class WbListFragment extends BaseFragment {

    /**
     * The adapter holds this same list instance, so show changes it in place and then notifies
     * rather than replacing it.
     */
    protected final List<WorkBenchDayVO> mList = new ArrayList<>();
    protected MeetingListAdapter mAdapter;
    protected TextView mEmptyTv;
    /**
     * The load in flight; disposing it before starting another keeps an older response from
     * overwriting a newer one.
     */
    private Disposable mLoad;

    @Override
    public int provideLayout() {
        return R.layout.fragment_wb_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the view exists, so an event can arrive while mAdapter is
        // still null; onRefresh checks for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** An item was created, changed or deleted elsewhere. */
    public void onEventMainThread(EventUpdateSchedule event) {
        // EventBus delivers this on the main thread because of the method name, so the adapter can
        // be touched directly.
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.wb_recycler_view);
        mEmptyTv = view.findViewById(R.id.wb_empty_tv);
        // The adapter's click callback sends the load-more row to onLoadMore.
        mAdapter = new MeetingListAdapter(getContext(), mList, v -> onLoadMore(), 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on screens that neither posted an event
        // nor returned a result.
        onRefresh();
    }

    public void onRefresh() {
        // Before onCreateView there is no adapter or empty view to fill, so the request is skipped
        // and the next onResume loads instead.
        if (mAdapter == null) {
            return;
        }
        if (mLoad != null) {
            mLoad.dispose();
        }
        mLoad = load().compose(TransformUtils.schedule()).subscribe(this::show,
                e -> showError(e.getMessage()));
        mCompositeSubscription.add(mLoad);
    }

    /** An item was created, changed or deleted from the screen (its result is RESULT_OK). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /** The items of the page. */
    protected abstract Observable<List<WorkbenchDetailVo>> load();

    /** The row after the items (WorkBenchDayVO.TYPE_LOAD_MORE), or none. */
    protected boolean hasLoadMore() {
        return false;
    }

    protected void onLoadMore() {
    }

    protected void show(List<WorkbenchDetailVo> items) {
        mList.clear();
        // Day groups come from WbUtils.toDayList, and the load-more row, when wanted, goes last.
        mList.addAll(WbUtils.toDayList(items));
        if (hasLoadMore()) {
            mList.add(new WorkBenchDayVO(WorkBenchDayVO.TYPE_LOAD_MORE, 0, null));
        }
        mAdapter.notifyDataSetChanged();
        // Emptiness is judged on items, not on mList, because mList can hold just the load-more
        // row.
        mEmptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shortcut for subclasses to query the shared TeamScheduleManager.
     */
    protected static Observable<List<WorkbenchDetailVo>> list(int type, long start, long end, List<String> uids) {
        return ServiceManager.getInstance().getTeamScheduleManager().getWorkbenchList(type, start, end, uids);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        // A load can fail after the fragment is detached, when there is no activity to show the
        // toast on.
        if (getActivity() != null) {
            com.belrebex.base.core.AppBaseActivity.showToast(getActivity(), message, 0);
        }
    }
}
