/*
 * Keeps the message tab's conversations in a map keyed by cid, plus per-group member lists and
 * nicknames, single-chat settings and the strong-remind set, all loaded once by init.
 * Conversations are written to the database through refreshGroup, which also posts an
 * EventConversationChange. The other maps are saved whole as JSON beans in shared preferences.
 * Group operations call GroupChatClient outside the instance lock, then take the lock to update
 * the kept members and push counts, names and types to GroupManager.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.IConversation;
import com.belrebex.qoffice.biz.im.data.IConversationManager;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import com.belrebex.router.model.IUserVo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The conversations of the message tab, kept by cid in the database (without their messages), with
 * the members and nicknames of the groups the user made or joined, the settings
 * of single chats and the strong-remind marks.
 */
public class ConversationManager implements IConversationManager {

    /**
     * Preference keys of the four maps saved as beans; clearAllMessage removes all four.
     */
    private static final String KEY_MEMBERS = "im_group_members";
    private static final String KEY_NICKS = "im_group_nicks";
    private static final String KEY_STRONG_REMIND = "im_strong_remind";
    private static final String KEY_SINGLES = "im_single_settings";

    /**
     * Insertion order is kept, but getConversations sorts its own copy anyway.
     */
    private final Map<String, ConversationImpl> mConversations = new LinkedHashMap<>();
    /**
     * Group id string to its kept members; null until init runs.
     */
    private Map<String, List<GroupMemberVo>> mMembers;
    private Map<String, Map<String, String>> mNicks;
    private Map<String, Single> mSingles;
    /**
     * Cids with strong remind on.
     */
    private Set<String> mStrongRemind;
    /**
     * Set by the first init; clearAllMessage leaves it set, so the emptied maps stay in use and
     * are not reloaded.
     */
    private boolean mInit;

    /**
     * Held in memory only.
     */
    private String mCurrentCid;

    /**
     * Loads the stored conversations once per login.
     */
    public synchronized void init() {
        // Later calls return at once, so callers may call init freely before touching the maps.
        if (mInit) {
            return;
        }
        mInit = true;
        for (ConversationImpl impl : DatabaseManager.getInstance().getConversationManager().query()) {
            mConversations.put(impl.getCid(), impl);
        }
        // The TypeToken gives Gson the full generic type, so nested maps come back typed; a null
        // result is replaced by an empty map.
        Map<String, List<GroupMemberVo>> members = SharePrefsManager.getInstance().getBean(KEY_MEMBERS, new TypeToken<Map<String, List<GroupMemberVo>>>() {
        }.getType());
        mMembers = members == null ? new HashMap<>() : members;
        Map<String, Map<String, String>> nicks = SharePrefsManager.getInstance().getBean(KEY_NICKS, new TypeToken<Map<String, Map<String, String>>>() {
        }.getType());
        mNicks = nicks == null ? new HashMap<>() : nicks;
        Map<String, Single> singles = SharePrefsManager.getInstance().getBean(KEY_SINGLES, new TypeToken<Map<String, Single>>() {
        }.getType());
        mSingles = singles == null ? new HashMap<>() : singles;
        Set<String> strong = SharePrefsManager.getInstance().getBean(KEY_STRONG_REMIND, new TypeToken<Set<String>>() {
        }.getType());
        mStrongRemind = strong == null ? new HashSet<>() : strong;
    }

    /**
     * The cid of the chat on screen, or null.
     */
    public synchronized String getCurrentCid() {
        return mCurrentCid;
    }

    public synchronized void setCurrentCid(String cid) {
        mCurrentCid = cid;
    }

    @Override
    public synchronized IConversation getConversation(String cid) {
        init();
        return mConversations.get(cid);
    }

    @Override
    public synchronized List<ConversationImpl> getConversations() {
        init();
        List<ConversationImpl> list = new ArrayList<>(mConversations.values());
        // Pinned rows first, then the newest lastModifyTime: A pinned at 5, B at 9 and C at 7 sort
        // as A, B, C.
        Collections.sort(list, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getLastModifyTime(), a.getLastModifyTime());
        });
        // A new list on each call, so callers may sort or filter it; the ConversationImpl objects
        // inside are the live ones.
        return list;
    }

    /**
     * Stores the conversation (adding it when new) and tells the message tab.
     */
    public synchronized void refreshGroup(ConversationImpl impl, EventConversationChange change) {
        init();
        // Replaces any entry with the same cid, so a fresh object for an existing cid drops the
        // old one's in-memory messages.
        mConversations.put(impl.getCid(), impl);
        // The event is posted after the database write, so a listener that reads back finds the
        // new row.
        DatabaseManager.getInstance().getConversationManager().refresh(impl);
        EventBus.getDefault().post(change);
    }

    @Override
    public synchronized Single getSingleConversation(String chatUid) {
        init();
        Single single = mSingles.get(chatUid);
        // A missing entry is created with default values and kept in memory; it reaches
        // preferences only when saveSingles runs later.
        if (single == null) {
            single = new Single(null, chatUid, false, 0);
            mSingles.put(chatUid, single);
        }
        return single;
    }

    @Override
    public synchronized void clearUnreadConversation(String cid) {
        ConversationImpl impl = (ConversationImpl) getConversation(cid);
        // Read or unknown conversations are left alone, with no database write and no event.
        if (impl != null && impl.getUnreadCount() > 0) {
            impl.setUnreadCount(0);
            refreshGroup(impl, new EventConversationChange(cid));
        }
    }

    @Override
    public synchronized void clearAllMessage() {
        init();
        mConversations.clear();
        mMembers.clear();
        mNicks.clear();
        mSingles.clear();
        mStrongRemind.clear();
        mCurrentCid = null;
        // The in-memory maps are emptied before the stored copies, all under one lock, so no other
        // synchronized call sees a half-cleared state.
        DatabaseManager.getInstance().getConversationManager().delete(null);
        DatabaseManager.getInstance().getSingleMessageManager().delete(0);
        DatabaseManager.getInstance().getGroupMessageManager().delete(0);
        SharePrefsManager.getInstance().remove(KEY_MEMBERS);
        SharePrefsManager.getInstance().remove(KEY_NICKS);
        SharePrefsManager.getInstance().remove(KEY_SINGLES);
        SharePrefsManager.getInstance().remove(KEY_STRONG_REMIND);
    }

    /**
     * Empties the conversation's messages (cleared on another device when fromPush).
     */
    public static void realClearMessage(ConversationImpl impl, boolean fromPush) {
        // The conversation keeps its row and pin state; only its messages, last message, unread
        // count and marks are reset before it is stored again.
        impl.clearMessages();
        // Static, so it reaches the manager through ServiceManager; the cast needs that manager to
        // be this class.
        ConversationManager manager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
        manager.refreshGroup(impl, new EventConversationChange(impl.getCid()));
    }

    public synchronized void deleteConversationImpl(String cid, boolean fromPush) {
        init();
        // Unknown cids do nothing: no database delete and no event.
        if (mConversations.remove(cid) != null) {
            DatabaseManager.getInstance().getConversationManager().delete(cid);
            EventBus.getDefault().post(new EventConversationChange(cid));
        }
    }

    public synchronized void setSingleTopImpl(String chatUid, String chatName, boolean isTop) {
        ConversationImpl impl = (ConversationImpl) getConversation(chatUid);
        // Unpinning a chat that has no row does nothing. Pinning one creates the row with the
        // peer's name and the current time, so it sorts as new.
        if (impl == null) {
            if (!isTop) {
                return;
            }
            impl = new ConversationImpl(chatUid, 1);
            impl.setName(chatName);
            impl.setLastModifyTime(AccountManager.getInstance().getNowTime());
        }
        impl.setTop(isTop);
        refreshGroup(impl, new EventConversationChange(chatUid));
    }

    public synchronized void setGroupTopImpl(String groupId, boolean isTop) {
        ConversationImpl impl = (ConversationImpl) getConversation(groupId);
        if (impl != null) {
            impl.setTop(isTop);
            refreshGroup(impl, new EventConversationChange(groupId));
        }
    }

    public synchronized void setSingleNotificationImpl(String chatUid, boolean isNotification) {
        // The single-chat setting is saved even when the chat has no conversation row.
        getSingleConversation(chatUid).setIsNotification(isNotification);
        saveSingles();
        ConversationImpl impl = (ConversationImpl) getConversation(chatUid);
        if (impl != null) {
            impl.setNotification(isNotification);
            refreshGroup(impl, new EventConversationChange(chatUid));
        }
    }

    public synchronized void setGroupNotificationImpl(String groupId, boolean isNotification) {
        ConversationImpl impl = (ConversationImpl) getConversation(groupId);
        if (impl != null) {
            impl.setNotification(isNotification);
            refreshGroup(impl, new EventConversationChange(groupId));
        }
        // groupId must be numeric, or Long.parseLong throws. The group record is updated even when
        // no conversation row exists.
        GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(Long.parseLong(groupId));
        if (groupVo != null) {
            groupVo.isNotification = isNotification;
            ((GroupManager) ServiceManager.getInstance().getGroupManager()).refresh(groupVo);
        }
    }

    @Override
    public synchronized void insertEmojiForPush(byte[] msg, String cid, String sendId, long msgId, long sendTime) {
        // A message that cannot be parsed is dropped with no event.
        MessageVo messageVo = MessageVo.getMessageVo(msg);
        if (messageVo == null) {
            return;
        }
        messageVo.cid = cid;
        messageVo.sendId = sendId;
        messageVo.messageId = msgId;
        messageVo.sendTime = sendTime;
        ConversationImpl impl = (ConversationImpl) getConversation(cid);
        if (impl != null) {
            // Only the chat on screen gets the message in its list; other known chats get only the
            // event.
            if (cid.equals(mCurrentCid)) {
                impl.addPushMsg(messageVo);
            }
            EventBus.getDefault().post(new EventConversationChange(cid));
        }
    }

    @Override
    public synchronized boolean isStrongRemind(String cid) {
        init();
        // Membership in the set is the whole setting: a cid not in it is off.
        return mStrongRemind.contains(cid);
    }

    @Override
    public synchronized void setStrongRemind(String cid, boolean isStrongRemind) {
        init();
        if (isStrongRemind) {
            mStrongRemind.add(cid);
        } else {
            mStrongRemind.remove(cid);
        }
        // The whole set is saved each time.
        SharePrefsManager.getInstance().setBean(KEY_STRONG_REMIND, mStrongRemind);
    }

    @Override
    public synchronized String getNick(String cid, String uid) {
        init();
        Map<String, String> nicks = mNicks.get(cid);
        // Null both for a group with no nicknames and for a member without one.
        return nicks == null ? null : nicks.get(uid);
    }

    /**
     * The members the server holds (a member's phone knows the group from its messages only), named from the
     * address book and kept here; the kept ones when the server cannot tell, none when it says the user is no
     * longer in the group (403). Asked off the main thread, and outside the lock: only the kept lists take it.
     */
    @Override
    public void getMembers(String cid, ApiCallback<List<GroupMemberVo>> apiCallback) {
        // There is no observeOn, so both callbacks run on the io thread and the caller must switch
        // threads before touching views. Any failure, including a non-numeric cid, becomes
        // onException(-1, null).
        Observable.fromCallable(() -> fetchMembers(Long.parseLong(cid))).subscribeOn(Schedulers.io())
                .subscribe(apiCallback::onDataReceived, e -> apiCallback.onException(-1, null));
    }

    private List<GroupMemberVo> fetchMembers(long groupId) {
        init();
        ArrayList<GroupUser> users = new ArrayList<>();
        // nobody belongs to organization 0: all the members come
        int ret = GroupChatClient.get().checkGroupMember(groupId, 0, users);
        List<GroupMemberVo> members = new ArrayList<>();
        // The server call above runs before the lock is taken, so a slow server does not hold up
        // the synchronized methods.
        if (ret == 0) {
            List<Long> uids = new ArrayList<>();
            for (GroupUser user : users) {
                uids.add(user.getUserId());
            }
            Map<Long, String> names = new HashMap<>();
            for (UserVo vo : ServiceManager.getInstance().getContactManager().getContactsAndFriend(uids)) {
                names.put(vo.uid, vo.name);
            }
            for (Long uid : uids) {
                GroupMemberVo member = new GroupMemberVo();
                member.uid = String.valueOf(uid);
                // Members missing from contacts and friends are named by their uid string.
                member.name = names.containsKey(uid) ? names.get(uid) : member.uid;
                members.add(member);
            }
        }
        synchronized (this) {
            // Code 0 replaces the kept list and 403 drops it; any other code keeps the old list
            // and returns it.
            if (ret == 0) {
                mMembers.put(String.valueOf(groupId), members);
                membersChanged(groupId, members);
            } else if (ret == 403) {
                mMembers.remove(String.valueOf(groupId));
                saveMembers();
            }
            List<GroupMemberVo> kept = mMembers.get(String.valueOf(groupId));
            // A copy, so callers cannot change the kept list.
            return kept == null ? new ArrayList<>() : new ArrayList<>(kept);
        }
    }

    /**
     * Sets (or, empty, clears) the name a member goes by in the group.
     */
    public synchronized void setNick(String cid, String uid, String nick) {
        init();
        Map<String, String> nicks = mNicks.get(cid);
        // A group gets its nickname map on first use.
        if (nicks == null) {
            nicks = new HashMap<>();
            mNicks.put(cid, nicks);
        }
        // A null or empty nick removes the entry instead of storing it.
        if (TextUtils.isEmpty(nick)) {
            nicks.remove(uid);
        } else {
            nicks.put(uid, nick);
        }
        // Saves the nicknames of all groups at once.
        SharePrefsManager.getInstance().setBean(KEY_NICKS, mNicks);
    }

    /**
     * Adds the people not yet in the group, on the server first; the members it has then.
     */
    public List<GroupMemberVo> addMembers(long groupId, List<? extends IUserVo> users) throws AceException {
        init();
        Set<String> uids = new HashSet<>();
        // Known uids are read under the lock, which is then released for the server call.
        synchronized (this) {
            List<GroupMemberVo> members = mMembers.get(String.valueOf(groupId));
            for (GroupMemberVo vo : members == null ? new ArrayList<GroupMemberVo>() : members) {
                uids.add(vo.uid);
            }
        }
        ArrayList<Long> userIds = new ArrayList<>();
        for (IUserVo user : users) {
            // Only people not already kept are sent: with 1 and 2 kept and users 2 and 3, only 3
            // is sent.
            if (!uids.contains(String.valueOf(user.getUserId()))) {
                userIds.add(user.getUserId());
            }
        }
        int ret = GroupChatClient.get().addMembers(groupId, userIds);
        // A non-zero code is thrown as AceException, and the kept members stay unchanged.
        if (ret != 0) {
            throw new AceException(ret, null);
        }
        // the kept members again: they may have changed while the server was asked
        synchronized (this) {
            List<GroupMemberVo> members = mMembers.get(String.valueOf(groupId));
            if (members == null) {
                members = new ArrayList<>();
                mMembers.put(String.valueOf(groupId), members);
            }
            uids.clear();
            for (GroupMemberVo vo : members) {
                uids.add(vo.uid);
            }
            for (IUserVo user : users) {
                // Set.add is true only for a uid not yet seen, so each user is added once even if
                // listed twice.
                if (uids.add(String.valueOf(user.getUserId()))) {
                    GroupMemberVo member = new GroupMemberVo();
                    member.uid = String.valueOf(user.getUserId());
                    member.name = user.getName();
                    members.add(member);
                }
            }
            // Saves the map and updates the group's member count.
            membersChanged(groupId, members);
            return new ArrayList<>(members);
        }
    }

    /**
     * Takes the member out of the group; only its creator may (403 otherwise).
     */
    public List<GroupMemberVo> removeMember(long groupId, String uid) throws AceException {
        init();
        GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(groupId);
        // The creator check is local, against the kept group; an unknown group also gets 403
        // without asking the server.
        if (groupVo == null || !AccountManager.getInstance().getUserId().equals(groupVo.createId)) {
            throw new AceException(403, null);
        }
        int ret = GroupChatClient.get().removeMember(groupId, Long.parseLong(uid));
        if (ret != 0) {
            throw new AceException(ret, null);
        }
        synchronized (this) {
            List<GroupMemberVo> members = mMembers.get(String.valueOf(groupId));
            Iterator<GroupMemberVo> iterator = members == null ? null : members.iterator();
            // Removes every entry with that uid.
            while (iterator != null && iterator.hasNext()) {
                if (iterator.next().uid.equals(uid)) {
                    iterator.remove();
                }
            }
            // With no kept list, the map is still saved but the group's count stays as it was.
            membersChanged(groupId, members);
            return members == null ? new ArrayList<>() : new ArrayList<>(members);
        }
    }

    private void membersChanged(long groupId, List<GroupMemberVo> members) {
        // Saves the whole member map, not only this group's.
        saveMembers();
        GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(groupId);
        // The count is updated only for a group that GroupManager knows.
        if (groupVo != null && members != null) {
            groupVo.memberCount = members.size();
            ((GroupManager) ServiceManager.getInstance().getGroupManager()).refresh(groupVo);
        }
    }

    @Override
    public void createConversation(List<? extends IUserVo> users, String name, int type, long orgId, ApiCallback<String> apiCallback) {
        try {
            // Runs create, server call included, on the calling thread.
            apiCallback.onDataReceived(create(users, name, type, orgId));
        } catch (AceException e) {
            apiCallback.onException(e.getCode(), e.getMessage());
        }
    }

    @Override
    public Observable<Long> createConversation(List<? extends IUserVo> users, String name, int type, long orgId) {
        // Nothing runs until subscription, and then on the subscriber's thread; a single chat
        // gives the peer's uid parsed as a number.
        return Observable.fromCallable(() -> Long.parseLong(create(users, name, type, orgId)));
    }

    /**
     * One other user: the single chat with them. Several: a new group of them and the user.
     */
    private String create(List<? extends IUserVo> users, String name, int type, long orgId) throws AceException {
        init();
        String me = AccountManager.getInstance().getUserId();
        List<IUserVo> others = new ArrayList<>();
        for (IUserVo vo : users) {
            // The user is dropped from the list, with ids compared as strings.
            if (!String.valueOf(vo.getUserId()).equals(me)) {
                others.add(vo);
            }
        }
        if (others.isEmpty()) {
            throw new AceException(-1, "no member");
        }
        long now = AccountManager.getInstance().getNowTime();
        // One other person with a type other than 5 gives the single chat; type 5 always makes a
        // group.
        if (others.size() == 1 && type != 5) {
            IUserVo vo = others.get(0);
            String cid = String.valueOf(vo.getUserId());
            synchronized (this) {
                ConversationImpl impl = (ConversationImpl) getConversation(cid);
                // An existing single chat is reused without any server call.
                if (impl == null) {
                    impl = new ConversationImpl(cid, 1);
                    impl.setName(vo.getName());
                    impl.setLastModifyTime(now);
                    refreshGroup(impl, new EventConversationChange(cid));
                }
            }
            return cid;
        }
        GroupVo groupVo = new GroupVo();
        groupVo.type = type;
        groupVo.orgId = orgId;
        groupVo.createId = me;
        // The others plus the user.
        groupVo.memberCount = others.size() + 1;
        List<GroupMemberVo> members = new ArrayList<>();
        GroupMemberVo self = new GroupMemberVo();
        self.uid = me;
        self.name = AccountManager.getInstance().getName();
        members.add(self);
        StringBuilder names = new StringBuilder(TextUtils.isEmpty(self.name) ? "" : self.name);
        for (IUserVo vo : others) {
            GroupMemberVo member = new GroupMemberVo();
            member.uid = String.valueOf(vo.getUserId());
            member.name = vo.getName();
            members.add(member);
            // The default name stops growing once it reaches 20 characters, checked before each
            // append: self "Ann" with others "Bob" and "Cy" gives "Ann、Bob、Cy". A long last name
            // can take it past 20.
            if (names.length() < 20) {
                names.append(names.length() == 0 ? "" : "、").append(vo.getName());
            }
        }
        // A name given by the caller wins over the built one.
        groupVo.name = TextUtils.isEmpty(name) ? names.toString() : name;
        // the server makes the group and knows its members, to whom it passes the group's messages
        ArrayList<Long> userIds = new ArrayList<>();
        for (IUserVo vo : others) {
            userIds.add(vo.getUserId());
        }
        MutableLong groupId = new MutableLong();
        // Called outside the lock; the call fills groupId when it returns 0.
        int ret = GroupChatClient.get().createGroup(groupVo.name, type, orgId, userIds, groupId);
        if (ret != 0) {
            throw new AceException(ret, null);
        }
        // The local group record is made only after the server has made the group.
        groupVo.cid = groupId.get();
        ((GroupManager) ServiceManager.getInstance().getGroupManager()).refresh(groupVo);
        String cid = String.valueOf(groupVo.cid);
        synchronized (this) {
            // The kept list holds the user first, then the others in the given order.
            mMembers.put(cid, members);
            saveMembers();
            // The group row gets the current time, so it sorts among the newest.
            ConversationImpl impl = new ConversationImpl(cid, 2);
            impl.setName(groupVo.name);
            impl.setLastModifyTime(now);
            refreshGroup(impl, new EventConversationChange(cid));
        }
        return cid;
    }

    @Override
    public Completable changeGroupType(long groupId, int type, long orgId, ArrayList<Long> removeUserIds) {
        // Runs on subscription; an AceException thrown inside reaches the subscriber as an error.
        return Completable.fromAction(() -> {
            init();
            GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(groupId);
            if (groupVo == null) {
                throw new AceException(-1, "no group");
            }
            // Server first; on failure the local group, its members and its count stay unchanged.
            int ret = GroupChatClient.get().changeGroupType(groupId, type, orgId, removeUserIds);
            if (ret != 0) {
                throw new AceException(ret, null);
            }
            // Takes the same lock as the synchronized methods.
            synchronized (ConversationManager.this) {
                groupVo.type = type;
                groupVo.orgId = orgId;
                String cid = String.valueOf(groupId);
                List<GroupMemberVo> members = mMembers.get(cid);
                if (members != null && removeUserIds != null) {
                    Iterator<GroupMemberVo> iterator = members.iterator();
                    while (iterator.hasNext()) {
                        // Kept uids are parsed as numbers to compare with removeUserIds: kept 1,
                        // 2, 3 with removal [2] leaves 1 and 3, and the count becomes 2.
                        if (removeUserIds.contains(Long.parseLong(iterator.next().uid))) {
                            iterator.remove();
                        }
                    }
                    // The count changes only when there is both a kept list and a removal list.
                    groupVo.memberCount = members.size();
                    saveMembers();
                }
                ((GroupManager) ServiceManager.getInstance().getGroupManager()).refresh(groupVo);
            }
        });
    }

    @Override
    public Observable<ArrayList<GroupUser>> checkGroupMember(long groupId, long orgId) {
        // Unlike getMembers, a failing code here reaches the subscriber as an error instead of
        // falling back to kept data.
        return Observable.fromCallable(() -> {
            ArrayList<GroupUser> result = new ArrayList<>();
            int ret = GroupChatClient.get().checkGroupMember(groupId, orgId, result);
            if (ret != 0) {
                throw new AceException(ret, null);
            }
            return result;
        });
    }

    @Override
    public void changeTitle(long cid, String name, ApiCallback<Void> apiCallback) {
        // No server call: the new name is stored only in GroupManager and the conversation row.
        synchronized (this) {
            GroupVo groupVo = ServiceManager.getInstance().getGroupManager().getGroup(cid);
            if (groupVo == null) {
                // For an unknown group the callback gets -1 and nothing changes.
                apiCallback.onException(-1, null);
                return;
            }
            groupVo.name = name;
            ((GroupManager) ServiceManager.getInstance().getGroupManager()).refresh(groupVo);
            ConversationImpl impl = (ConversationImpl) getConversation(String.valueOf(cid));
            if (impl != null) {
                impl.setName(name);
                refreshGroup(impl, new EventConversationChange(impl.getCid()));
            }
        }
        // Called outside the lock, on the caller's thread.
        apiCallback.onDataReceived(null);
    }

    @Override
    public synchronized void refreshMail(MessageVo messageVo) {
        // The mail entry is the conversation with cid "3"; the first mail creates it.
        ConversationImpl impl = (ConversationImpl) getConversation("3");
        if (impl == null) {
            impl = new ConversationImpl("3", 1);
        }
        impl.setLastMessage(messageVo);
        // Keeps the later of the two times, so an older mail never moves the row down.
        impl.setLastModifyTime(Math.max(impl.getLastModifyTime(), messageVo.sendTime));
        refreshGroup(impl, new EventConversationChange("3"));
    }

    @Override
    public synchronized void refreshMailUnReadCount(int count) {
        ConversationImpl impl = (ConversationImpl) getConversation("3");
        // Unlike refreshMail, a count that arrives before any mail creates no row.
        if (impl != null) {
            impl.setUnreadCount(count);
            refreshGroup(impl, new EventConversationChange("3"));
        }
    }

    private void saveMembers() {
        // The whole map is written each time.
        SharePrefsManager.getInstance().setBean(KEY_MEMBERS, mMembers);
    }

    private void saveSingles() {
        // Saves all single-chat settings at once.
        SharePrefsManager.getInstance().setBean(KEY_SINGLES, mSingles);
    }
}
