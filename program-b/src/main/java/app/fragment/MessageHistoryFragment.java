package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MessageHistoryAdapter;
import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import app.callback.SearchResultView;
import app.factory.PoolHolder;

import app.ui.fragment.BaseFragment;
import app.theme.ContentStatusHolder;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;

/**
 * Base message history list; subclasses replace initData to pick a different presenter while
 * reusing the view and result handling.
 */
public class MessageHistoryFragment extends BaseFragment implements SearchResultView, OnItemClickListener, OnItemChildClickListener {

    public RecyclerView recyclerView;
    public IMessageHistory.IPresenter presenter;
    public CustomRefreshLayout refreshLayout;
    public MessageHistoryAdapter adapter;


    /**
     * Ends both the pull-to-refresh and the load-more animations; safe to call before the view is
     * set up.
     */
    public void finishRefreshing() {

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    public void showSearchResults(boolean more, boolean isLast, List<Map<String, Object>> dataList, int totalCount) {
        // Results can arrive after the host is closing, so nothing is touched on a missing or
        // finishing activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        hideLoading();

        finishRefreshing();

        if (recyclerView == null) {
            return;
        }

        // The adapter is created once with the first dataList instance; later calls only notify
        // it, so the presenter must keep updating that same list.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            adapter = (MessageHistoryAdapter) PoolHolder.adapterPool.create("MessageHistoryAdapter", getContext(), dataList, totalCount);
            adapter.setClickListener(this);
            adapter.setLongClickListener(this);
            recyclerView.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();

        // Load more stays enabled only while the presenter reports more pages.
        refreshLayout.setNoMoreData(!isLast);

        if (dataList.isEmpty()) {
            // Here totalCount == 1 selects the "no unread history" text instead of the general
            // empty text.
            if (totalCount == 1) {
                pageFrame.getSearchBar().showStatus(R.mipmap.load_icon_zwsj, getContext().getString(R.string.msg_no_unread_history));
            } else {
                pageFrame.getSearchBar().showStatus(R.mipmap.load_icon_zwsj, getContext().getString(R.string.msg_no_history));
            }
        } else {
            pageFrame.getSearchBar().hideStatus();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        if (getActivity().isFinishing())
            return;
        presenter.onMsgItemClick(position);
    }

    /**
     * Both refresh and load more are enabled; a swipe that the presenter declines to start stops
     * the spinner at once.
     */
    public void initData() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.getMoreMsgList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!presenter.swipeRefresh()) {
                    finishRefreshing();
                }
            }
        });

        presenter = (IMessageHistory.IPresenter) PoolHolder.presenterPool.create("MessageHistoryPresenter", pageFrame, this);
        showLoading();
        presenter.start();
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated; the layout
        // must be set before initView looks up views.
        setContentLayout(R.layout.wpl_messagehistory_activity);

        pageFrame.getNavBar().getHolder().rightButtons[0].setImageResource(R.mipmap.img_setting_nav_btn);
        pageFrame.getNavBar().getHolder().rightButtons[0].setVisibility(View.VISIBLE);

        refreshLayout = (CustomRefreshLayout) findView(R.id.customRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.rv);

        FrameLayout fl_status = (FrameLayout) findView(R.id.fl_status);
        ContentStatusHolder emptyView = new ContentStatusHolder(pageFrame, fl_status, recyclerView);
        pageFrame.setSearchBar(emptyView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView and then initData run from the page frame (onViewCreated); a second initData
        // here made a second presenter whose list the adapter never showed.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK clears the data and shows the empty state without
        // reloading.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.clearData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageFrame.getSearchBar().showStatus(R.mipmap.load_icon_zwsj, getContext().getString(R.string.msg_no_history));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onNbRight(View rightView, int pos) {
        if (pos == 0) {
            presenter.onClickNbRight();
        }
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter adapter, View view, int position) {
        if (getActivity().isFinishing())
            return;
        presenter.onMsgItemLongClick(position);
    }
}
