/*
 * Routed fragment showing one list of chat groups, chosen by groupPosition, inside
 * ChatGroupActivity. It does not create a presenter: onActivityCreated borrows the host activity's
 * presenter and starts it, then the fragment reacts to EventBus messages on the main thread. Code
 * 8888 either shows an empty-state button or hides the status view, then creates or refreshes the
 * adapter over the presenter's member list at groupPosition. Code 8889 ends the pull-to-refresh
 * animation, and pulling to refresh calls presenter.updateData. The needed order is initView
 * (binding, arguments), then onActivityCreated (event registration, status holder, presenter),
 * then events.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ChatGroupListAdapter;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.view.ChatGroupActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import d.j.g.event.EventMessage;
import app.factory.PoolHolder;
import app.theme.ContentStatusHolder;
import app.ui.fragment.BaseFragment;
import app.ui.binding2.ContactGroupListBinding;
import app.ui.recycler.OnItemClickListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fragment/chatgrouplist")
public class ChatGroupListFragment extends BaseFragment implements OnItemClickListener {
    public ContactGroupListBinding binding;
    /**
     * Null until onActivityCreated, and stays null when the host is not a ChatGroupActivity;
     * onReceiveMsg then ignores every event.
     */
    public IChatGroup.IPresenter presenter;

    public ContentStatusHolder loadingHelper;
    /**
     * Index into presenter.getMemberList() and the position passed back on clicks; it stays 0 when
     * no arguments were supplied.
     */
    public int groupPosition;

    public ChatGroupListAdapter chatAdapter;

    /**
     * The type argument is stored as "groupPosition" and read back in initView.
     */
    public static ChatGroupListFragment newInstance(int type) {

        return (ChatGroupListFragment) PageRouter.getsInstance().build("/fragment/chatgrouplist")
                .withInt("groupPosition", type)
                .navigation();
    }

    /**
     * Reuses the presenter held by the hosting ChatGroupActivity instead of creating one, and
     * returns null for any other host.
     */
    public IChatGroup.IPresenter getPresenter() {
        if (getActivity() instanceof ChatGroupActivity) {
            return ((ChatGroupActivity) getActivity()).getPresenter();
        } else {
            return null;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Passes the list index with the row so the presenter can look the item up in the right
        // member list.
        presenter.clickItem(groupPosition, position);
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = ContactGroupListBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        pageFrame.getNavBar().hide();
        if (getArguments() != null) {
            groupPosition = getArguments().getInt("groupPosition");
        }
        // The lambda reads presenter when a refresh fires, so it uses the value assigned later in
        // onActivityCreated.
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> presenter.updateData());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so a repeated
        // onActivityCreated on this instance only registers once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Status holder must exist before any event uses it.
        loadingHelper = new ContentStatusHolder(pageFrame,binding.flStatus,binding.rl);
        // Hands the status holder to the page frame through setSearchBar.
        pageFrame.setSearchBar(loadingHelper);
        presenter = getPresenter();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in onActivityCreated, so no events reach this fragment after
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(final EventMessage eventMessage) {
        if (presenter == null) {
            return;
        }

        if (eventMessage.code == 8888) {
            // A null or empty list for this position counts as empty. For example, groupPosition 1
            // with an empty list shows the org_im_nogroups_join text, position 0 shows
            // org_im_nogroups_manage, and any other position leaves the status view unchanged.
            if (presenter.getMemberList().get(groupPosition) == null || ((List) presenter.getMemberList().get(groupPosition)).size() == 0) {
                if (groupPosition == 0) {
                    loadingHelper.setButtonText(R.mipmap.img_person_none_bg, getContext().getString(R.string.org_im_nogroups_manage));

                } else if (groupPosition == 1) {
                    loadingHelper.setButtonText(R.mipmap.img_person_none_bg, getContext().getString(R.string.org_im_nogroups_join));
                }
            } else {
                //有数据
                loadingHelper.hide();
            }

            // Adapter is created once with the presenter's list; later events notify it (and attach
            // it to a recreated view), so the presenter must update that same list in place.
            if (chatAdapter == null) {
                // The adapter pool builds the adapter from the context, the list index and that
                // index's member list.
                chatAdapter = (ChatGroupListAdapter) PoolHolder.adapterPool.create("ChatGroupListAdapter",getContext(), groupPosition, presenter.getMemberList().get(groupPosition));
                // A new LinearLayoutManager is set only when the adapter is attached, never on a
                // plain refresh.
                binding.rl.setLayoutManager(new LinearLayoutManager(getContext()));
                binding.rl.setAdapter(chatAdapter);
                chatAdapter.setClickListener(this);
            } else {
                if (binding.rl.getAdapter() != chatAdapter) {
                    binding.rl.setLayoutManager(new LinearLayoutManager(getContext()));
                    binding.rl.setAdapter(chatAdapter);
                }
                chatAdapter.notifyDataSetChanged();
            }
        }
        // Checked separately from 8888, but a message has a single code, so at most one branch
        // runs per event.
        if (eventMessage.code == 8889) {
            if (binding.customRefreshLayout != null) {
                binding.customRefreshLayout.finishRefresh();
            }
        }
    }
}
