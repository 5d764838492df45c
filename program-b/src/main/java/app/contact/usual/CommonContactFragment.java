/*
 * Shows a paged list of frequent contacts in a pull-to-refresh RecyclerView. Each row can open the
 * person's detail page, dial their number or start a chat. onActivityCreated registers the
 * fragment on EventBus, creates the presenter and requests page 0. Pull-to-refresh and a code-3131
 * event also restart from page 0, while load-more asks for the next page of 10. showContacts
 * appends each page to usualBeans, the list handed to the adapter, and every change to that list
 * is followed by notifyDataSetChanged.
 */
package app.contact.usual;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactAdapter;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactPresenter;
import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.component.manager.ComponentManager;
import app.factory.PoolHolder;
import app.image.util.ViewBackground;
import app.phone.CallHelper;
import app.ui.binding2.CommonContactFragmentBinding;
import app.util.ImPluginManager;

import d.j.g.event.EventMessage;
import app.ui.fragment.BaseFragment;
import app.theme.ContentStatusHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The route path lets PageRouter build this fragment by path.
 */
@Route(path = "/fragment/commonContactFragment")
public class CommonContactFragment extends BaseFragment {

    public CommonContactFragmentBinding binding;
    public CommonContactAdapter adapter;
    /**
     * Holds every page loaded so far, in order; the click listeners index into it by adapter
     * position.
     */
    public final List<UsualFixBean> usualBeans = new ArrayList<>();
    /**
     * Zero-based number of the last requested page; it is sent as a string, and 0 tells
     * showContacts it is handling the first page.
     */
    public int pageIndex = 0;
    public CommonContactPresenter presenter;

    /**
     * Ends both the refresh and the load-more animations; it does nothing if the layout is absent.
     */
    public void stopRefresh() {
        if (binding.customRefreshLayout != null) {
            binding.customRefreshLayout.finishRefresh();
            binding.customRefreshLayout.finishLoadMore();
        }
    }

    public CommonContactPresenter createPresenter() {
        return (CommonContactPresenter) PoolHolder.presenterPool.create("CommonContactPresenter", this, pageFrame);
    }


    /**
     * Clears the list and shows the cleared state before asking for page "0" with size "10", so
     * rows from an earlier load are never mixed with the new first page.
     */
    public void reloadFirstPage() {
        pageIndex = 0;
        usualBeans.clear();
        adapter.notifyDataSetChanged();
        presenter.setParams("" + pageIndex, "10");
        presenter.loadStarUsers();
    }


    public void showContacts(List<UsualFixBean> userInfoBeans) {

        // A null result, or an empty first page, shows the empty-contacts status with its icon and
        // turns off load-more.
        if (userInfoBeans == null || (pageIndex == 0 && userInfoBeans.isEmpty())) {
            pageFrame.getSearchBar().setButtonText(R.mipmap.load_icon_zwlxr, pageFrame.getContext().getString(R.string.contact_empty));
            binding.customRefreshLayout.setEnableLoadMore(false);
            return;
        }

        // An empty later page shows a toast instead, and the rows already loaded stay on screen.
        if (pageIndex > 0 && userInfoBeans.size() == 0) {
            showToast(getString(R.string.contact_no_more_data));
            binding.customRefreshLayout.setEnableLoadMore(false);
            return;
        }


        binding.customRefreshLayout.setEnableLoadMore(true);
        // A page shorter than the page size means the end was reached: 7 items gives true, while
        // 10 items gives false and load-more stays available.
        binding.customRefreshLayout.setNoMoreData(userInfoBeans.size() < 10 ? true : false);


        pageFrame.getSearchBar().hide();

        usualBeans.addAll(userInfoBeans);
        adapter.notifyDataSetChanged();

    }

    //初始化view
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = CommonContactFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        //无数据提示页面
        pageFrame.getNavBar().hideBar();
        ViewBackground.clearText(pageFrame);
        // The status holder wraps the status container and the list, so either one can be shown.
        pageFrame.setSearchBar(new ContentStatusHolder(pageFrame, binding.flStatus, binding.rvCommon));

        //常用联系人列表
        adapter = (CommonContactAdapter) PoolHolder.adapterPool.create("CommonContactAdapter", pageFrame.getContext(), usualBeans);
        binding.rvCommon.setLayoutManager(new LinearLayoutManager(pageFrame.getContext()));
        binding.rvCommon.setAdapter(adapter);


        binding.customRefreshLayout.setEnableRefresh(true);
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> reloadFirstPage());
        // Load-more stays off until showContacts receives a non-empty page.
        binding.customRefreshLayout.setEnableLoadMore(false);
        binding.customRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The pre-increment sends the next page number: after page 0 this sends "1", then "2".
            presenter.setParams("" + (++pageIndex), "10");
            presenter.loadStarUsers();
        });

        binding.clContactMyGroup.setOnClickListener(v -> {
            PageRouter.getsInstance().build("/activity/contactMyGroupActivity")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation();
        });

        adapter.setPersonClickListener((parent, view, position) -> {
            // Ignores a position past the end of the list: with 3 items, position 3 returns
            // because 2 < 3.
            if (usualBeans.size() - 1 < position) return;
            UsualFixBean item = usualBeans.get(position);
            if (item != null) {
                PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity")
                        .withString("userguid", item.getUserguid())
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .navigation();
            }
        });
        adapter.setCallClickListener((parent, view, position) -> {
            if (usualBeans.size() - 1 < position) return;
            UsualFixBean item = usualBeans.get(position);
            if (item == null || item.getMobile() == null) return;
            String strPhone = item.getMobile();
            // A number that contains "*" is not dialed; a toast is shown instead.
            if (strPhone.contains("*")) {
                showToast(getString(R.string.personal_phone));
                return;
            }
            CallHelper.callNumber(pageFrame.getContext(), strPhone);
        });
        adapter.setChatClickListener((parent, view, position) -> {
            if (usualBeans.size() - 1 < position) return;
            // The plugin type names the component that receives the openNewPage call.
            String pluginType = ImPluginManager.getInstance().getPluginType();
            UsualFixBean usualFixBean = usualBeans.get(position);
            if (usualFixBean != null) {
                Map<String, String> params = new HashMap<>(4);
                params.put("method", "goChatting");
                params.put("sequenceid", usualFixBean.getSequenceid());
                params.put("name", usualFixBean.getDisplayname());
                params.put("usertype", "1");
                // The callback only shows a toast on failure; a successful response does nothing
                // here.
                ComponentManager.getInstance().callActionWithParams(getContext(), pluginType, "provider", "openNewPage", params, new StarListCallback(this));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check keeps a second onActivityCreated from registering twice, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The binding must exist before initView, and initView must run before the first request,
        // because showContacts uses the binding and the adapter.
        // The presenter is created after initView, so the refresh and load-more listeners must not
        // fire before this line.
        presenter = createPresenter();
        reloadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageFrame != null) {
            pageFrame = null;
        }
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is torn down, to match the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        // Only code 3131 reloads the list from page 0; any other code is ignored.
        if (3131 == msg.code) {
            reloadFirstPage();
        }
    }
}
