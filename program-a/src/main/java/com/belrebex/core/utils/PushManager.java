/*
 * Builds and posts the app's system notifications for chat messages, mail status, identity checks,
 * new friends, group joins and call notices. Each public notify method posts a Runnable to the
 * main thread, builds an Intent for MainActivity carrying a launch_type extra, and ends in
 * notifyMsg. notifyMsg wraps the intent in a PendingIntent and posts it together with the badge
 * total from getUnreadCount. mMap keeps one notification id per conversation cid, so later
 * messages replace earlier ones and a clear event can cancel them. mCurrentId supplies fresh ids,
 * while mail and identity notices use fixed ids.
 */
package com.belrebex.core.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.belrebex.base.core.MyNotificationManager;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.Handlers;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.qoffice.biz.im.data.IConversation;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.common.ServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import sansec.saas.R;

/**
 * All members are static, so the id map and the counter are shared across the whole process.
 */
public class PushManager {
    /**
     * Maps a conversation cid to the id its notification was last shown under; it is read and
     * written only inside notifyMessage's main-thread runnable.
     */
    private static Map<String, Integer> mMap = new HashMap<>();
    /**
     * The last id handed out by getNotificationId; 0 means no id has been issued yet, which
     * triggers a reset to the starting value.
     */
    private static int mCurrentId;


    /**
     * Sums unread counts for the badge. Conversation "6" is counted only when its last message is
     * null or reports no unread of its own. Other conversations are counted when they have unread
     * messages, are not flagged isNotification and are not cid "250". For example, a plain chat
     * with 3 unread, a flagged chat with 2 and cid "250" with 4 give 3.
     */
    public static int getUnreadCount() {
        List<ConversationImpl> conversations = ServiceManager.getInstance().getConversationManager().getConversations();
        int count = 0;
        if (null != conversations && conversations.size() > 0) {
            for (IConversation c : conversations) {
                if (c.getCid().equals("6")) {
                    if (c.getLastMessage() == null || c.getLastMessage().getUnreadCount() <= 0) {
                        count += c.getUnreadCount();
                    }
                } else {
                    if (c.getUnreadCount() > 0 && !c.isNotification() && !c.getCid().equals("250")) {
                        count += c.getUnreadCount();
                    }
                }
            }
        }
        return count;
    }


    public static void notifyMessage(final EventPushMessage event) {
        Handlers.postMain(new Runnable() {

            @Override
            public void run() {
                SharePrefsManager sharePrefsManager = SharePrefsManager.getInstance();

                // A clear event (non-empty clearCid) only cancels that conversation's notification
                // and forgets its id; it never posts anything.
                if (!TextUtils.isEmpty(event.clearCid)) {
                    if (mMap.containsKey(event.clearCid)) {
                        MyNotificationManager.getInstance().cancel(mMap.get(event.clearCid));
                        mMap.remove(event.clearCid);
                    }
                    return;
                }

                MessageVo messageVo = event.messageVo;
                if (messageVo == null)
                    return;

                // Types 9 and 38 pass only with status 91; all other types pass this check.
                if ((messageVo.type == 9 || messageVo.type == 38) && messageVo.getStatus() != 91)
                    return;
                // 微盘消息不提示
                if (messageVo.cid.equals("19999")) {
                    return;
                }
                // Alerts are suppressed only when NewMsgAlert is stored as false; an absent key
                // leaves them on.
                if (sharePrefsManager.contains("NewMsgAlert")) {
                    if (!sharePrefsManager.getBoolean("NewMsgAlert")) {
                        return;
                    }
                }

                // web登录时不提醒
                if (ServiceManager.getInstance().getLoginManager().isWebLogin() && !ServiceManager.getInstance().getLoginManager().isWebNotify()) {
                    // Web login suppresses the notification unless isWebNotify() is also true.
                    return;
                }
                // Computed once and used both by the group filters below and as the especially
                // flag passed to notifyMsg.
                boolean isEspecially = ServiceManager.getInstance().getEspeciallyMemberManager().isEspecially(messageVo.sendId);
                IConversation conversation = ServiceManager.getInstance().getConversationManager().getConversation(messageVo.cid);
                // With a loaded conversation, its isNotification flag decides: for type 2, only an
                // isBida message or an especially sender gets through, and for type 1, only isBida
                // does. Without a loaded conversation, the same rules are checked against the
                // stored Single or GroupVo record.
                if (null != conversation) {
                    if (event.conversationType == 2) {
                        if (conversation.isNotification()) {
                            if (!messageVo.isBida && !isEspecially)
                                return;
                        }
                    } else if (event.conversationType == 1) {
                        if (conversation.isNotification()) {
                            if (!messageVo.isBida)
                                return;
                        }
                    }
                } else {
                    if (event.conversationType == 1) {
                        Single single = ServiceManager.getInstance().getConversationManager().getSingleConversation(messageVo.cid);
                        // getIsNotification returns a Boolean, so it is checked for null before
                        // unboxing.
                        if (null != single && null != single.getIsNotification() && single.getIsNotification()) {
                            // 1v1的免打扰不弹窗
                            if (!messageVo.isBida)
                                return;
                        }
                    } else if (event.conversationType == 2) {
                        // Group cids are parsed with Long.valueOf for this lookup, so a
                        // non-numeric cid throws NumberFormatException here.
                        GroupVo g = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(messageVo.cid));
                        if (null != g && g.isNotification) {
                            if (!messageVo.isBida && !ServiceManager.getInstance().getEspeciallyMemberManager().isEspecially(messageVo.sendId)) {
                                //群免打扰不弹窗
                                return;
                            }
                        }
                    }
                }

                Intent mIntent = getIntent();
                String tick = event.title;
                // Reusing the cid's id makes a newer message replace the older notification; a
                // cid's first message takes a fresh id from getNotificationId and records it.
                Integer notifyId = mMap.get(messageVo.cid);
                if (notifyId == null) {
                    notifyId = getNotificationId();
                    mMap.put(messageVo.cid, notifyId);
                }
                String title;
                String content;
                // Security mode hides sender and text: the title is app_name and the content is a
                // generic new-message string.
                if (event.isSecurity) {
                    title = ApplicationContext.getInstance().getString(R.string.app_name);
                    content = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.notification_new_one);
                } else {
                    String pushContent;
                    // Content is built from the inside out: the type text, then the message_bida
                    // prefix, then for groups the sender name, then an at_you or reply_you prefix,
                    // with at_you winning if both apply. For example, a group text "hi" from
                    // sender X with isAt yields at_you + "X: hi".
                    if (messageVo.isBida) {
                        pushContent = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.message_bida) + AppCommonUtils.getPushContentByType(messageVo);
                    } else {
                        pushContent = AppCommonUtils.getPushContentByType(messageVo);
                    }

                    if (event.conversationType == 2) {
                        pushContent = messageVo.name + ": " + pushContent;
                    }
                    if (event.isAt) {
                        pushContent = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.at_you) + pushContent;
                    } else if (event.isReply) {
                        pushContent = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.reply_you) + pushContent;
                    }
                    title = tick;
                    content = pushContent;
                }
                // A count above one appends the chat_new_count text in parentheses; for example,
                // unreadCount 3 gives title + "(" + chat_new_count filled with "3" + ")". This
                // applies to the security title too.
                if (event.unreadCount > 1) {
                    String tem = title + "(";
                    tem += ApplicationContext.getInstance().getString(com.belrebex.base.R.string.chat_new_count, String.valueOf(event.unreadCount));
                    tem += ")";
                    title = tem;
                }
                // These extras tell MainActivity which conversation to open; chatname is
                // event.title even in security mode.
                mIntent.putExtra("cid", messageVo.cid);
                mIntent.putExtra("type", event.conversationType);
                mIntent.putExtra("chatname", event.title);
                // Assistant messages marked isJump add jump and action only when the assistant has
                // a non-empty action.
                if (messageVo instanceof AssistantMessageVo && messageVo.isJump) {
                    AssistantMessageVo assistantMessageVo = (AssistantMessageVo) messageVo;
                    AssistantVo assistantVo = assistantMessageVo.assistantVo;
                    if (assistantVo != null && !TextUtils.isEmpty(assistantVo.getAction())) {
                        mIntent.putExtra("jump", true);
                        mIntent.putExtra("action", assistantVo.getAction());
                    }

                }
                // For cid "10107", the action extra is set whenever assistantVo exists, regardless
                // of isJump or whether the action is empty.
                if (messageVo.cid.equals("10107") && (messageVo instanceof AssistantMessageVo)) {
                    AssistantMessageVo assistantMessageVo = (AssistantMessageVo) messageVo;
                    AssistantVo assistantVo = assistantMessageVo.assistantVo;
                    if (assistantVo != null) {
                        mIntent.putExtra("action", assistantVo.getAction());
                    }
                }
                if (event.isSecurity) {
                    mIntent.putExtra("launch_type", 5);
                } else {
                    mIntent.putExtra("launch_type", 1);
                }
                notifyMsg(mIntent, "chat", notifyId.intValue(), title, content, true, isEspecially);
            }
        });
    }

    /**
     * Only types 4, 7, 8 and 9 post; any other type returns without posting. All four share the
     * fixed id 2147483642, so each new mail notice replaces the last, and only type 4 plays a
     * sound. The empty title becomes app_name in notifyMsg.
     */
    public static void notifyMail(final int type) {
        Handlers.postMain(new Runnable() {
            @Override
            public void run() {
                Intent mIntent = getIntent();

                mIntent.putExtra("launch_type", 12);
                String title = "";
                String content;
                boolean isSound = true;
                switch (type) {
                    case 4:
                        content = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.send_failure_subject);
                        break;
                    case 7:
                        content = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.mail_send_success);
                        isSound = false;
                        break;
                    case 8:
                        content = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.mail_send_success);
                        isSound = false;
                        break;
                    case 9:
                        content = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.notification_bg_send_title);
                        isSound = false;
                        break;
                    default:
                        return;
                }

                notifyMsg(mIntent, "chat", 2147483642, title, content, isSound);
            }
        });
    }

    /**
     * Code "200" posts the success text under id 2147483644 with launch_type 9; any other code
     * posts the failure text under 2147483643 with launch_type 10. Each outcome replaces only its
     * own earlier notice, and code must not be null.
     */
    public static void notifyCard(final String code) {
        Handlers.postMain(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                String title = "";
                String content;
                if (code.equals("200")) {
                    intent.putExtra("launch_type", 9);
                    content = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.identification_succeed);
                    notifyMsg(intent, "chat", 2147483644, title, content);
                } else {
                    intent.putExtra("launch_type", 10);
                    content = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.identification_failure);
                    notifyMsg(intent, "chat", 2147483643, title, content);
                }
            }
        });

    }

    /**
     * Each new-friend notice takes a fresh id, so several of them stack instead of replacing each
     * other.
     */
    public static void notifyNewFriend(final String content) {
        Handlers.postMain(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.putExtra("launch_type", 13);
                String title = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.my_new_friend);
                notifyMsg(intent, "chat", getNotificationId(), title, content);
            }
        });
    }

    /**
     * Group-join notices also take fresh ids and stack; the content text comes from
     * AppCommonUtils.getJoinGroupMessage.
     */
    public static void notifyGroupJoin(final JoinGroupEntity entity) {
        Handlers.postMain(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.putExtra("launch_type", 14);
                String title = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.group_join_msg);
                String content = AppCommonUtils.getJoinGroupMessage(entity);
                notifyMsg(intent, "chat", getNotificationId(), title, content);
            }
        });
    }

    /**
     * The empty title falls back to app_name in notifyMsg; launch_type 5 is the same value
     * notifyMessage sets for security messages.
     */
    public static void notifyBeforeCall(final String message) {
        Handlers.postMain(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.putExtra("launch_type", 5);
                String title = "";
                String content = message;
                notifyMsg(intent, "chat", getNotificationId(), title, content);
            }
        });
    }

    /**
     * Overload that passes isEspecially as false.
     */
    private static void notifyMsg(Intent intent, String channel, int notifyid, String title, String content, boolean isSound) {
        notifyMsg(intent, channel, notifyid, title, content, isSound, false);
    }

    /**
     * Every notification uses PendingIntent request code 1 with FLAG_UPDATE_CURRENT. They stay
     * distinct because getIntent gives each intent a random action, which makes
     * Intent.filterEquals differ. An empty title is replaced by app_name and used as both ticker
     * and title, and the unread total from getUnreadCount is posted along with the notification.
     */
    private static void notifyMsg(Intent intent, String channel, int notifyid, String title, String content, boolean isSound, boolean isEspecially) {
        String norTitle;
        if (TextUtils.isEmpty(title)) {
            norTitle = ApplicationContext.getInstance().getString(R.string.app_name);
        } else {
            norTitle = title;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationContext.getInstance(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = MyNotificationManager.generalNotification(pendingIntent, channel, com.belrebex.push.R.mipmap.logo, null, norTitle, norTitle, content, isSound, isEspecially);
        MyNotificationManager.notify(notifyid, notification, getUnreadCount());
    }

    /**
     * Overload that turns sound on.
     */
    private static void notifyMsg(Intent intent, String channel, int notifyid, String title, String content) {
        notifyMsg(intent, channel, notifyid, title, content, true);
    }

    /**
     * The random UUID action keeps each PendingIntent distinct (see notifyMsg). NEW_TASK is
     * required to start an activity from the application context, and CLEAR_TOP finishes any
     * activities above an existing MainActivity.
     */
    private static Intent getIntent() {
        Intent mIntent = new Intent(ApplicationContext.getInstance(), MainActivity.class);
        mIntent.setAction(UUID.randomUUID().toString());
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return mIntent;
    }

    /**
     * Ids run upward from 10102: the first call (mCurrentId 0) resets the counter to 10101 and
     * returns 10102. Once the counter reaches 2147483547 it wraps back, so fresh ids stay below
     * the fixed ids such as 2147483642 used for mail and 2147483643–2147483644 used for identity
     * notices.
     */
    public static int getNotificationId() {
        if (mCurrentId >= 2147483547 || mCurrentId == 0) {
            mCurrentId = 10101;
        }
        mCurrentId++;
        return mCurrentId;
    }
}
