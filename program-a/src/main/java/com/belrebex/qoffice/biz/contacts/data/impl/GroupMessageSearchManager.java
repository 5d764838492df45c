/*
 * Runs the group-chat message search through MessageSearch with conversation type 2, so each row
 * stands for one group conversation that holds matching messages.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.search.ViewItem;

import java.util.List;

/**
 * Searches the messages of group chats.
 */
public class GroupMessageSearchManager {

    public List<ViewItem> searchGroupMsgItems(String searKey, int count) {
        return MessageSearch.search(2, ViewItem.TYPE_GROUP_MESSAGE, searKey, count);
    }

    public void searchAllGroupMessage(String searKey, ApiCallback<List<ViewItem>> callback) {
        // Integer.MAX_VALUE lifts the row limit.
        callback.onDataReceived(searchGroupMsgItems(searKey, Integer.MAX_VALUE));
    }
}
