/*
 * Supplies the shared plumbing for the choosing fragments. initView binds host to the activity
 * when that activity implements ChooseView, and every selection accessor then reads through host,
 * returning null or false until that binding exists. The chosen-user, chat-group and OU sets
 * belong to the host; subclasses change them in place and then call refreshSelection so the host
 * redraws. Lifecycle hooks record whether the view has resumed, so that a hidden fragment that is
 * shown again runs refreshData, and destroying the view drops any pending handler work.
 */
package app.choose.fragment;

import android.os.Handler;
import android.view.View;

import app.choosePerson.bottom.ChoosePersonBottomBar;
import app.choosePerson.bottom.ChoosePersonBottomBase;
import app.contact.choose.api.ChooseConfig;
import app.contact.choose.api.ChooseView;
import app.ui.fragment.BaseFragment;

import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * 人员选择视图基类。负责与活动的交互。
 */
public abstract class BaseChooseFragment extends BaseFragment implements ChoosePersonBottomBase.ChoosePersonHost {

    /**
     * 已创建并显示的标志
     */
    public boolean resumed = false;
    /**
     * Subclasses use it for delayed UI work; onDestroyView clears it and sets it to null, so it
     * must not be used after that point.
     */
    public Handler handler = new Handler();
    public ChooseView host;

    public boolean isInGroupMemberMode() {
        return false;
    }

    public ChoosePersonBottomBar getChooseConfig2() {
        // Hands out the host's presenter as the bottom bar, which getBottomBar reuses; this is
        // null until initView has bound a ChooseView activity.
        return host != null ? host.getPresenter() : null;
    }

    public ChoosePersonBottomBase getBottomBar() {
        return getChooseConfig2();
    }

    public LinkedHashSet<ChatGroupBean> getChosenChatGroups() {
        return host != null ? host.getChoosedChatGroup() : null;
    }

    public LinkedHashSet<OUBean> getChosenOuBeans() {
        return host != null ? host.getChoosedOuBean() : null;
    }

    public LinkedHashSet<UserBean> getChosenUsers() {
        return host != null ? host.getChoosedUser() : null;
    }

    public List<String> getUnableUserGuids() {
        return host != null ? host.getUnableUserGuids() : null;
    }

    /**
     * Each mode flag reads one config getter and falls back to false when there is no config:
     * single choice comes from isShowSearch, checkable from isShowGroup, and exclusive from
     * isShowUser.
     */
    public boolean isSingleChoice() {
        ChooseConfig config = getChooseConfig();
        return config != null ? config.isShowSearch() : false;
    }

    public boolean isCheckable() {
        ChooseConfig config = getChooseConfig();
        return config != null ? config.isShowGroup() : false;
    }

    public boolean isExclusiveSelect() {
        ChooseConfig config = getChooseConfig();
        return config != null ? config.isShowUser() : false;
    }

    public boolean isSelectAllEnabled() {
        return false;
    }

    public void refreshSelection() {
        if (host != null) {
            host.refreshView();
        }
    }

    @Override
    public boolean canSelectAll() {
        return false;
    }

    @Override
    public void selectAll(boolean selectAll) {

    }

    @Override
    public void refreshData() {

    }

    public ChooseConfig getChooseConfig() {
        return host == null ? null : host.getChooseConfig();
    }

    /**
     * Needs the fragment to be attached, since getActivity supplies the host; the page frame's nav
     * bar is hidden for every choosing fragment.
     */
    public void initView() {
        if (getActivity() instanceof ChooseView) {
            host = (ChooseView) getActivity();
        }
        getNavBar().root.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback, so delayed runnables such as hideLoading
        // cannot run against a destroyed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // resumed stops a refresh from happening before the first onResume; only the change from
        // hidden to visible reloads.
        if (resumed && !hidden) {
            //由隐藏状态变成可见状态
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks resumed only once a view exists, so onHiddenChanged refreshes only fragments that
        // have already been shown.
        if (getView() != null) {
            resumed = true;
        }
    }
}
