package com.belrebex.qoffice.biz.im.presenter;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManager;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the chat screen does to the messages of its conversation.
 */
public class ChatPresenter {

    private final ChatDetailActivity mView;
    private final ConversationImpl mConversation;

    public ChatPresenter(ChatDetailActivity view, ConversationImpl conversation) {
        mView = view;
        mConversation = conversation;
    }

    /**
     * Deletes the messages from this device's copy of the chat and leaves selection mode; the
     * screen reloads on the conversation change.
     */
    public void deleteMessage(List<MessageVo> list) {
        // a message this device sent has no server id yet: it goes as itself
        mConversation.getMessages().removeAll(list);
        List<Long> ids = new ArrayList<>();
        for (MessageVo vo : list) {
            if (vo.messageId > 0) {
                ids.add(vo.messageId);
                if (mConversation.getConversationType() == 2) {
                    DatabaseManager.getInstance().getGroupMessageManager().delete(vo.messageId);
                } else {
                    DatabaseManager.getInstance().getSingleMessageManager().delete(vo.messageId);
                }
            }
        }
        mConversation.realDeleteMessage(ids, false);
        if (list.contains(mConversation.getLastMessage())) {
            List<MessageVo> rest = mConversation.getMessages();
            mConversation.setLastMessage(rest.isEmpty() ? null : rest.get(rest.size() - 1));
        }
        ConversationManager manager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
        manager.refreshGroup(mConversation, new EventConversationChange(mConversation.getCid()));
        mView.setIsSelect(false);
    }
}
