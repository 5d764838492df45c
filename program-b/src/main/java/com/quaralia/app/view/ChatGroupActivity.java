/*
 * Builds two ChatGroupListFragment pages, with arguments 0 and 1, in a pager with matching tabs.
 * It creates one presenter from the pool, passing this activity as its list view, and exposes it
 * through getPresenter. showList and stopRefreshing forward no data: each only posts a bare
 * EventBus message carrying code 8888 or 8889.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.quaralia.app.R;
import com.quaralia.app.adapter.MainContactPagerAdapter;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.callback.ListRefreshView;
import app.factory.PoolHolder;
import app.fragment.ChatGroupListFragment;
import app.ui.binding2.ChatGroupFragmentBinding;
import d.j.g.event.EventMessage;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的群组：群组与讨论组两个页签，每页一个 ChatGroupListFragment，共用本页的 presenter。
 */
@Route(path = "/activity/chatgroup")
public class ChatGroupActivity extends FrmBaseActivity implements ListRefreshView {

    public ChatGroupFragmentBinding binding;
    public IChatGroup.IPresenter presenter;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChatGroupFragmentBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.contact_my_group));
        // The pool builds the presenter by name, so the cast is what ties it to
        // IChatGroup.IPresenter.
        presenter = (IChatGroup.IPresenter) PoolHolder.presenterPool.create("ChatGroupPresenter", pageControl, this);

        // The order here must match the tab order below: index 0 is the group tab and index 1 is
        // the discussion tab.
        fragments.add(ChatGroupListFragment.newInstance(0));
        fragments.add(ChatGroupListFragment.newInstance(1));
        MainContactPagerAdapter pagerAdapter = (MainContactPagerAdapter) PoolHolder.adapterPool.create("MainContactPagerAdapter", getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit of size minus 1, which is 1 here, keeps both pages alive while switching.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        QMUITabBuilder builder = binding.tabSegment.tabBuilder();
        binding.tabSegment.addTab(builder.setText(getString(R.string.org_im_group)).build(this));
        binding.tabSegment.addTab(builder.setText(getString(R.string.org_im_room)).build(this));
        // false keeps the two tabs built above rather than taking titles from the adapter.
        binding.tabSegment.setupWithViewPager(binding.viewPager, false);
    }

    public IChatGroup.IPresenter getPresenter() {
        return presenter;
    }

    /**
     * 列表数据就绪后通知各页（8888），刷新结束通知 8889。
     */
    @Override
    public void showList(List<Map<String, String>> list, List<List<Map<String, String>>> groupList) {
        // Both list arguments are ignored; only the code is posted.
        EventBus.getDefault().post(new EventMessage(8888));
    }

    @Override
    public void stopRefreshing() {
        EventBus.getDefault().post(new EventMessage(8889));
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed after the base teardown, and only if it was created.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
