/*
 * Runs the single-chat message search through MessageSearch with conversation type 1, giving one
 * row per single conversation that holds matching messages.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.search.ViewItem;

import java.util.List;

/**
 * Searches the messages of single chats.
 */
public class SingleMessageSearchManager {

    public List<ViewItem> searchSingleMsgItems(String searKey, int count) {
        return MessageSearch.search(1, ViewItem.TYPE_SINGLE_MESSAGE, searKey, count);
    }

    public void searchAllSingleMessage(String searKey, ApiCallback<List<ViewItem>> callback) {
        // Integer.MAX_VALUE returns every matching conversation.
        callback.onDataReceived(searchSingleMsgItems(searKey, Integer.MAX_VALUE));
    }
}
