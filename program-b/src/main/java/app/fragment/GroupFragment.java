/*
 * Page for "my groups" and "public groups": it forwards taps and refreshes to a GroupPresenter and
 * shows what the presenter sends back. initView builds the views and listeners. onActivityCreated,
 * which runs after it, creates and starts the presenter. The click lambdas read the presenter
 * field only when tapped, so they can be wired up before the presenter exists.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.app.R;
import com.quaralia.app.impl.IGroup;
import com.quaralia.pagerouter.annotation.Route;

import app.callback.OrgListView;
import app.factory.PoolHolder;
import app.ui.binding2.GroupFragmentBinding;
import app.ui.fragment.BaseFragment;

import java.util.List;
import java.util.Map;

/**
 * 我的分组 / 公共分组 (GroupPresenter 的页面)
 */
@Route(path = "/fragment/group")
public class GroupFragment extends BaseFragment implements OrgListView, ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener {

    public GroupFragmentBinding binding;
    public IGroup.IPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter is built by name from the presenter pool, with the page frame and this
        // view.
        presenter = PoolHolder.presenterPool.create("GroupPresenter", pageFrame, this);
        presenter.start();
    }

    @Override
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = GroupFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        binding.elv.setOnChildClickListener(this);
        binding.elv.setOnItemLongClickListener(this);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
        // Tab 0 is my groups and tab 1 is public groups. showOrgPage later gets the new page.
        binding.tvMy.setOnClickListener(v -> presenter.changeTab(0, true));
        binding.tvPublic.setOnClickListener(v -> presenter.changeTab(1, true));
        binding.llCreate.setOnClickListener(v -> presenter.createGroup());
    }

    @Override
    public void showOrgs(List<Map<String, String>> list, List<List<Map<String, String>>> groupList) {
        // A new adapter is built for every result, with false as its last argument.
        ExpandableListAdapter adapter = PoolHolder.adapterPool.create("GroupExpandableAdapter", getContext(), list, groupList, false);
        binding.elv.setAdapter(adapter);
    }

    @Override
    public void appendOrgs(List<Map<String, String>> moreList, List<List<Map<String, String>>> moreGroupList) {
        // Appending rebuilds the whole adapter from the lists given here, so those lists must
        // already hold all the rows.
        showOrgs(moreList, moreGroupList);
    }

    @Override
    public void showOrgPage(int oldPage, int newPage) {
        // Creating a group is offered only on page 0, my groups.
        binding.llCreate.setVisibility(newPage == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void stopRefreshing() {
        // Ends the pull-to-refresh spinner started by onRefresh.
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        presenter.updateData();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        presenter.clickItem(groupPosition, childPosition);
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // GroupExpandableAdapter keeps the group and child positions on each row (child -1 = group row)
        presenter.longClickItem((int) view.getTag(R.id.tag1), (int) view.getTag(R.id.tag2));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.intentResult(requestCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when the page is destroyed before onActivityCreated has run.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
