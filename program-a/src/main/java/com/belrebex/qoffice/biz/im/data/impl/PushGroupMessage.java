package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.belrebex.component.Freeza;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventMessageBox;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * Messages that arrive for a group conversation (conversation type 2), such as the system notes a
 * group gets.
 */
public class PushGroupMessage {

    public static void handleConversation(final long groupId, final MessageVo messageVo) {
        Freeza.getInstance().getHandler().post(new Runnable() {
            public void run() {
                String cid = String.valueOf(groupId);
                messageVo.cid = cid;
                ConversationManager converManager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
                ConversationImpl impl = (ConversationImpl) converManager.getConversation(cid);
                if (impl == null) {
                    impl = new ConversationImpl(cid, 2);
                }
                impl.setLastMessage(messageVo);
                String curId = converManager.getCurrentCid();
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
