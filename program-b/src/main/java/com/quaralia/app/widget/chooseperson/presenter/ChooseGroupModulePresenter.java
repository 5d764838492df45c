/*
 * Drives a group picker: it loads the groups of the current groupType into groupList and gives
 * them to the GroupChooseView, and when a group is picked it fills that group's members before
 * reporting the choice. groupList and each GroupBean's groupUsers are filled in place, so the view
 * keeps the same list objects. setGroupType must run before start or requestGroupList for the new
 * type to be used. On a failed load the view still gets what was cached, the search bar shows a
 * server-error status, and the loading state is hidden 400 ms later with a toast.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseGroupModule;
import com.google.gson.JsonObject;

import app.contact.choose.api.ChooseConfig;
import app.contact.choose.api.GroupChooseView;
import app.contact.choose.api.GroupDataSource;
import app.contact.choose.impl.GroupDataSourceImpl;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common2.ToastUtils2;
import app.theme.PageFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示群组的页面的公共Presenter
 */
public class ChooseGroupModulePresenter implements IChooseGroupModule.IPresenter {

    /**
     * getGroupList returns this same instance, and each successful load clears and refills it
     * rather than replacing it.
     */
    public final List<GroupBean> groupList = new ArrayList<>();

    public final GroupChooseView view;

    public final GroupDataSource model;

    public final PageFrame pageControl;

    /**
     * Sent with both the list request and the member request; it is 1 until setGroupType changes
     * it.
     */
    public int groupType = 1;

    public ChooseGroupModulePresenter(GroupChooseView view, PageFrame pageControl) {
        this.view = view;
        this.pageControl = pageControl;

        this.model = new GroupDataSourceImpl();
    }

    @Override
    public List<GroupBean> getGroupList() {
        return groupList;
    }

    @Override
    public int getGroupType() {
        return this.groupType;
    }

    @Override
    public void requestGroupList() {
        pageControl.showLoading();
        model.loadGroupList(pageControl.getContext(), this.groupType, new ResponseCallback<List<GroupBean>>() {
            @Override
            public void onResponse(List<GroupBean> data) {
                // The list is cleared before addAll so that a reload replaces earlier results
                // instead of adding to them.
                groupList.clear();
                groupList.addAll(data);
                view.showGroupList(groupList);
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject data) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageControl.hideLoading();
                        ToastUtils2.showShortToast(message);
                    }
                }, 400);
                // The view still gets the previous list, which is empty on a first load, while the
                // hide and toast above wait 400 ms.
                view.showGroupList(groupList);
                pageControl.getSearchBar()
                        .showStatus(R.mipmap.img_server_wrong_bg,
                                AppContext.getApplication()
                                        .getResources()
                                        .getString(R.string.status_server_error));
            }
        });
    }

    @Override
    public void requestGroupMemberList(GroupBean group) {
        pageControl.showLoading();
        // No request is made when the group's address count is "0" or its members are already
        // cached, so members that are already loaded are reused.
        if (TextUtils.equals(group.addresscount, "0") || (!group.groupUsers.isEmpty())) {
            view.onGroupChosen(group);
            return;
        }
        model.loadGroupUserList(pageControl.getContext(), group.groupguid, groupType, new ResponseCallback<List<GroupUserBean>>() {

            @Override
            public void onResponse(List<GroupUserBean> data) {
                group.groupUsers.clear();
                group.groupUsers.addAll(data);
                view.onGroupChosen(group);
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject data) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageControl.hideLoading();
                        if (!TextUtils.isEmpty(message))
                            ToastUtils2.showShortToast(message);
                    }
                }, 400);
                // The group is reported as chosen even on failure, with whatever members it
                // already had.
                view.onGroupChosen(group);
                pageControl.getSearchBar()
                        .showStatus(R.mipmap.img_server_wrong_bg,
                                AppContext.getApplication()
                                        .getResources()
                                        .getString(R.string.status_server_error));
            }
        });
    }

    @Override
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public void start() {
        ChooseConfig config = view.getChooseConfig();
        // Groups are fetched only when there is no config or the config does not ask for the OU
        // view; otherwise start loads nothing.
        boolean isNeedGetDataFromInterent = !(config != null && config.isShowOu());
        if (isNeedGetDataFromInterent) {
            requestGroupList();
        }
    }
}
