/*
 * Presenter contract for choosing a group: starting, loading groups and a group's members, and
 * setting the group type.
 */
package com.quaralia.app.widget.chooseperson.impl;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;

import java.util.List;

public interface IChooseGroupModule {

    interface IPresenter {
    void start();

    void requestGroupList();

    void requestGroupMemberList(GroupBean group);

    List<GroupBean> getGroupList();

    void setGroupType(int groupType);

    int getGroupType();
}
}
