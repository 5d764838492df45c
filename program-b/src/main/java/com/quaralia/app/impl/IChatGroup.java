/*
 * Declares the presenter contract for a chat-group view: lifecycle hooks, callbacks after groups
 * are loaded, created, updated or deleted, and clicks on sectioned lists.
 */
package com.quaralia.app.impl;

import java.util.List;
import java.util.Map;

public interface IChatGroup {

    interface IPresenter {
    void start();

    void onDestroy();

    void onGetAllGroupsDone();

    void onCreateSuccess(Map<String, String> group);

    void onUpdate(Map<String, String> groupData);

    void onDelete(String groupGuid, String groupName);

    /**
     * Takes the sectioned list to index explicitly, while the overload below gets only the section
     * and position.
     */
    void clickItem(List<List<Map<String, String>>> groupsData, int section, int position);

    void clickItem(int section, int position);

    List<List<Map<String, String>>> getMemberList();

    List<List<Map<String, String>>> getPublicGroupMemberList();

    void updateData();
}
}
