/*
 * Holds the state of one conversation row: identity, display name, unread count with its mention
 * and reply marks, do-not-disturb, pinning, and the last message whose time orders the list. The
 * message list is transient and made on first use, so it starts empty after deserialization.
 * Methods touching the list are synchronized on the instance, and find searches it linearly by
 * message id for the update, revoke and delete paths. Revoking takes two steps: refreshRevoke
 * rewrites a message, then addRevokeMsg puts it into the list.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.im.data.IConversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A conversation of the message tab: 1 a single chat (cid = the peer's uid), 2 a group (cid = the
 * group id), 3 a service account. It holds the messages that arrived while it is open.
 */
public class ConversationImpl implements IConversation, Serializable {

    private String cid;

    private String name;

    /**
     * 1 unless the two-argument constructor or setFromOpenAccount sets another type.
     */
    private int conversationType = 1;

    private int unreadCount;

    private MessageVo lastMessage;

    /**
     * Sort key of the message tab, newest first.
     */
    private long lastModifyTime;

    private boolean isTop;

    private boolean isNotification;

    private boolean isAt;

    private boolean isReply;

    /**
     * Not serialized; getMessages rebuilds it empty.
     */
    private transient List<MessageVo> messages;

    public ConversationImpl() {
    }

    public ConversationImpl(String cid, int conversationType) {
        this.cid = cid;
        this.conversationType = conversationType;
    }

    @Override
    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getConversationType() {
        return conversationType;
    }

    @Override
    public MessageVo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageVo lastMessage) {
        this.lastMessage = lastMessage;
        // The time only moves forward: with lastModifyTime 100, a message sent at 90 becomes the
        // last message but leaves the time at 100.
        if (lastMessage != null && lastMessage.sendTime > lastModifyTime) {
            lastModifyTime = lastMessage.sendTime;
        }
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        // A conversation read down to zero loses its @ and reply marks; a non-zero count keeps
        // them.
        if (unreadCount == 0) {
            isAt = false;
            isReply = false;
        }
    }

    @Override
    public boolean isNotification() {
        return isNotification;
    }

    public void setNotification(boolean notification) {
        isNotification = notification;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isAt() {
        return isAt;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setFromOpenAccount(OpenAccountVo openAccountVo) {
        cid = openAccountVo.id;
        name = openAccountVo.name;
        conversationType = 3;
        isNotification = openAccountVo.isMute;
    }

    /**
     * The messages of the open conversation, oldest first.
     */
    public synchronized List<MessageVo> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The live list, not a copy.
        return messages;
    }

    /**
     * A message pushed while the conversation is open.
     */
    public synchronized void addPushMsg(MessageVo messageVo) {
        getMessages().add(messageVo);
    }

    /**
     * Notes whether an unread message mentions the user (@) or answers one of the user's.
     */
    public void handleMessageVo(MessageVo messageVo) {
        String content = messageVo.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String me = AccountManager.getInstance().getName();
        // Substring checks only. The marks are set here and cleared only by setUnreadCount(0) or
        // clearMessages: user name "Li" and content "hi @Li" set isAt.
        if (content.contains("@所有人") || (!TextUtils.isEmpty(me) && content.contains("@" + me))) {
            isAt = true;
        }
        // A reply is found when the message's extData text contains the user's id anywhere.
        if (!TextUtils.isEmpty(messageVo.extData) && messageVo.extData.contains(AccountManager.getInstance().getUserId())) {
            isReply = true;
        }
    }

    public synchronized void updateUnreadCount(long msgId, int count) {
        MessageVo vo = find(msgId);
        if (vo != null) {
            vo.unreadCount = count;
        }
    }

    public synchronized void updateMsmSend(long msgId) {
        MessageVo vo = find(msgId);
        if (vo != null) {
            vo.isMsmSend = true;
        }
    }

    public synchronized MessageVo getRevokeMessage(long msgId) {
        return find(msgId);
    }

    /**
     * Turns the message into the system line saying who took it back.
     */
    public void refreshRevoke(MessageVo messageVo, String userName, String sendId) {
        // The sender's name is quoted unless the user revoked their own message, which gets a
        // fixed word instead.
        String who = sendId != null && sendId.equals(AccountManager.getInstance().getUserId()) ? "你" : "\"" + userName + "\"";
        // Changes the passed message in place; the list is not touched.
        messageVo.type = 1;
        messageVo.isDelete = true;
        messageVo.content = who + "撤回了一条消息";
    }

    /**
     * Puts the revoked form of the message in place of the shown one, or adds it.
     */
    public synchronized void addRevokeMsg(boolean replace, MessageVo messageVo) {
        List<MessageVo> list = getMessages();
        for (int i = 0; i < list.size(); i++) {
            // The first match by id wins; when it is found and replace is false, the list stays as
            // it was.
            if (list.get(i).messageId == messageVo.messageId) {
                if (replace) {
                    list.set(i, messageVo);
                }
                return;
            }
        }
        // When no message has the id, it is appended at the end whatever replace is.
        list.add(messageVo);
    }

    /**
     * Drops the messages with these ids (deleted on another device of the user).
     */
    public synchronized void realDeleteMessage(List<Long> msgIds, boolean fromPush) {
        if (msgIds == null) {
            return;
        }
        Iterator<MessageVo> iterator = getMessages().iterator();
        while (iterator.hasNext()) {
            if (msgIds.contains(iterator.next().messageId)) {
                iterator.remove();
            }
        }
        // Messages 1, 2, 3 with 3 last: deleting 3 makes 2 the last message, and deleting all of
        // them leaves null.
        if (lastMessage != null && msgIds.contains(lastMessage.messageId)) {
            List<MessageVo> list = getMessages();
            lastMessage = list.isEmpty() ? null : list.get(list.size() - 1);
        }
    }

    /**
     * Package-private: ConversationManager.realClearMessage calls it and then stores the result.
     */
    synchronized void clearMessages() {
        getMessages().clear();
        lastMessage = null;
        unreadCount = 0;
        isAt = false;
        isReply = false;
    }

    private MessageVo find(long msgId) {
        for (MessageVo vo : getMessages()) {
            if (vo.messageId == msgId) {
                return vo;
            }
        }
        return null;
    }
}
