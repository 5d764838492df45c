/*
 * Decodes a group message pushed as packed bytes and stamps it with the group id, sender, message
 * id and send time. It then records an unseen group in GroupManager, stores the message and
 * updates the conversation list. The conversation update runs later, as a Runnable posted to
 * Freeza's handler; decoding and storing happen on the calling thread.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.belrebex.component.Freeza;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventMessageBox;
import com.belrebex.protocol.groupchat.GroupChatInterface;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * Messages that arrive for a group conversation (conversation type 2): those the members send
 * (pushed by the server's GroupChat, registered at start) and the system notes a group gets.
 */
public class PushGroupMessage extends GroupChatInterface {

    @Override
    protected void notifyMsg(long groupId, String groupName, String sendId, int msgType, byte[] msg, long msgId, long sendTime) {
        MessageVo messageVo = MessageVo.getMessageVo(msg);
        // Bytes that are not a packed ImMessage are dropped, with no group, store or conversation
        // change.
        if (messageVo == null) {
            return;
        }
        messageVo.cid = String.valueOf(groupId);
        messageVo.sendId = sendId;
        messageVo.messageId = msgId;
        messageVo.sendTime = sendTime;
        // Runs after sendId is set, because a message without a sender name takes sendId as its
        // name.
        MessageVo.handleMessage(messageVo);
        // a group someone else made: known here from its first message
        GroupManager groupManager = (GroupManager) ServiceManager.getInstance().getGroupManager();
        // Only an unknown group is added, so a group already stored with its type and other
        // details is not replaced by this name-only one.
        if (groupManager.getGroup(groupId) == null) {
            GroupVo groupVo = new GroupVo();
            groupVo.cid = groupId;
            groupVo.name = groupName;
            groupManager.refresh(groupVo);
        }
        DatabaseManager.getInstance().getGroupMessageManager().refresh(messageVo);
        handleConversation(groupId, messageVo);
    }

    public static void handleConversation(final long groupId, final MessageVo messageVo) {
        Freeza.getInstance().getHandler().post(new Runnable() {
            public void run() {
                String cid = String.valueOf(groupId);
                messageVo.cid = cid;
                ConversationManager converManager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
                ConversationImpl impl = (ConversationImpl) converManager.getConversation(cid);
                if (impl == null) {
                    // Conversation type 2 is a group chat; a new one takes the stored group's
                    // name, or null if the group is unknown.
                    impl = new ConversationImpl(cid, 2);
                    GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(groupId);
                    impl.setName(groupVo == null ? null : groupVo.name);
                }
                impl.setLastMessage(messageVo);
                String curId = converManager.getCurrentCid();
                // If this conversation is open, the message goes to it; otherwise its unread count
                // rises, e.g. from 3 to 4.
                if (!TextUtils.isEmpty(curId) && curId.equals(cid)) {
                    impl.addPushMsg(messageVo);
                } else {
                    impl.setUnreadCount(impl.getUnreadCount() + 1);
                }
                converManager.refreshGroup(impl, new EventConversationChange(cid));
                EventBus.getDefault().post(new EventMessageBox(messageVo));
            }
        });
    }
}
