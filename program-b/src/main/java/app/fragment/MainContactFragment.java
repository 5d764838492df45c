/*
 * Contacts home tab: four entry tiles and a list of recent contacts loaded by
 * MainContactPresenter. initView builds the views, hides tiles that need a chat plugin, and
 * creates and starts the presenter, which sends its rows back to showRecentUsers or
 * onRequestFailed. Pull-to-refresh and the RecentUpdate event on EventBus both fetch the recent
 * contacts again. The event subscription is registered in onActivityCreated and removed in
 * onDestroy.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.adapter.ContactRecentUserAdapter;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.presenter.MainContactPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.factory.PoolHolder;
import app.ui.binding2.MainContactFragmentBinding;
import app.ui.fragment.BaseFragment;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;
import app.util.ImPluginManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import d.j.g.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

/**
 * 通讯录主页签：组织架构、我的部门、我的群组、我的电脑四个入口，下方为最近联系人。
 */
@Route(path = "/fragment/maincontact")
public class MainContactFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, OnRefreshListener {

    public MainContactFragmentBinding binding;
    public MainContactPresenter presenter;
    public ContactRecentUserAdapter recentAdapter;

    /**
     * The page is built through the page router from its route, with pageStyle set to -1.
     */
    public static MainContactFragment newInstance() {
        return (MainContactFragment) PageRouter.getsInstance().build("/fragment/maincontact")
                .withInt("pageStyle", -1)
                .navigation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus raises an error when the same subscriber registers twice, so the check keeps a
        // repeated onActivityCreated safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = MainContactFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        binding.clContactOrg.setOnClickListener(this);
        binding.clContactMyDept.setOnClickListener(this);
        binding.clContactMyGroup.setOnClickListener(this);
        binding.clContactDevice.setOnClickListener(this);
        // 群组与我的电脑只在有对应 IM 插件时出现
        ImPluginManager im = ImPluginManager.getInstance();
        // The device tile needs one of three chat plugins.
        boolean chatPlugin = im.isCcim() || im.isQim() || im.isRongy();
        binding.clContactDevice.setVisibility(chatPlugin ? View.VISIBLE : View.GONE);
        // The group tile also shows for the fastmsg plugin type, which does not show the device
        // tile.
        binding.clContactMyGroup.setVisibility(chatPlugin || TextUtils.equals(im.getPluginType(), "fastmsg") ? View.VISIBLE : View.GONE);

        binding.customRefreshLayout.setOnRefreshListener(this);
        binding.contactRecentUser.setLayoutManager(new LinearLayoutManager(getContext()));

        // Unlike GroupFragment, the presenter is created here in initView, so it is ready before
        // onActivityCreated.
        presenter = (MainContactPresenter) PoolHolder.presenterPool.create("MainContactPresenter", pageFrame, this);
        presenter.start();
        presenter.requestRecentContact();
    }

    /**
     * The first call builds the adapter with this list. Later calls ignore the argument and only
     * notify, so new rows appear only in the list the adapter was built with.
     */
    public void showRecentUsers(List<Map<String, String>> list) {
        binding.customRefreshLayout.finishRefresh();
        // The "recent" tip is hidden when the list is null or empty.
        binding.tvContactRecentTip.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
        if (recentAdapter == null) {
            recentAdapter = new ContactRecentUserAdapter(getContext(), list, this);
            recentAdapter.setLongClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(RecyclerView.Adapter adapter, View v, int position) {
                    // A long press passes the row position to the presenter, for example to remove
                    // that contact.
                    presenter.longClickRecentContact(position);
                }
            });
            binding.contactRecentUser.setAdapter(recentAdapter);
        } else {
            recentAdapter.notifyDataSetChanged();
        }
    }

    public void onRequestFailed(String message) {
        binding.customRefreshLayout.finishRefresh();
        // The spinner is stopped first so a failed refresh does not stay spinning.
        pageFrame.showError(message);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.clContactOrg) {
            // The contact page opens with type 0 for the organisation tree and type 1 for the
            // user's own department.
            PageRouter.getsInstance().build("/activity/contact").withInt("type", 0).navigation(getContext());
        } else if (v == binding.clContactMyDept) {
            PageRouter.getsInstance().build("/activity/contact").withInt("type", 1).navigation(getContext());
        } else if (v == binding.clContactMyGroup) {
            PageRouter.getsInstance().build("/activity/chatgroup").navigation(getContext());
        } else if (v == binding.clContactDevice) {
            presenter.goChatMyDevice();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
        presenter.clickRecentContact(position);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.requestRecentContact();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        // Only the RecentUpdate code refetches; every other event is ignored.
        if (ContactDetailPresenter.RecentUpdate == eventMessage.code) {
            presenter.requestRecentContact();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter is null when initView never ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
