package com.belrebex.qoffice.biz.im.data;

import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import com.belrebex.router.model.IUserVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the message tab: single chats, groups and system conversations, their
 * unread state, and the group operations started from a chat.
 */
public interface IConversationManager {

    /**
     * The conversation with this cid, or null when there is none.
     */
    IConversation getConversation(String cid);

    List<ConversationImpl> getConversations();

    /**
     * The stored settings (mask, strong remind) of the single chat with this user.
     */
    Single getSingleConversation(String chatUid);

    void clearUnreadConversation(String cid);

    void clearAllMessage();

    void insertEmojiForPush(byte[] msg, String cid, String sendId, long msgId, long sendTime);

    boolean isStrongRemind(String cid);

    void setStrongRemind(String cid, boolean isStrongRemind);

    /**
     * The name the user has in the group, or null when none is set.
     */
    String getNick(String cid, String uid);

    void getMembers(String cid, ApiCallback<List<GroupMemberVo>> apiCallback);

    /**
     * Creates a chat with the users (a group when there are several) and reports its cid.
     */
    void createConversation(List<? extends IUserVo> users, String name, int type, long orgId, ApiCallback<String> apiCallback);

    /**
     * Creates a chat with the users and emits its group id.
     */
    Observable<Long> createConversation(List<? extends IUserVo> users, String name, int type, long orgId);

    /**
     * Makes the group an ordinary group (type 0) or an organization group (type 5) of orgId,
     * removing the members that are not in it.
     */
    Completable changeGroupType(long groupId, int type, long orgId, ArrayList<Long> removeUserIds);

    /**
     * The members of the group that do not belong to orgId.
     */
    Observable<ArrayList<GroupUser>> checkGroupMember(long groupId, long orgId);

    /**
     * Renames the group conversation.
     */
    void changeTitle(long cid, String name, ApiCallback<Void> apiCallback);

    void refreshMail(MessageVo messageVo);

    void refreshMailUnReadCount(int count);
}
