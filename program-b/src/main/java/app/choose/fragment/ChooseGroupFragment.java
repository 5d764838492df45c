/*
 * Lets the user pick people from groups in a two-level list, where adapter group type 0 shows the
 * groups and type 1 shows one group's members. initView builds the adapter and wires the clicks.
 * onActivityCreated creates the pooled presenter with the type taken from the arguments and starts
 * it, and the presenter answers through showGroupList and onGroupChosen. Tapping a group switches
 * the adapter to level 1, then either shows the cached members or asks the presenter for them.
 * Member ticks and the select-all checkbox edit the host's chosen-user set, then refresh the list
 * and the host.
 */
package app.choose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseGroupAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseGroupModule;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.ui.binding2.ChooseGroupBinding;
import app.contact.choose.api.ChooseConfig;
import app.contact.choose.api.GroupChooseView;
import app.choose.util.SelectionUtils;
import app.factory.PoolHolder;
import app.theme.ContentStatusHolder;
import app.ui.recycler.OnItemClickListener;
import app.ui.recycler.ScrollStateListener;

import java.util.LinkedHashSet;
import java.util.List;

@Route(
        path = "/fragment/choosegroup"
)
public class ChooseGroupFragment extends BaseChooseFragment implements GroupChooseView {
    public ChooseGroupAdapter adapter = null;
    public IChooseGroupModule.IPresenter presenter;
    public ChooseGroupBinding binding;


    /**
     * Builds the fragment through the router so the type is stored in its arguments under the key
     * that onActivityCreated reads.
     */
    public static ChooseGroupFragment newInstance(int type) {
        return (ChooseGroupFragment) PageRouter.getsInstance().build("/fragment/choosegroup")
                .withInt("choose_group_fragment_type", type).navigation();
    }

    @Override
    public void onGroupChosen(GroupBean item) {
        adapter.setData(item.groupUsers,1);//保持当前状态为第二层列表
        // An empty group shows the no-members placeholder. Otherwise each member's flags are
        // recomputed from the host's chosen and blocked lists before isAllSelected is read, so the
        // select-all state reflects current values.
        if (item.groupUsers.isEmpty()) {
            pageFrame.getStatusHolder().setButtonText(R.mipmap.img_person_none_bg, getString(R.string.org_member_empty));
        } else {
            SelectionUtils.updateGroupUserState(getChosenUsers(), getUnableUserGuids(), item.groupUsers, isCheckable());
            updateSelectAllState(adapter.isAllSelected());
            ChooseConfig config = getChooseConfig();
            if (config != null) {
                // Select-all is hidden when the config's isShowUser is set and shown otherwise;
                // with no config the checkbox row is left as it is.
                if (config.isShowUser()) {
                    setSelectAllVisible(false);
                } else {
                    setSelectAllVisible(true);
                }
            }
        }
        refreshSelection();
        adapter.notifyDataSetChanged();
        //延迟0.4s 隐藏loading框
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 400);
    }

    @Override
    public boolean isSelectAllEnabled() {
        return canSelectAll();
    }

    /**
     * At member level this returns true and also loads the presenter's group list back into the
     * adapter at level 0, which hides select-all; at group level it returns false.
     * isSelectAllEnabled calls it as well, so each check made at member level performs that
     * switch.
     */
    @Override
    public boolean canSelectAll() {
        //需要True状态 由第一层进入第二层之后
        if (adapter.getGroupType()==1){
            showGroupList(presenter.getGroupList());
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void selectAll(boolean selectAll) {
        super.selectAll(selectAll);
        if (adapter == null) {
            return;
        }
        // Only member rows at level 1 are changed; rows whose canSelect is false, or that are
        // already in the wanted state, are skipped, so blocked users stay out of the set.
        if (adapter.getGroupType()==1) {
            for (Object data : adapter.getItems()) {
                if (data instanceof GroupUserBean) {
                    GroupUserBean bean = (GroupUserBean) data;
                    if (bean.canSelect && bean.selected != selectAll) {
                        bean.selected = selectAll;
                        // The host set receives a freshly converted UserBean, so a later remove
                        // depends on UserBean equality rather than on identity.
                        UserBean userBean = bean.convert2UserBean();
                        LinkedHashSet<UserBean> chosenUsers = getChosenUsers();
                        if (chosenUsers != null) {
                            if (selectAll) {
                                chosenUsers.add(userBean);
                            } else {
                                chosenUsers.remove(userBean);
                            }
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        refreshSelection();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        boolean update;
        ChooseConfig config = getChooseConfig();

        boolean isShowOu = config != null ? config.isShowOu() : false;
        //列表为空，或需显示部门时，重新加载数据
        update = adapter == null || adapter.getItems().size() == 0;
        update = update || (isShowOu && adapter != null);
        refreshSelection();
        // A reload happens only at group level or before any adapter exists. For example, with
        // isShowOu true at member level, update is true but group type is 1, so the else-if
        // recomputes the members' flags from the host sets instead of reloading.
        if (update && (adapter == null || adapter.getGroupType()==0)) {
            presenter.requestGroupList();
        } else if (adapter != null && adapter.getGroupType()==1) {
            SelectionUtils.updateGroupUserState(getChosenUsers(), getUnableUserGuids(), adapter.getItems(), isCheckable());
            adapter.notifyDataSetChanged();
            updateSelectAllState(adapter.isAllSelected());
        }
    }


    @Override
    public boolean isInGroupMemberMode(){
        // Level 1 means that members, not groups, are on screen.
        return adapter != null && adapter.getGroupType()==1;
    }

    public ChooseBaseAdapter.OnItemSelectListener createSelectListener() {
        return new ChooseBaseAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, int viewtype, boolean ischecked) {
                LinkedHashSet<UserBean> selectedBeans = getChosenUsers();
                // viewtype 1 rows are cast to GroupUserBean; other row types, and a host without a
                // user set, are ignored.
                if (viewtype == 1 && selectedBeans != null) {
                    GroupUserBean bean = (GroupUserBean) adapter.getItems().get(position);
                    // Single choice replaces all chosen users and chat groups with this one member
                    // and hands off to the host; flags and the list are not refreshed on this
                    // path.
                    if (isSingleChoice() && host != null) {
                        LinkedHashSet<ChatGroupBean> chosenChatGroups = getChosenChatGroups();
                        if (chosenChatGroups != null) {
                            chosenChatGroups.clear();
                        }
                        selectedBeans.clear();
                        selectedBeans.add(bean.convert2UserBean());
                        host.notifyDataChanged();
                        return;
                    }
                    bean.selected = ischecked;
                    // Exclusive mode unchecks and drops every selectable chosen user first, so at
                    // most this member remains among the selectable ones.
                    if (isExclusiveSelect()) {
                        SelectionUtils.removeSelected(selectedBeans);
                        if (ischecked) {
                            selectedBeans.add(bean.convert2UserBean());
                        }
                    } else {
                        if (ischecked) {
                            selectedBeans.add(bean.convert2UserBean());
                        } else {
                            selectedBeans.remove(bean.convert2UserBean());
                        }
                    }
                    // Recomputing from the edited set also re-applies the blocked list and the
                    // canRepeat rule to every row, and the select-all state is updated afterwards.
                    SelectionUtils.updateGroupUserState(getChosenUsers(), getUnableUserGuids(), adapter.getItems(), isCheckable());
                    adapter.notifyDataSetChanged();
                    updateSelectAllState(adapter.isAllSelected());
                    refreshSelection();
                }
            }
        };
    }

    /**
     * Acts only when not everything is selected: it unchecks the box and keeps the activity's
     * current showCheckAll visibility. A true value leaves the box untouched.
     */
    public void updateSelectAllState(boolean isAllSelected) {

        FragmentActivity activity = getActivity();
        if (activity instanceof ChoosePersonActivity) {
            ChoosePersonActivity act = (ChoosePersonActivity) activity;
            if (!isAllSelected) {
                setBottomBarState(act.showCheckAll, isAllSelected);
            }
        }
    }

    /**
     * Keeps the checkbox's current checked state and changes only its visibility.
     */
    public void setSelectAllVisible(boolean visible){
        setBottomBarState(visible,binding.chooseAllCheckBox.isChecked());
    }
    /**
     * Stores the visibility on ChoosePersonActivity, where updateSelectAllState reads it back,
     * then applies it to the checkbox row.
     */
    public void setBottomBarState(boolean visible, boolean checkAll) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChoosePersonActivity) {
            ChoosePersonActivity act = (ChoosePersonActivity) activity;
            act.showCheckAll = visible;
        }
        if (visible) {
            binding.checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            binding.checkboxLayout.setVisibility(View.GONE);
        }
        binding.chooseAllCheckBox.setChecked(checkAll);
    }


    @Override
    public void showGroupList(List<GroupBean> groupList) {
        adapter.setData(groupList,0);//保持当前状态为第一层列表
        adapter.notifyDataSetChanged();
        // An empty list shows the no-groups placeholder and otherwise the status overlay is
        // hidden; select-all is hidden at group level in both cases.
        if (groupList.isEmpty()) {
            pageFrame.getStatusHolder().setButtonText(R.mipmap.img_person_none_bg, getString(R.string.org_group_empty));
        }else{
            pageFrame.getStatusHolder().hide();
        }
        setSelectAllVisible(false);
        //延迟0.4s 隐藏loading框
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 400);
    }

    @Override
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = ChooseGroupBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        // super.initView binds host, so it must run before the config and single-choice reads
        // below, which go through host.
        super.initView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.memberList.setLayoutManager(layoutManager);
        binding.memberList.addOnScrollListener(new ScrollStateListener());
        adapter = (ChooseGroupAdapter) PoolHolder.adapterPool.create("ChooseGroupAdapter", getContext());
        adapter.setHideCheckBox(isSingleChoice());
        ChooseConfig config = getChooseConfig();
        if (config != null) {
            adapter.setShowOu(config.isShowUser());
        }
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View itemView, int position) {
                if (ChooseGroupFragment.this.adapter.getGroupType()==0) {//当前为一级列表
                    ChooseGroupFragment.this.adapter.setGroupType(1);//调整状态为二级列表
                    GroupBean bean = (GroupBean) ChooseGroupFragment.this.adapter.getItems().get(position);
                    //如果只显示群组，直接显示群组成员
                    boolean showOuInclude = config != null ? !config.isShowOu() : true;
                    // Cached members are shown only when OUs are off and the group already has
                    // members; for example, with isShowOu true, even a group with 3 cached members
                    // is requested again.
                    if (showOuInclude && bean.groupUsers.size() != 0) {
                        onGroupChosen(bean);
                    } else {
                        //静默请求人员数据
                        presenter.requestGroupMemberList(bean);
                    }
                }
            }
        });
        adapter.setSelectListener(createSelectListener());
        binding.memberList.setAdapter(adapter);
        binding.chooseAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick fires, so its new checked state is
                // the target for every row.
                selectAll(binding.chooseAllCheckBox.isChecked());
            }
        });
        pageFrame.setStatusHolder(new ContentStatusHolder(pageFrame, binding.statusLayout, binding.memberList));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Falls back to 1 when there are no arguments or the key is absent.
        int groupType=1;
        if (bundle != null){
            groupType= bundle.getInt("choose_group_fragment_type", 1);
        }
        // The presenter gets this view and the page frame, then receives the group type before
        // start so that its first load uses it.
        presenter = (IChooseGroupModule.IPresenter) PoolHolder.presenterPool.create("ChooseGroupModulePresenter", this, pageFrame);
        presenter.setGroupType(groupType);
        presenter.start();
    }
}
