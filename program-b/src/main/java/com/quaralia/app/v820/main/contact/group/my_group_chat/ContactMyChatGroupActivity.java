/*
 * Shows the user's chat groups in an expandable list whose groups stay expanded. The page wires a
 * search button and a create-group button into the nav bar. A pooled presenter loads the data and
 * calls back into showList and stopRefreshing. Pull-to-refresh and EventBus messages both send
 * work back to that presenter. onCreate inflates the binding and runs initView before it creates
 * and starts the presenter, so the views exist before any callback uses them.
 */
package com.quaralia.app.v820.main.contact.group.my_group_chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;

import app.ui.binding2.OfflineChatGroupBinding;
import app.factory.PoolHolder;
import app.callback.ListRefreshView;
import app.util.ImPluginManager;
import app.theme.ContentStatusHolder;
import app.image.util.ViewBackground;
import app.component.manager.ComponentManager;
import d.j.g.event.EventMessage;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/contactMyChatGroupActivity")
public class ContactMyChatGroupActivity extends FrmBaseActivity implements ListRefreshView, ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, OnRefreshListener {

    public IChatGroup.IPresenter presenter;
    public OfflineChatGroupBinding binding;
    public NewChatGroupExpandableAdapter adapter;

    public void initView() {
        setTitle(getString(R.string.contact_my_group));
        ViewBackground.clearText(pageControl);

        // Nav slot 1 opens the search page; the route receives the int TAG set to -1.
        NbImageView btn = showNavButton(1, R.mipmap.nav_btn_search);
        btn.setOnClickListener((view) -> {
            PageRouter.getsInstance()
                    .build("/activity/search")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .withInt("TAG", -1)
                    .navigation(getContext());
        });

        NbImageView createGroupButton = showNavButton(0, R.mipmap.create_my_group);
        createGroupButton.setOnClickListener((view) -> {
            // The current IM plugin type picks both the component to call and the method name it
            // is asked to run.
            String type = ImPluginManager.getInstance().getPluginType();
            Map<String, String> params = new HashMap<>(2);
            // "qim" and "ccim" must match exactly, while "rongy" matches in any case; these
            // plugins get goCreateGroup with no extra key. Every other type gets
            // goCreateGroupOrRoom with chattype "2".
            if ("qim".equals(type) || "ccim".equals(type) || "rongy".equalsIgnoreCase(type)) {
                params.put("method", "goCreateGroup");
            } else {
                params.put("method", "goCreateGroupOrRoom");
                params.put("chattype", "2");
            }
            ComponentManager
                    .getInstance()
                    .callActionWithParams(pageControl.getContext(), type, "provider", "openNewPage", params, null);
        });

        binding.expandableListView.setOnChildClickListener(this);
        binding.expandableListView.setOnScrollListener(this);
        // Returning true consumes every group-header click, so a user cannot collapse the groups
        // that showList expands.
        binding.expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        // Pull-to-refresh starts off; onScroll turns it on only while the list sits at its top.
        binding.customRefreshLayout.setEnabled(false);
        binding.customRefreshLayout.setOnRefreshListener(this);

        pageControl.setContentStatus(new ContentStatusHolder(pageControl, binding.statusLayout, binding.expandableListView));
    }

    @Override
    public void onRefresh(RefreshLayout refreshListener) {
        presenter.updateData();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        presenter.clickItem(groupPosition, childPosition);
        // Returning false leaves the click unconsumed after the presenter has handled the
        // selection.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OfflineChatGroupBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        // EventBus throws if the same subscriber is registered twice, so this guard lets the
        // register call run safely again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        presenter = createPresenter();
        presenter.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
        // The presenter is torn down and dropped so later events or callbacks do not reach a
        // destroyed presenter through this field.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each event code is passed to one presenter method on the main thread; codes not listed here
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage event) {
        if (8194 == event.code || 8195 == event.code) {
            // A missing id or type becomes an empty string, so onDelete always receives non-null
            // strings.
            String id = event.params.get("id") == null ? "" : event.params.get("id").toString();
            String type = event.params.get("type") == null ? "" : event.params.get("type").toString();

            presenter.onDelete(id, type);

        } else if (8197 == event.code || 8198 == event.code) {
            // The info payload is passed on only when it is a Map; any other payload skips
            // onCreateSuccess without an error.
            if (event.params.get("info") instanceof Map && event.params.get("info") instanceof Map) {
                Map<String, String> info = (Map<String, String>) event.params.get("info");
                presenter.onCreateSuccess(info);
            }
        } else if (8196 == event.code) {
            if (event.params.get("info") instanceof Map) {
                Map<String, String> info = (Map<String, String>) event.params.get("info");
                presenter.onUpdate(info);
            }
        } else if (8448 == event.code) {
            String action = event.params.get("action") == null ? "" : event.params.get("action").toString();
            // Code 8448 triggers a step only for this exact action string; other actions under the
            // same code do nothing.
            if ("com.qim.im.getAllGroupsDone".equals(action)) {
                presenter.onGetAllGroupsDone();
            }
        } else if (3002 == event.code) {
            // 刷新自己
            presenter.updateData();
        } else if (8449 == event.code) {
            presenter.updateData();
        }

    }

    public final NbImageView showNavButton(int index, int resId) {
        // The index selects a slot in the nav holder's image-button array: 0 holds the create
        // button and 1 holds search.
        NbImageView imageView = getNbViewHolder().imageButtons[index];
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resId);
        return imageView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstView = view.getChildAt(firstVisibleItem);
        // Refresh is enabled only when item 0 is first visible and the child fetched at that index
        // is absent or has a top of 0. For example, firstVisibleItem 3 always disables it.
        binding.customRefreshLayout.setEnabled(firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void stopRefreshing() {
        binding.customRefreshLayout.finishRefresh();
    }

    @Override
    public void showList(List<Map<String, String>> parents, List<List<Map<String, String>>> children) {
        // The adapter is built once, from the first lists passed. Later calls re-attach it if the
        // list lost it, then notify it to redraw.
        if (adapter == null) {
            adapter = (NewChatGroupExpandableAdapter) PoolHolder.adapterPool.create("NewChatGroupExpandableAdapter", getContext(), parents, children);
            if (binding.expandableListView != null) {
                binding.expandableListView.setAdapter(adapter);
            }
        } else {
            if (binding.expandableListView.getExpandableListAdapter() != adapter) {
                binding.expandableListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }

        // Every parent group is expanded; for example, two parents expand groups 0 and 1. The
        // header click handler then keeps them open.
        for (int i = 0; i < parents.size(); i++) {
            binding.expandableListView.expandGroup(i);
        }

    }

    public IChatGroup.IPresenter createPresenter() {
        // The pool builds the presenter from the page control and this activity, which acts as its
        // list view.
        return (IChatGroup.IPresenter) PoolHolder.presenterPool.create("ChatGroupPresenter", pageControl, this);
    }
}
