/*
 * Routed contacts fragment with two lists: a horizontal row of parent organisational units
 * (rvParentou) and a main list (rvList). The main list shows either the current unit's sub-units
 * and users (ouAdapter) or recent contacts (recentAdapter). initData creates a pooled
 * "ContactPresenter" that drives the view through the ContactView callbacks showSearchResult,
 * showContacts, appendContacts and stopRefreshing. The two main-list adapters share rvList, so
 * each callback re-attaches its own adapter when the other one is showing. EventBus messages and
 * pull-to-refresh trigger reloads on the presenter. The order is initView, then initData, then
 * onActivityCreated, which registers for events.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.OuAndUserAdapter;
import com.quaralia.app.adapter.ParentOuAdapter;
import com.quaralia.app.impl.IContact;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import app.callback.ContactView;
import d.j.g.event.EventMessage;
import app.factory.PoolHolder;
import app.image.util.ViewBackground;
import app.theme.ContentStatusHolder;
import app.ui.fragment.BaseFragment;
import app.ui.binding2.ContactFragmentBinding;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;
import app.ui.recycler.ScrollStateListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fragment/contact")
public class ContactFragment extends BaseFragment implements ContactView, OnItemClickListener, OnRefreshListener {

    /**
     * Created in initData with pageFrame and this fragment as its view; every callback and event
     * handler assumes it is set.
     */
    public IContact.IPresenter presenter;
    public OuAndUserAdapter ouAdapter;
    public ParentOuAdapter parentAdapter;

    public OuAndUserAdapter recentAdapter;

    public CustomRefreshLayout refreshLayout;
    public ContactFragmentBinding binding;

    /**
     * Decides how the first 4102 or 4098 event is handled: that event runs a full updateData, and
     * every later one runs refreshMyOu.
     */
    public boolean firstLoad = true;

    /**
     * type, positiveGetData and pageStyle -1 are always put into the bundle. ouguid and ouname are
     * added together only when ouguid is non-empty, so ouname may be null there.
     */
    public static ContactFragment newInstance(int type, String ouguid, String ouname, boolean positiveGetData) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageStyle", -1);
        bundle.putInt("type", type);
        bundle.putBoolean("positiveGetData", positiveGetData);
        if (!TextUtils.isEmpty(ouguid)) {
            bundle.putString("ouguid", ouguid);
            bundle.putString("ouname", ouname);
        }
        return (ContactFragment) PageRouter.getsInstance().build("/fragment/contact")
                .withBundle(bundle)
                .navigation();
    }

    @Override
    public void showSearchResult(List<Map<String, String>> list) {
        // A null or empty path hides both the unit row and its separator line.
        if (list == null || list.isEmpty()) {
            binding.rvParentou.setVisibility(View.GONE);
            binding.seqLine.setVisibility(View.GONE);
        } else {
            // With presenter type 2 the row stays hidden, but its adapter is still created or
            // refreshed below. seqLine is not touched in this branch.
            if (presenter.getType() == 2) {
                binding.rvParentou.setVisibility(View.GONE);
            } else {
                binding.rvParentou.setVisibility(View.VISIBLE);
            }
            if (parentAdapter == null) {
                // The adapter gets the application context, while layout managers use the
                // fragment's context.
                parentAdapter = (ParentOuAdapter) PoolHolder.adapterPool.create("ParentOuAdapterOld", getContext().getApplicationContext(), list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                parentAdapter.setClickListener(this);
                binding.rvParentou.setLayoutManager(layoutManager);
                binding.rvParentou.setAdapter(parentAdapter);
            } else {
                if (binding.rvParentou.getAdapter() != parentAdapter) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    binding.rvParentou.setLayoutManager(layoutManager);
                    binding.rvParentou.setAdapter(parentAdapter);
                }
                parentAdapter.notifyDataSetChanged();
                // Scrolls to the last item; for a three-entry list that is position 2.
                binding.rvParentou.smoothScrollToPosition(parentAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * 联系人的人员数据获取成功
     */
    @Override
    public void showContacts(List<Map<String, String>> list, List<Map<String, String>> data) {
        // The unit row is refreshed before the main list.
        showSearchResult(list);
        if (ouAdapter == null) {
            // Only the first call uses data. Later calls ignore the argument and only re-attach
            // and notify the existing adapter.
            ouAdapter = createOuAdapter(data);
        } else {
            if (binding.rvList.getAdapter() != ouAdapter) {
                // A layout manager is added only if rvList has none; a manager left by
                // createOuAdapter is kept.
                if (binding.rvList.getLayoutManager() == null) {
                    binding.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
                }
                binding.rvList.setAdapter(ouAdapter);
            }
            ouAdapter.notifyDataSetChanged();
            // Each new unit listing starts from the top.
            binding.rvList.scrollToPosition(0);
        }
    }

    /**
     * 定位到上一级机构
     */
    public boolean locateParentOu() {
        // Delegates to the presenter and returns its result unchanged.
        return presenter.locate2ParentOU();
    }

    /**
     * 创建RecyclerView适配器.
     *
     * @param data 数据列表
     * @return OuAndUserAdapter
     */
    public OuAndUserAdapter createOuAdapter(List<Map<String, String>> data) {
        // Attaches the new adapter to rvList at once with a fresh layout manager, replacing
        // whichever adapter was showing; showContacts and appendContacts both rely on this.
        OuAndUserAdapter adapter = (OuAndUserAdapter) PoolHolder.adapterPool.create("OuAndUserAdapter", getContext().getApplicationContext(), data);
        adapter.setItemClickListener(ContactFragment.this);
        binding.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvList.setAdapter(adapter);
        return adapter;
    }

    /**
     * 实现的处理点击事件的方法.
     *
     * @param adapter RecyclerView的Adapter
     * @param view    View
     * @param pos     点击位置
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int pos) {
        // Chooses by identity: a click from parentAdapter opens that unit, and every other adapter
        // is treated as an OuAndUserAdapter from the main list.
        if (adapter == parentAdapter) {
            Map<String, String> pro = parentAdapter.getItem(pos);
            if (pro != null) {
                presenter.locate2OU(pro);
            }
        } else {
            OuAndUserAdapter ouAndUserAdapter = (OuAndUserAdapter) adapter;

            Map<String, String> item = ouAndUserAdapter.getItem(pos);

            int type = ouAndUserAdapter.getItemViewType(pos);
            // A row of view type 1 opens the contact detail for its "userguid"; any other row type
            // opens its unit through the presenter.
            if (type == 1) {
                ContactDetailActivity.go(getContext(), item.get("userguid"));
            } else {
                if (item != null) {
                    presenter.locate2OU(item);
                }
            }
        }
    }

    /**
     * 显示最近联系人信息.
     *
     * @param data 数据
     */
    @Override
    public void appendContacts(List<Map<String, String>> data) {
        // Recent contacts hide the unit row, but seqLine keeps its current visibility.
        binding.rvParentou.setVisibility(View.GONE);
        if (recentAdapter == null) {
            recentAdapter = createOuAdapter(data);
            // The long-press listener is attached only when the adapter is created. Presses are
            // ignored while the activity is finishing, and the row position is passed to the
            // presenter.
            recentAdapter.setLongClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(RecyclerView.Adapter adapter, View view, int pos) {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    presenter.longClickRecentContact(pos);
                }
            });
        } else {
            if (binding.rvList.getAdapter() != recentAdapter) {
                if (binding.rvList.getLayoutManager() == null) {
                    binding.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
                }
                binding.rvList.setAdapter(recentAdapter);
            }
            recentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据.
     */
    public void initData() {
        presenter = (IContact.IPresenter) PoolHolder.presenterPool.create("ContactPresenter",pageFrame, this);

        presenter.start();
    }

    /**
     * 初始化控件.
     */
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = ContactFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        refreshLayout = (CustomRefreshLayout) findViewById(R.id.customRefreshLayout);
        ViewBackground.clearText(pageFrame);
        refreshLayout.setOnRefreshListener(this);
        binding.rvList.addOnScrollListener(new ScrollStateListener());
        FrameLayout fl_status = (FrameLayout) findViewById(R.id.fl_status);
        // The status holder wraps fl_status and rvList and is handed to the page frame through
        // setSearchBar, as ChatGroupListFragment does.
        ContentStatusHolder contentStatusHolder=new ContentStatusHolder(pageFrame,fl_status,binding.rvList);
        pageFrame.setSearchBar(contentStatusHolder);
        // The unit row and separator stay hidden until showSearchResult receives a non-empty list.
        binding.seqLine.setVisibility(View.GONE);
        binding.rvParentou.setVisibility(View.GONE);
        // initData follows from the page frame (onViewCreated), right after initView.
    }

    /**
     * 处理下拉刷新事件.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the current data; the spinner stops when the presenter calls
        // stopRefreshing.
        presenter.updateData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against the exception EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until onDestroy rather than onDestroyView, so events can still arrive
        // while the view is torn down.
        EventBus.getDefault().unregister(this);
        if (ouAdapter != null) {
            ouAdapter = null;
        }
        if (parentAdapter != null) {
            parentAdapter = null;
        }
        if (recentAdapter != null) {
            recentAdapter = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
        if (pageFrame != null) {
            pageFrame = null;
        }
        // The presenter field itself is kept; only its onDestroy is called, after the other
        // references are cleared.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * 接收消息类型.
     *
     * @param eventMessage EventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        // Example: a 4098 event followed by a 4102 event runs updateData once and then
        // refreshMyOu. ContactDetailPresenter.RecentUpdate reloads only recent contacts, and 4113
        // always runs refreshMyOu.
        if (4102 == eventMessage.code || 4098 == eventMessage.code) {
            if (firstLoad) {
                presenter.updateData();
                firstLoad = false;
            } else {
                presenter.refreshMyOu();
            }
        } else if (ContactDetailPresenter.RecentUpdate == eventMessage.code) {
            presenter.updateRecent();
        } else if (4113 == eventMessage.code) {
            presenter.refreshMyOu();
        }
    }

    @Override
    public void stopRefreshing() {
        // refreshLayout is null after onDestroy, so a late call does nothing.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
