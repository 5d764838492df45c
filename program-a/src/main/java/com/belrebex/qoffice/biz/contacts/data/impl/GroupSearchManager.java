/*
 * Finds group conversations whose name contains the key and turns each into a group ViewItem. The
 * conversation manager supplies the conversations, and the group manager supplies the group's
 * details when it has them.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.search.ViewItem;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the user's groups (group conversations) by name.
 */
public class GroupSearchManager {

    public List<ViewItem> searchGroupItems(String searKey, int count) {
        List<ViewItem> items = new ArrayList<>();
        for (ConversationImpl impl : ServiceManager.getInstance().getConversationManager().getConversations()) {
            // Only type 2 conversations (groups) whose name matches are kept.
            if (impl.getConversationType() != 2 || !SearchMatcher.matches(searKey, impl.getName())) {
                continue;
            }
            long cid;
            // A cid that is not a number can't be looked up as a group, so that conversation is
            // left out.
            try {
                cid = Long.parseLong(impl.getCid());
            } catch (NumberFormatException e) {
                continue;
            }
            GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(cid);
            // When the group manager has no such group, a GroupVo holding only the conversation's
            // cid and name fills the row.
            if (groupVo == null) {
                groupVo = new GroupVo();
                groupVo.cid = cid;
                groupVo.name = impl.getName();
            }
            ViewItem item = new ViewItem();
            item.type = ViewItem.TYPE_TRIB;
            item.tribItemVO = groupVo;
            items.add(item);
            // The limit is checked after adding, so a count of 0 or less still yields one row.
            if (items.size() >= count) {
                break;
            }
        }
        return items;
    }

    public void searchAllGroup(String searKey, ApiCallback<List<ViewItem>> callback) {
        callback.onDataReceived(searchGroupItems(searKey, Integer.MAX_VALUE));
    }
}
