/*
 * Shows one level of an organisation tree as a breadcrumb list of parent units above a list of
 * child units and users, letting units and users be picked into the host's shared chosen sets. The
 * presenter loads units and reports them through showOuList; clicks on breadcrumbs or unit rows
 * either move locally using the presenter's parent list or ask the presenter for fresh data. Each
 * selection path updates row flags and the shared sets, calls SelectionUtils.updateOuUserState to
 * rebuild flags from those sets, and then calls refreshSelection. The breadcrumb adapter and the
 * presenter share one parent-list instance, which both sides mutate in place.
 */
package app.choose.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ParentOuAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePersonModule;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.choose.util.SelectionUtils;
import app.choosePerson.bottom.ChoosePersonBottomBase;
import app.contact.choose.api.ChooseConfig;
import app.contact.choose.api.OuListView;
import app.factory.PoolHolder;
import app.theme.ContentStatusHolder;
import app.ui.binding2.ChoosePersonFragmentBinding;
import app.ui.recycler.OnItemClickListener;
import app.ui.recycler.ScrollStateListener;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * 描述：选择人员页面
 */
@Route(path = "/fragment/chooseperson")
public class ChoosePersonFragment extends BaseChooseFragment implements OuListView {

    /**
     * The type travels as a router argument and is read back in onActivityCreated, with 1 used
     * when it is absent.
     */
    public static ChoosePersonFragment newInstance(int type) {
        return (ChoosePersonFragment) PageRouter.getsInstance().build("/fragment/chooseperson")
                .withInt("ChoosePersonFragmentType", type)
                .navigation();
    }

    public IChoosePersonModule.IPresenter presenter;

    public ChoosePersonAdapter personAdapter;
    public ParentOuAdapter parentOuAdapter;
    /*
     * 绘制界面内容区域
     * */
    public ChoosePersonFragmentBinding binding;
    /**
     * Used only when the type is 3, so setRootOu has to be called before onActivityCreated for it
     * to take effect.
     */
    public OUBean rootOu;

    public void setRootOu(OUBean rootOu) {
        this.rootOu = rootOu;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取参数
        int type = 1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("ChoosePersonFragmentType", 1);
        }
        presenter = (IChoosePersonModule.IPresenter) PoolHolder.presenterPool.create("ChoosePersonModulePresenter", this, pageFrame);
        presenter.setType(type);
        if (type == 3 && rootOu != null) {
            presenter.setRootBean(rootOu);
        }
        // Loading is shown before start, and it is cleared by the delayed hideLoading posted from
        // showOuList or refreshList.
        showLoading();
        presenter.start();
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {
        if (host != null) {
            host.showLoading();
        } else {
            super.showLoading();
        }
    }

    /**
     * 刷新全选框状态
     *
     * @param isAllSelected
     */
    public void updateSelectAllState(boolean isAllSelected) {
        // The select-all row's visibility follows the activity's showCheckAll flag only when
        // hosted by ChoosePersonActivity; otherwise it is left as it is.
        FragmentActivity act = getActivity();
        if (act instanceof ChoosePersonActivity) {
            ChoosePersonActivity personActivity = (ChoosePersonActivity) act;
            if (personActivity.showCheckAll) {
                binding.checkboxLayout.setVisibility(View.VISIBLE);
            } else {
                binding.checkboxLayout.setVisibility(View.GONE);
            }
        }
        // This method only unticks; a full selection never ticks the box here, so ticking happens
        // only by the user's click.
        if (!isAllSelected) {
            binding.chooseAllCheckBox.setChecked(false);
        }
    }

    /**
     * 返回第一级部门
     */
    @Override
    public boolean isSelectAllEnabled() {
        // Despite its name this jumps back to the first breadcrumb: the list is cut to its first
        // element, for example [A, B, C] becomes [A], then A is shown; it always returns false.
        super.isSelectAllEnabled();
        List<OUBean> list = presenter.getParentOUList();
        if (list != null && list.size() > 0) {
            OUBean oubean = list.get(0);
            list.clear();
            list.add(oubean);
            navigateToOu(oubean);
        }
        return false;
    }

    /**
     * 返回上一级部门
     */
    @Override
    public boolean canSelectAll() {
        // Goes up one level: [A, B, C] drops C and shows B, returning true; with one level or none
        // it returns false and leaves the list unchanged.
        List<OUBean> list = presenter.getParentOUList();
        if (list.size() > 1) {
            list.remove(list.size() - 1);
            OUBean b = list.get(list.size() - 1);
            navigateToOu(b);
            return true;
        }
        return false;
    }

    @Override
    public void selectAll(boolean isSelect) {
        super.selectAll(isSelect);
        if (personAdapter == null) {
            return;
        }
        OUBean ouBean = personAdapter.getCurrentOu();
        ChooseConfig config = getChooseConfig();
        // When isShowLoading is set, users are skipped and only child units are toggled, matching
        // showOuContent, which clears users in that mode.
        boolean showLoading = config != null && config.isShowLoading();
        if (!showLoading) {
            for (UserBean userBean : ouBean.userlist) {
                if (userBean.canSelect && userBean.selected != isSelect) {
                    userBean.selected = isSelect;
                    LinkedHashSet<UserBean> users = getChosenUsers();
                    if (users != null) {
                        if (isSelect) {
                            users.add(userBean);
                        } else {
                            users.remove(userBean);
                        }
                    }
                }
            }
        }
        // Child units follow the same rule as users: only selectable ones whose flag differs are
        // added or removed, so no unit is counted twice.
        for (OUBean child : ouBean.oulist) {
            if (child.canSelect && child.selected != isSelect) {
                child.selected = isSelect;
                LinkedHashSet<OUBean> ous = getChosenOuBeans();
                if (ous != null) {
                    if (isSelect) {
                        ous.add(child);
                    } else {
                        ous.remove(child);
                    }
                }
            }
        }
        personAdapter.notifyDataSetChanged();
        refreshSelection();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // 更新动态组管理
        presenter.updateDimensionData();
        boolean needUpdateList;
        // 列表为空，或显示部门时，重新获取数据
        ChooseConfig config = getChooseConfig();
        boolean showOU = config != null && config.isShowOu();
        // Reload when the list is missing or empty, or when units are shown; for example, with
        // five rows and isShowOu false, only the selection flags are resynced.
        needUpdateList = personAdapter == null || personAdapter.getItems().size() == 0;
        needUpdateList |= (showOU && personAdapter != null);
        if (needUpdateList) {
            showLoading();
            // 拿当前的
            OUBean currentOu;
            if (personAdapter != null) {
                currentOu = personAdapter.getCurrentOu();
            } else {
                // Without an adapter nothing has been shown yet, so the presenter's root unit is
                // the one to reload.
                currentOu = presenter.getRootBean();
            }
            if (currentOu.isNeedGetDataFromInterent) {
                // 请求最新的组织数据
                presenter.requestOUBeanData(currentOu);
            } else {
                // 更新维度动态组
                presenter.updateDimensionData();
            }
        } else {
            refreshSelection();
            if (personAdapter != null) {
                // 更新一次选择状态
                SelectionUtils.updateOuUserState(getChosenOuBeans(), getChosenUsers(),
                        getUnableUserGuids(), personAdapter.getCurrentOu(), isCheckable());
                personAdapter.notifyDataSetChanged();
                updateSelectAllState(personAdapter.isAllSelected());
            }
        }
    }

    public void navigateToOu(OUBean oubean) {
        // 滚动到最后一级
        binding.parentRecycler.smoothScrollToPosition(parentOuAdapter.getItemCount() - 1);
        showParentOuList(presenter.getParentOUList());
        showOuContent(oubean);
        refreshSelection();
    }

    public ChooseBaseAdapter.OnItemSelectListener createItemListener() {
        return new ChooseBaseAdapter.OnItemSelectListener() {

            @Override
            public void onItemSelect(int position, int type, boolean isSelect) {
                // Both sets are read once per click; either may be null, in which case only row
                // flags change.
                LinkedHashSet<UserBean> users = getChosenUsers();
                LinkedHashSet<OUBean> ous = getChosenOuBeans();
                OUBean ouBean;
                UserBean userBean;
                // In exclusive mode type 1 means a user and any other type is treated as a unit;
                // in non-exclusive mode only types 0 and 1 are handled.
                if (isExclusiveSelect()) {
                    // 互斥选择
                    if (type == 1) {
                        userBean = (UserBean) getPersonAdapter(ChoosePersonFragment.this).getItem(position);
                        if (!userBean.canSelect) {
                            return;
                        }
                        // Single choice is checked only inside the exclusive branch; the user
                        // replaces all chosen users and chat groups and the host redraws, skipping
                        // the resync below.
                        if (isSingleChoice() && host != null) {
                            // 如果是单选，直接干掉原来的数据
                            LinkedHashSet<ChatGroupBean> chatGroup = getChosenChatGroups();
                            if (chatGroup != null) {
                                chatGroup.clear();
                            }
                            if (users != null) {
                                users.clear();
                                users.add(userBean);
                            }
                            host.notifyDataChanged();
                            return;
                        }
                        userBean.selected = isSelect;
                        if (users != null) {
                            SelectionUtils.removeSelected(users);
                            for (Selectable selectable : getPersonAdapter(ChoosePersonFragment.this).getItems()) {
                                selectable.selected = false;
                            }
                            if (isSelect) {
                                users.add(userBean);
                            }
                            getPersonAdapter(ChoosePersonFragment.this).notifyDataSetChanged();
                        }
                    } else {
                        ouBean = (OUBean) getPersonAdapter(ChoosePersonFragment.this).getItem(position);
                        ouBean.selected = isSelect;
                        if (ous != null) {
                            SelectionUtils.removeSelected(ous);
                            for (Selectable selectable : getPersonAdapter(ChoosePersonFragment.this).getItems()) {
                                selectable.selected = false;
                            }
                            if (isSelect) {
                                ous.add(ouBean);
                            }
                            getPersonAdapter(ChoosePersonFragment.this).notifyDataSetChanged();
                        }
                    }
                } else {
                    // 非互斥选择
                    if (type == 0) {
                        ouBean = (OUBean) getPersonAdapter(ChoosePersonFragment.this).getItem(position);
                        ouBean.selected = isSelect;
                        if (ous != null) {
                            if (ouBean.selected) {
                                ous.add(ouBean);
                            } else {
                                ous.remove(ouBean);
                            }
                        }
                    } else if (type == 1) {
                        userBean = (UserBean) getPersonAdapter(ChoosePersonFragment.this).getItem(position);
                        if (!userBean.canSelect) {
                            return;
                        }
                        userBean.selected = isSelect;
                        if (users != null) {
                            if (userBean.selected) {
                                users.add(userBean);
                            } else {
                                users.remove(userBean);
                            }
                        }
                    }
                    // The select-all state is refreshed only for non-exclusive clicks.
                    updateSelectAllState(getPersonAdapter(ChoosePersonFragment.this).isAllSelected());
                }
                // 更新一次选择状态
                SelectionUtils.updateOuUserState(getChosenOuBeans(), getChosenUsers(),
                        getUnableUserGuids(), getPersonAdapter(ChoosePersonFragment.this).getCurrentOu(), isCheckable());
                getPersonAdapter(ChoosePersonFragment.this).notifyDataSetChanged();
                refreshSelection();
            }
        };
    }

    /**
     * Static accessors let the anonymous listeners read the current adapter and presenter fields
     * at click time rather than values captured when the listener was made.
     */
    public static ChoosePersonAdapter getPersonAdapter(ChoosePersonFragment fragment) {
        return fragment.personAdapter;
    }

    public static IChoosePersonModule.IPresenter getPresenter(ChoosePersonFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = ChoosePersonFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        super.initView();
        if (host != null) {
            ChooseConfig config = getChooseConfig();
            ChoosePersonBottomBase bottomBar = getBottomBar();
            // isShowLoading switches the page to unit choosing: the title and the bottom bar's
            // selected-items label use the unit strings instead of the person strings.
            if (config != null && config.isShowLoading()) {
                host.setTitle(getString(R.string.choose_ou_title));
                if (bottomBar != null) {
                    bottomBar.selectedText.setText(R.string.choose_ou_edit_selected);
                }
            } else {
                host.setTitle(getString(R.string.choose_person_title));
                if (bottomBar != null) {
                    bottomBar.selectedText.setText(R.string.choose_person_edit_selected);
                }
            }
        }
        binding.chooseAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll(binding.chooseAllCheckBox.isChecked());
            }
        });
        // 缺省状态页
        ContentStatusHolder statusHolder = new ContentStatusHolder(pageFrame, binding.statusLayout, binding.listRecycler);
        pageFrame.setSearchBar(statusHolder);
    }

    @Override
    public void refreshList() {
        // The error state replaces the list, and loading is hidden after 400 ms, but only when a
        // handler is set.
        pageFrame.getSearchBar().setButtonText(R.mipmap.img_server_wrong_bg, getString(R.string.status_server_error));
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 400);
        }
    }

    @Override
    public void showOuList(OUBean rootOuBean, List<OUBean> parentOuList) {
        // Breadcrumbs are drawn before the content, because showOuContent ends with
        // refreshSelection and selection-state updates.
        showParentOuList(parentOuList);
        showOuContent(rootOuBean);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 400);
        }
    }

    public void showParentOuList(List<OUBean> parentOuList) {
        // The adapter keeps the list passed on the first call, and the click listener captures
        // that same list; later calls only notify, so the presenter must keep changing that one
        // instance.
        if (parentOuAdapter == null) {
            parentOuAdapter = (ParentOuAdapter) PoolHolder.adapterPool.create("ParentOuAdapter", getContext(), parentOuList);
            parentOuAdapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int pos) {
                    // Pops every breadcrumb after the clicked one: with four entries and pos 1,
                    // two are removed and entry 1 becomes the last and is shown.
                    int popCount = parentOuList.size() - pos - 1;
                    for (int i = 0; i < popCount; i++) {
                        parentOuList.remove(parentOuList.size() - 1);
                    }
                    navigateToOu(parentOuList.get(parentOuList.size() - 1));
                }
            });
            if (binding.parentRecycler != null) {
                binding.parentRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                binding.parentRecycler.addOnScrollListener(new ScrollStateListener());
                binding.parentRecycler.setAdapter(parentOuAdapter);
            }
        } else {
            parentOuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        // Both the fragment's own indicator and the host's are hidden, since showLoading may have
        // used either.
        super.hideLoading();
        if (host != null) {
            host.hideLoading();
        }
    }

    public void showOuContent(OUBean ouBean) {
        ChooseConfig config = getChooseConfig();
        boolean showLoading = config != null && config.isShowLoading();
        if (showLoading) {
            // The bean's user list itself is cleared, so in unit-choosing mode the users stay
            // removed from that unit for later visits too.
            ouBean.userlist.clear();
        }
        if (this.personAdapter == null) {
            this.personAdapter = (ChoosePersonAdapter) PoolHolder.adapterPool.create("ChoosePersonAdapter", getContext());
            // Adapter settings are applied once on creation; a later config change does not reach
            // an existing adapter.
            this.personAdapter.setTitleTemplate("{title}");
            this.personAdapter.setHideCheckBox(isSingleChoice());
            if (config != null) {
                this.personAdapter.setShowOu(config.isShowUser());
                this.personAdapter.setOnlyShowOu(config.isShowLoading());
            }
            this.personAdapter.updateData(ouBean);
            this.personAdapter.setSelectListener(createItemListener());
            this.personAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int pos) {
                    // 只处理部门条目的点击
                    if (getPersonAdapter(ChoosePersonFragment.this).getItemViewType(pos) % 10 == 0) {
                        boolean showOu = config != null && config.isShowOu();
                        OUBean clickedOuBean = (OUBean) getPersonAdapter(ChoosePersonFragment.this).getItem(pos);
                        boolean canGoDeeper = TextUtils.equals("1", clickedOuBean.haschildou) ||
                                TextUtils.equals("1", clickedOuBean.haschilduser);
                        boolean hasSomething = clickedOuBean.userlist.size() + clickedOuBean.oulist.size() > 0;
                        // Move locally when units are hidden and the unit either has loaded
                        // children or is flagged as having none; for example, haschildou "1" with
                        // both lists empty asks the presenter instead, and with isShowOu set every
                        // click asks the presenter.
                        if (!showOu && (hasSomething || !canGoDeeper)) {
                            // The clicked unit is pushed onto the shared parent list before
                            // navigating, so the breadcrumbs show it as the newest level.
                            getPresenter(ChoosePersonFragment.this).getParentOUList().add(clickedOuBean);
                            navigateToOu(clickedOuBean);
                        } else {
                            showLoading();
                            getPresenter(ChoosePersonFragment.this).requestOUBeanData(clickedOuBean);
                        }
                    }
                }
            });
            if (binding.listRecycler != null) {
                binding.listRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                        RecyclerView.VERTICAL, false));
                binding.listRecycler.setAdapter(personAdapter);
                binding.listRecycler.addOnScrollListener(new ScrollStateListener());
            }
        }
        // 如果数据为空，显示空缺省页
        if (ouBean.oulist.isEmpty() && ouBean.userlist.isEmpty()) {
            pageFrame.getSearchBar().setButtonText(R.mipmap.img_person_none_bg, getString(R.string.org_user_empty));
            personAdapter.updateData(ouBean);
            personAdapter.notifyDataSetChanged();
        } else {
            pageFrame.getSearchBar().hide();
            // 更新一次选择状态
            SelectionUtils.updateOuUserState(getChosenOuBeans(), getChosenUsers(),
                    getUnableUserGuids(), ouBean, isCheckable());
            personAdapter.updateData(ouBean);
            personAdapter.notifyDataSetChanged();
            updateSelectAllState(personAdapter.isAllSelected());
        }
        refreshSelection();
    }

    @Override
    public boolean hasOuNavigation() {
        return true;
    }
}
