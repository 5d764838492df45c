package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.quaralia.app.adapter.ChatGroupExpandableAdapter;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.callback.ListRefreshView;
import app.ui.binding2.OfflineChatGroupBinding;
import app.factory.PoolHolder;
import app.image.util.ViewBackground;

import d.j.g.event.EventMessage;
import app.ui.fragment.BaseFragment;
import app.theme.ContentStatusHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Group tab of the offline contact pager, driven by IM events through the event bus.
 */
@Route(path = "/fragment/offlinechatgroup")
public class OfflineChatGroupFragment extends BaseFragment implements ListRefreshView, ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, OnRefreshListener {

    public OfflineChatGroupBinding binding;
    public ChatGroupExpandableAdapter adapter;
    public IChatGroup.IPresenter presenter;

    public static OfflineChatGroupFragment newInstance() {
        return (OfflineChatGroupFragment) PageRouter.getsInstance().build("/fragment/offlinechatgroup").withInt("pageStyle", -1).navigation();
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = OfflineChatGroupBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Clears text on the page frame, since this page is shown as a tab rather than on its own.
        ViewBackground.clearText(pageFrame);

        binding.expandableListView.setOnChildClickListener(this);
        binding.expandableListView.setOnScrollListener(this);

        binding.customRefreshLayout.setOnRefreshListener(this);

        ContentStatusHolder emptyView = new ContentStatusHolder(pageFrame, binding.statusLayout, binding.expandableListView);
        pageFrame.setSearchBar(emptyView);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.updateData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded registration avoids a duplicate subscriber error if onActivityCreated runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        presenter = (IChatGroup.IPresenter) PoolHolder.presenterPool.create("ChatGroupPresenter", pageFrame, this);
        presenter.start();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        presenter.clickItem(groupPosition, childPosition);
        // Returning false leaves the click unconsumed, so default list handling still runs.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageFrame != null) {
            pageFrame = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        if (8194 == msg.code || 8195 == msg.code) {
            // Events 8194 and 8195 must carry an "id" param; a missing one throws here. A missing
            // type is passed on as an empty string.
            String id = msg.params.get("id").toString();
            String type = "";
            if (msg.params.containsKey("type")) {
                type = msg.params.get("type").toString();
            }
            presenter.onDelete(id, type);
        } else if (8196 == msg.code) {
            // The instanceof check also skips a null or absent "info" entry.
            if (msg.params.get("info") instanceof Map) {
                Map info = (Map) (msg.params.get("info"));
                presenter.onUpdate(info);
            }
        } else if (8448 == msg.code) {
            String action = "";
            if (msg.params.get("action") != null) {
                action = msg.params.get("action").toString();
            }

            // Of the 8448 events, only this action is acted on; other actions are ignored.
            if ("com.qim.im.getAllGroupsDone".equals(action)) {
                presenter.onGetAllGroupsDone();
            }
        } else if (3002 == msg.code) {
            presenter.updateData();
        } else if (8197 == msg.code || 8198 == msg.code) {
            if (msg.params.get("info") instanceof Map) {
                Map info = (Map) (msg.params.get("info"));
                presenter.onCreateSuccess(info);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstVisiableChildView = view.getChildAt(firstVisibleItem);
        // Pull to refresh is allowed only when the list sits at its very top, so upward scrolls
        // inside the list are not taken as refresh gestures.
        boolean isEnable = (firstVisibleItem == 0) && (firstVisiableChildView == null || firstVisiableChildView.getTop() == 0);
        binding.customRefreshLayout.setEnabled(isEnable);
    }

    @Override
    public void stopRefreshing() {
        binding.customRefreshLayout.finishRefresh();
    }

    @Override
    public void showList(List<Map<String, String>> groups, List<List<Map<String, String>>> chilren) {
        if (adapter == null) {
            adapter = (ChatGroupExpandableAdapter) PoolHolder.adapterPool.create("ChatGroupExpandableAdapter", getContext(), groups, chilren);
            ExpandableListView listView = binding.expandableListView;
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            // The adapter is reattached when the list no longer holds it, so a new list view still
            // gets the existing adapter.
            if (binding.expandableListView.getExpandableListAdapter() != adapter) {
                binding.expandableListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
