/*
 * Scans every conversation of the requested type and gathers its matching messages into one
 * MessageVO, labelled with the conversation's cid and name. The row limit counts conversations,
 * not messages.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.search.ViewItem;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the stored messages of one kind of conversation (1 single, 2 group): one row per
 * conversation with matching messages.
 */
class MessageSearch {

    static List<ViewItem> search(int conversationType, int itemType, String searKey, int count) {
        List<ViewItem> items = new ArrayList<>();
        for (ConversationImpl impl : ServiceManager.getInstance().getConversationManager().getConversations()) {
            if (impl.getConversationType() != conversationType) {
                continue;
            }
            MessageVO messageVO = null;
            for (MessageVo vo : impl.getMessages()) {
                if (!SearchMatcher.matches(searKey, vo.getContent())) {
                    continue;
                }
                // The MessageVO and its lists are created only on the first hit, so a conversation
                // with no matching message adds no row.
                if (messageVO == null) {
                    messageVO = new MessageVO();
                    messageVO.cid = impl.getCid();
                    messageVO.name = impl.getName();
                    messageVO.mids = new ArrayList<>();
                    messageVO.messages = new ArrayList<>();
                    messageVO.times = new ArrayList<>();
                }
                // The mids, messages and times lists grow together, so one index describes one
                // message; for example, three matching messages give count 3 and three entries in
                // each list.
                messageVO.count++;
                // sendTime is overwritten at each hit, so it ends as the time of the last match in
                // the order getMessages returns the messages.
                messageVO.sendTime = vo.sendTime;
                messageVO.mids.add(vo.messageId);
                messageVO.messages.add(vo.getContent());
                messageVO.times.add(vo.sendTime);
            }
            if (messageVO != null) {
                ViewItem item = new ViewItem();
                item.type = itemType;
                item.messageVO = messageVO;
                items.add(item);
                // The limit is checked after adding, so a count of 0 or less still yields one row.
                if (items.size() >= count) {
                    break;
                }
            }
        }
        return items;
    }
}
