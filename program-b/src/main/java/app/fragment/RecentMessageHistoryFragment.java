package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.factory.PoolHolder;

import d.j.g.event.EventMessage;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed variant of the message history page that builds its presenter under the
 * "MessageHistory2Presenter" key and reloads whenever the page resumes or the 16640 event arrives.
 */
@Route(path = "/fragment/messagehistory2")
public class RecentMessageHistoryFragment extends MessageHistoryFragment {

    public static RecentMessageHistoryFragment newInstance(int type, String typename, String typeid) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("typename", typename);
        bundle.putString("typeid", typeid);
        // Built through the router rather than a constructor, so the instance returned is whatever
        // the router registered for this path.
        return (RecentMessageHistoryFragment) PageRouter.getsInstance().build("/fragment/messagehistory2").withBundle(bundle).navigation();
    }

    @Override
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

        // The refresh listener above is registered before the presenter exists; it only reads the
        // field when a gesture fires, by which point this assignment has run.
        presenter = (IMessageHistory.IPresenter) PoolHolder.presenterPool.create("MessageHistory2Presenter", pageFrame, this);
        showLoading();
        presenter.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering only when absent keeps a second onActivityCreated from throwing a duplicate
        // subscriber error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pageFrame.getNavBar().hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView, pairing with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMsg) {
        if (16640 == eventMsg.code) {
            Map<String, Object> params = eventMsg.params;
            // The flag is compared as a string, so "1" and the integer 1 both reset paging to the
            // first page; any other value keeps the current page.
            if (params != null && TextUtils.equals("1", String.valueOf(params.get("init")))) {
                presenter.setPageIndex(1);
            }
            presenter.updateList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page one, so items loaded by paging further are replaced by
        // the first page.
        presenter.setPageIndex(1);
        presenter.updateList();
    }
}
