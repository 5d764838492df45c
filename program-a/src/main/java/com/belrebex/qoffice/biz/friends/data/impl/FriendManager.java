/*
 * Keeps the new request counter in shared preferences and sends friend requests as single-chat
 * messages. addNewFriends adds one to the stored count and posts a notification;
 * NewFriendsActivity shows that count and clears it. inviteFriendByUid packs card id, source,
 * remark and content into a JSON map and sends it as the UTF-8 body of an ImMessage to the uid,
 * asynchronously. The send result goes to the callback when one is given.
 */
package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.utils.PushManager;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.contacts.data.IFriendManager;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Friend requests travel as single-chat messages of type 90: inviting sends one to the person,
 * and one arriving (see PushSingleMessage) counts as a new request until the list is opened.
 */
public class FriendManager implements IFriendManager {

    public static final String KEY_NEW_FRIEND_COUNT = "new_friend_count";

    private static final int TYPE_FRIEND_REQUEST = 90;

    @Override
    public void addNewFriends() {
        // The count starts from 0 when nothing is stored, so the first request stores 1 and each
        // later one adds 1.
        SharePrefsManager.getInstance().putInt(KEY_NEW_FRIEND_COUNT, SharePrefsManager.getInstance().getInt(KEY_NEW_FRIEND_COUNT, 0) + 1);
        PushManager.notifyNewFriend("");
    }

    @Override
    public void inviteFriendByUid(String uid, String cardId, SourceEnum source, String remark, String content, final ApiCallback<Void> apiCallback) {
        Map<String, String> request = new HashMap<>();
        request.put("cardId", cardId);
        // A null source is sent as the name of SOURCE_NULL, so the map never holds a null source.
        request.put("source", source == null ? SourceEnum.SOURCE_NULL.name() : source.name());
        request.put("remark", remark);
        request.put("content", content);
        ImMessage message = new ImMessage();
        message.setType(TYPE_FRIEND_REQUEST);
        message.setUserName(AccountManager.getInstance().getName());
        message.setMessage(Jsons.toJson(request).getBytes(StandardCharsets.UTF_8));
        message.setExtdata(new byte[0]);
        SingleChatClient.get().async_sendMsg(uid, 1, PackData.struct2String(message), false, false, "", new SendMsgCallback() {
            @Override
            protected void process(int ret) {
                if (apiCallback == null) {
                    return;
                }
                // A return code of 0 means success and calls onDataReceived with null. Any other
                // code is passed unchanged to onException.
                if (ret == 0) {
                    apiCallback.onDataReceived(null);
                } else {
                    apiCallback.onException(ret, null);
                }
            }
        });
    }
}
