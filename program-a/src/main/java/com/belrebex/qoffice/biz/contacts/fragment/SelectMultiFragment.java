/*
 * Shows the contents of one organization or department as a flat multi-select list:
 * sub-departments first, then users, with type 2 users placed after the others. The data is
 * queried asynchronously in onCreate, so it may arrive before or after the view exists.
 * handlerOrgs fills the lists in place, and onRefresh only touches the adapter once onCreateView
 * has built it. setData supplies the selected-user and selected-branch maps and must be called
 * before onCreateView, which passes them to the adapter.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMultiAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectMultiFragment extends BaseFragment implements View.OnClickListener, SelectPersonActivity.OnSelectListener {

    private long orgId;
    private long departmentId;
    private ListView listView;

    private SelectMultiAdapter adapter;
    private List<OrgViewItem> mUserList = new ArrayList<>();
    private List<UserVo> mUserVoList = new ArrayList<>();
    private List<BranchVo> mBranchVoList = new ArrayList<>();
    private CheckBox allCheckBox;
    private View checkboxLayout;

    private Map<Long, IUserVo> mSelectUserMap;
    private Map<Long, IBranchVo> mSelectBranchMap;


    /**
     * The ids travel in the arguments Bundle so onCreate can read them back after the fragment is
     * recreated.
     */
    public static SelectMultiFragment newInstance(long orgId, long departmentId) {
        Bundle arg = new Bundle();
        SelectMultiFragment fragment = new SelectMultiFragment();
        arg.putLong("orgId", orgId);
        arg.putLong("departmentId", departmentId);
        fragment.setArguments(arg);
        return fragment;
    }

    public void setData(Map<Long, IUserVo> selectUserMap, Map<Long, IBranchVo> selectBranchMap) {
        mSelectBranchMap = selectBranchMap;
        mSelectUserMap = selectUserMap;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments fall back to 0 for both ids.
            orgId = getArguments().getLong("orgId", 0);
            departmentId = getArguments().getLong("departmentId", 0);
        }

            mCompositeSubscription.add(
                    ServiceManager.getInstance().getContactManager().queryOrgItems(orgId, departmentId)
                            .compose(TransformUtils.schedule()).subscribe(items -> {
                        // Results are dropped when the activity is gone or finishing.
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            handlerOrgs(items);
                        }
                    }));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_person, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        checkboxLayout = view.findViewById(R.id.checkbox_layout);
        allCheckBox = (CheckBox) view.findViewById(R.id.check_box);
        // If the query has already finished, mUserList is filled and the adapter starts with it.
        // handleCheckBox then sets the select-all row, which onRefresh skipped while the adapter
        // was null.
        adapter = new SelectMultiAdapter(getActivity(), mUserList, mSelectUserMap, mSelectBranchMap, this);
        listView.setAdapter(adapter);
        allCheckBox.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                handleAllCheck();
            }
        });

        handleCheckBox();
        AppCommonUtils.addWaterPrint(view.findViewById(R.id.water), orgId);
        return view;
    }

    private void handleAllCheck() {
        EventSelectPerson event = new EventSelectPerson();
        List<UserVo> users = new ArrayList<>();
        List<BranchVo> branches = new ArrayList<>();
        event.orgId = orgId;
        boolean isChecked = allCheckBox.isChecked();

    }


    /**
     * Hides the select-all row when the list is empty and shows it otherwise.
     */
    public void handleCheckBox() {
        if (mUserList.size() == 0) {
            checkboxLayout.setVisibility(View.GONE);
        } else {
            checkboxLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and refills the three lists in place, keeping the instance that was given to the
     * adapter. Branch items get type 0 and come first; users follow as type 1. For example, users
     * A (type 2), B (type 0) and C (type 2) end up ordered B, A, C after the branches.
     */
    public void handlerOrgs(EventQueryOrgItems items) {

        mUserVoList.clear();
        mBranchVoList.clear();
        mUserList.clear();
        if (items.branchVoList != null && items.branchVoList.size() > 0) {
            for (BranchVo branchVo : items.branchVoList) {
                OrgViewItem item = new OrgViewItem();
                item.type = 0;
                item.branchVo = branchVo;
                mUserList.add(item);
                mBranchVoList.add(branchVo);
            }
        }

        if (items.userVoList != null && items.userVoList.size() > 0) {
            List<UserVo> list = new ArrayList<>();
            List<UserVo> contacts = new ArrayList<>();
            for (UserVo user : items.userVoList) {
                // type 2: contact
                if (user.type != 2) {
                    list.add(user);
                } else {
                    contacts.add(user);
                }
            }
            add(list);
            add(contacts);
        }

        onRefresh();
    }


    /**
     * Wraps each user as a type 1 item and records it in mUserVoList as well; an empty list adds
     * nothing.
     */
    private void add(List<UserVo> list) {
        if (list.size() == 0) {
            return;
        }
        for (UserVo user : list) {
            OrgViewItem item = new OrgViewItem();
            item.type = 1;
            item.userVo = user;
            mUserList.add(item);
            mUserVoList.add(user);
        }
    }


    @Override
    public void onRefresh() {
        if (adapter != null) {
            handleCheckBox();

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The row position comes from the view's R.id.item tag. User rows (type 1) go to
        // handleuser and return before the id switch.
        int position = (int) v.getTag(R.id.item);
        OrgViewItem item = (OrgViewItem) adapter.getItem(position);
        if (item.type == 1) {
            handleuser(item.userVo);
            return;
        }
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void handleBranch(BranchVo branchVo) {
    }

    private void handleuser(UserVo userVo) {
    }

    public long getOrgId() {
        return orgId;
    }

}
