/*
 * Shows the default tab of the person chooser: entry rows that open other choose modes, plus a
 * list of the users of one organisation unit supplied by the presenter through onOuChosen. Row
 * clicks, the select-all checkbox and refreshData all edit the host's shared chosen-user set and
 * the per-row selected flags, then call refreshSelection. initView must run before
 * onActivityCreated, since the presenter started there calls back into onOuChosen, which uses the
 * binding. The host's loading indicator is shown in initView and hidden at the end of onOuChosen.
 */
package app.choose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseMainModule;
import com.quaralia.pagerouter.annotation.Route;

import app.contact.choose.api.ChooseConfig;
import app.contact.choose.api.ChooseMode;
import app.contact.choose.api.OuChooseView;
import app.choose.util.SelectionUtils;
import app.factory.PoolHolder;
import app.ui.binding2.ChooseMainBinding;
import app.ui.recycler.ScrollStateListener;
import app.util.VersionUtils;
import lib.recycler.anim.ListItemAnimator;

import java.util.LinkedHashSet;

/**
 * 选人tab页面，默认界面，展示组织架构，我的部门等
 */
@Route(path = "/fragment/choosemain")
public class ChooseMainFragment extends BaseChooseFragment implements OuChooseView, View.OnClickListener, ChooseBaseAdapter.OnItemSelectListener {
    /**
     * Created lazily by the first onOuChosen whose unit has users, so it stays null until then and
     * every use checks for null.
     */
    public ChoosePersonAdapter adapter;
    public IChooseMainModule.IPresenter presenter;
    /**
     * True when the contact version is 8; it decides which of the two swapped entry rows is shown
     * and where the zzjg row leads.
     */
    public boolean isDimensionMode = false;
    /*
     * 绘制界面内容区域
     * */
    public ChooseMainBinding binding;

    @Override
    public void onItemSelect(int i, int type, boolean isSelect) {
        // Only user rows (type 1) are handled; other row types are ignored.
        if (type == 1) {
            // 点击的user
            UserBean userBean = (UserBean) adapter.getItem(i);
            // The host's shared set, so changes here are seen by every chooser tab; it may be
            // null, hence the checks.
            LinkedHashSet<UserBean> users = getChosenUsers();
            // In single-choice mode the clicked user replaces the whole user and chat-group
            // selection and the host redraws everything, so the checkbox and refreshSelection
            // steps below are not reached.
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
            if (!userBean.canSelect) {
                return;
            }
            // In exclusive mode every visible row flag is cleared after
            // SelectionUtils.removeSelected runs on the set, so at most the clicked user stays
            // marked and in the set.
            if (isExclusiveSelect()) {
                // 互斥选择
                if (users != null) {
                    SelectionUtils.removeSelected(users);
                    for (Selectable selectable : adapter.getItems()) {
                        selectable.selected = false;
                    }
                    userBean.selected = isSelect;
                    if (isSelect) {
                        users.add(userBean);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // 非互斥选择
                if (users != null) {
                    // Sets are LinkedHashSet, so re-adding a chosen user keeps one entry in its
                    // first insertion order.
                    userBean.selected = isSelect;
                    if (userBean.selected) {
                        users.add(userBean);
                    } else {
                        users.remove(userBean);
                    }
                }
            }
            // The header checkbox is recomputed from the adapter on every change, so unticking one
            // row also unticks select-all.
            binding.chooseAllCheckBox.setChecked(adapter.isAllSelected());
            refreshSelection();
        }
    }

    @Override
    public void selectAll(boolean isSelect) {
        // The adapter may still be null if no unit with users has been shown yet; then only the
        // base class reacts.
        super.selectAll(isSelect);
        if (adapter == null) {
            return;
        }
        OUBean ouBean = adapter.getCurrentOu();
        for (UserBean userBean : ouBean.userlist) {
            // Only selectable users whose flag differs are touched, so each user is added or
            // removed once; for example, with three users of which one is already selected,
            // selecting all adds just the other two.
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
        adapter.notifyDataSetChanged();
        refreshSelection();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (adapter != null) {
            // Row flags are rebuilt from the shared chosen sets, because another tab may have
            // changed them while this one was hidden.
            SelectionUtils.updateOuUserState(getChosenOuBeans(), getChosenUsers(),
                    getUnableUserGuids(), adapter.getCurrentOu(), isCheckable());
            adapter.notifyDataSetChanged();
            binding.chooseAllCheckBox.setChecked(adapter.isAllSelected());
        }
        refreshSelection();
    }

    /**
     * 显隐特定view
     *
     * @param isDimensionMode
     */
    public void updateViewVisibility(boolean isDimensionMode) {
        // The two rows are shown in opposite states: dimension mode shows xbyhLayout and hides
        // ggfzLayout, and normal mode does the reverse.
        int xbyhVisibility = isDimensionMode ? View.VISIBLE : View.GONE;
        int ggfzVisibility = isDimensionMode ? View.GONE : View.VISIBLE;

        binding.xbyhLayout.setVisibility(xbyhVisibility);
        binding.ggfzLayout.setVisibility(ggfzVisibility);
    }

    @Override
    public void onOuChosen(OUBean ouBean) {
        refreshSelection();
        // For a unit with no users, INVISIBLE keeps the space of the header views, while the
        // select-all row is removed entirely.
        if (ouBean.userlist == null || ouBean.userlist.isEmpty()) {
            binding.cylxrLayout.setVisibility(View.INVISIBLE);
            binding.cylxrText.setVisibility(View.INVISIBLE);
            binding.checkboxLayout.setVisibility(View.GONE);
        } else {
            binding.cylxrLayout.setVisibility(View.VISIBLE);
            binding.cylxrText.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = (ChoosePersonAdapter) PoolHolder.adapterPool.create("ChoosePersonAdapter", getContext(), ouBean);
                adapter.setHideCheckBox(isSingleChoice());
                ChooseConfig config = getChooseConfig();
                if (config != null) {
                    adapter.setShowOu(config.isShowUser());
                }
                adapter.setSelectListener(this);
                binding.personList.setAdapter(adapter);
            } else {
                // Later units reuse the adapter created for the first one.
                adapter.updateData(ouBean);
            }
        }

        // getChooseConfig may be null here too, so it gets the same null check used elsewhere in
        // this method.
        if (adapter != null) {
            SelectionUtils.updateOuUserState(getChosenOuBeans(), getChosenUsers(),
                    getUnableUserGuids(), adapter.getCurrentOu(), isCheckable());
            adapter.notifyDataSetChanged();
            ChooseConfig chooseConfig = getChooseConfig();
            // The select-all row is shown when there is no config or when isShowUser is false.
            if (chooseConfig != null && chooseConfig.isShowUser()) {
                binding.checkboxLayout.setVisibility(View.GONE);
            } else {
                binding.checkboxLayout.setVisibility(View.VISIBLE);
            }
        }

        if (host != null) {
            // Ends the loading shown in initView once the first unit (or any later one) has been
            // drawn.
            host.hideLoading();
        }
    }


    @Override
    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        binding = ChooseMainBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        super.initView();
        if (host != null) {
            host.showLoading();
        }
        binding.personList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.personList.addOnScrollListener(new ScrollStateListener());
        binding.personList.setItemAnimator(new ListItemAnimator());
        binding.zzjgLayout.setOnClickListener(this);
        binding.wdbmLayout.setOnClickListener(this);
        binding.zdyfzLayout.setOnClickListener(this);
        binding.xbyhLayout.setOnClickListener(this);
        binding.cyfzLayout.setOnClickListener(this);
        binding.ggfzLayout.setOnClickListener(this);
        binding.wxxqLayout.setOnClickListener(this);
        // 通讯录版本为8时使用维度选择
        isDimensionMode = VersionUtils.getContactVersion() == 8;
        updateViewVisibility(isDimensionMode);
        ChooseConfig config = getChooseConfig();
        if (config != null) {
            if (config.isMultiSelect()) {
                binding.wxxqLayout.setVisibility(View.VISIBLE);
            } else {
                binding.wxxqLayout.setVisibility(View.GONE);
            }
        }
        binding.checkboxLayout.setVisibility(View.GONE);
        // A CompoundButton toggles itself before the click listener runs, so isChecked already
        // holds the new state passed to selectAll.
        binding.chooseAllCheckBox.setOnClickListener(v -> selectAll(binding.chooseAllCheckBox.isChecked()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is inflated in initView (from onViewCreated), before this runs.
        // The presenter is created after initView, because it may call onOuChosen, which needs
        // binding and listeners ready.
        presenter = (IChooseMainModule.IPresenter) PoolHolder.presenterPool.create("ChooseMainModulePresenter", pageFrame, this);
        presenter.start();
    }

    @Override
    public void onClick(View view) {
        if (host == null) {
            return;
        }
        if (view == binding.zzjgLayout) {
            // 组织机构/维度选择
            host.showFragmentOf(isDimensionMode ? ChooseMode.Dimension : ChooseMode.Organization);
        } else if (view == binding.wdbmLayout) {
            host.showFragmentOf(ChooseMode.MyDept);
        } else if (view == binding.ggfzLayout) {
            host.showFragmentOf(ChooseMode.PublicGroup);
        } else if (view == binding.zdyfzLayout) {
            host.showFragmentOf(ChooseMode.MyGroup);
        } else if (view == binding.wxxqLayout) {
            host.showFragmentOf(ChooseMode.ChatGroup);
        } else if (view == binding.cyfzLayout) {
            // This row opens the same mode as zdyfzLayout.
            host.showFragmentOf(ChooseMode.MyGroup);
        } else if (view == binding.xbyhLayout) {
            host.showFragmentOf(ChooseMode.UserStar);
        }
    }

    @Override
    public void onDestroy() {
        // Both collaborators are released and nulled before super.onDestroy, so a repeated call
        // does not release them twice.
        if (pageFrame != null) {
            pageFrame.onDestroy();
            pageFrame = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
