package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.R;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.eventbus.EventEnterpriceNotice;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.Freeza;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventDidiStatus;
import com.belrebex.core.eventbus.EventIfAllowAuth;
import com.belrebex.core.eventbus.EventMessageBox;
import com.belrebex.core.eventbus.EventMobileBenefit;
import com.belrebex.core.eventbus.EventPullUpMiniApp;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventScanCodeAuth;
import com.belrebex.core.eventbus.EventShowAd;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.PushManager;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgcenter.SingleChatInterface;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.DelMessage;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OptMessage;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.protocol.offlinemsg.GetSingleChatNameCallback;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.qoffice.ForegroundListener;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.StrongRemindActivity;
import com.belrebex.qoffice.biz.im.data.IConversation;
import com.belrebex.qoffice.biz.im.model.AppMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeLoginActivity;
import com.belrebex.qoffice.biz.tv.TvUtil;
import com.belrebex.qoffice.biz.tv.model.SyncModel;
import com.belrebex.qoffice.biz.umeet.model.CallDiplayVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.EventLogout;
import com.belrebex.router.service.MailManagerService;
import com.belrebex.router.service.ShengWangService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSingleMessage extends SingleChatInterface
{

    public static Map<String, String> callingMap = new HashMap<>(1);

    @Override
    protected void notifyInputStatus(String cid, int inputStatus) {

    }

    @Override
    protected void sendInputStatus(String cid, int inputStatus) {

    }

    @Override
    protected void notifyMsg(final String cid, final int msgType, byte[] msg, boolean isNeedBack, long msgId, long sendTime, boolean isBida) {
        String sendId = cid;

        if(msgId>0)
        {
            AckMessage m = new AckMessage();
            m.setMsgId(msgId);
            m.setStatus(1);
            SingleChatClient.get().async_sendMsg(cid,2, PackData.struct2String(m),isNeedBack,isBida,"",null);
        }

        switch (msgType)
        {
            case 1:
            case 14:
            case 16:
            case 17:
            case 18:
            case 20:
            case 31:
                if(msgType == 20 || cid.equals("19999")){
                    sendId = AccountManager.getInstance().getUserId();
                }
                MessageVo textMessageVo = getMessageVo(cid,sendId,msg,isNeedBack,msgId,sendTime,isBida);
                handleNormalMsg(textMessageVo,msgType);
                break;
            case 21:
                EncMessage encMessage = new EncMessage();
                if(PackData.string2Struct(msg, encMessage))
                {
                    Map<Long, List<Integer>> needToQuery = new HashMap<>();
                    MessageVo encMessageVo = MessageVo.getMessageVo(encMessage, needToQuery);
                    if (needToQuery.size() > 0) {
                        for (Map.Entry<Long, List<Integer>> entry : needToQuery.entrySet()) {
                            if (entry.getValue() != null && entry.getValue().size() > 0) {
                                ServiceManager.getInstance().getContactRelativeManager().getOrgKey(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    if(encMessageVo!=null)
                    {
                        setMessageVo(encMessageVo,cid,cid,isNeedBack,msgId,sendTime,isBida);
                        handleNormalMsg(encMessageVo,msgType);
                    }
                }
                break;
            case 8:
                handleRelodex(msg);
                break;
            case 11:
                handleEmail(msg);
                break;
            case 23: {
                ImMessage adMessage = new ImMessage();
                if (PackData.string2Struct(msg, adMessage)) {
                    byte[] b = adMessage.getExtdata();
                    if (b != null && b.length > 0) {
                        try {
                            String content = new String(b);
                            JSONObject json = new JSONObject(content);
                            String imgId = json.optString("image");
                            String action = json.optString("action");
                            EventBus.getDefault().postSticky(new EventShowAd(imgId, action));
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            }
            case 2:
                handleFeedback(cid, msg);
                break;
            case 30:
                handleVideoMeetMessage(cid, msg);
                break;
            case 6:
                handleRevoke(cid,msg);
                break;
            case 12:
                handleCall(msg);
                break;
            case 33:
                try {
                    ImMessage mMessage = new ImMessage();
                    if (PackData.string2Struct(msg, mMessage) && mMessage.getMessage() != null) {
                        switch (mMessage.getType()) {
                            case 100:
                                handleCastScreen(mMessage.getMessage());
                                break;
                            case 1:
                                break;
                            default:
                                SyncModel syncModel = Jsons.fromJson(new String(mMessage.getMessage()), SyncModel.class);
                                TvUtil.handleSync(syncModel);
                                break;

                        }
                    }
                } catch (Throwable e) {
                }
                break;
            case 22: {
                ServiceManager.getInstance().getConversationManager().clearUnreadConversation(cid);
                break;
            }
            case 24: {
                OptMessage optMessage = new OptMessage();
                if (PackData.string2Struct(msg, optMessage)) {
                    ConversationManager conversationManager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
                    if (optMessage.getType() == 2) {//设置置顶
                        if (!TextUtils.isEmpty(optMessage.getChatUid())) {
                            conversationManager.setSingleTopImpl(optMessage.getChatUid(), optMessage.getChatName(), optMessage.getStatus() == 2);
                        } else {
                            if (optMessage.getGroupId() > 0) {
                                conversationManager.setGroupTopImpl(String.valueOf(optMessage.getGroupId()), optMessage.getStatus() == 2);
                            }
                        }
                    } else if (optMessage.getType() == 1) {//删除会话
                        if (!TextUtils.isEmpty(optMessage.getChatUid())) {
                            conversationManager.deleteConversationImpl(optMessage.getChatUid(), true);
                        }else{
                            if (optMessage.getGroupId() > 0) {
                                conversationManager.deleteConversationImpl(String.valueOf(optMessage.getGroupId()), true);
                            }
                        }
                    } else if (optMessage.getType() == 3) {//设置免打扰
                        if (!TextUtils.isEmpty(optMessage.getChatUid())) {
                            conversationManager.setSingleNotificationImpl(optMessage.getChatUid(), optMessage.getStatus() == 1);
                        }else {
                            if (optMessage.getGroupId() > 0) {
                                conversationManager.setGroupNotificationImpl(String.valueOf(optMessage.getGroupId()), optMessage.getStatus() == 1);
                            }
                        }
                    } else if (optMessage.getType() == 3) {
                        String chatUid = optMessage.getChatUid();
                        if (!TextUtils.isEmpty(chatUid)) {
                            Single single = ServiceManager.getInstance().getConversationManager().getSingleConversation(chatUid);
                            single.setMaskType(1);
                            DatabaseManager.getInstance().getSingleManager().refresh(single);
                            EventConversationChange change = new EventConversationChange(chatUid);
                            change.isBackMask = true;
                            EventBus.getDefault().post(change);
                        }
                    }
                }
                break;
            }
            case 25: {
                ImMessage mMessage = new ImMessage();
                if (PackData.string2Struct(msg, mMessage)) {
                    if (mMessage.getType() == 100) {
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                QrcodeLoginActivity.startActivityOutSide(ApplicationContext.getInstance(),2);
                            }
                        });
                    } else if (mMessage.getType() == 101) {
                        String message = new String(mMessage.getMessage());

                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            long id = jsonObject.optLong("id");
                            String name = jsonObject.optString("name");
                            int type = jsonObject.optInt("type");
                            String content = jsonObject.optString("content");
                            MessageVo vo = MessageVo.getSystemMsg(String.valueOf(id), content, msgId, sendTime);
                            if(type==2) {
                                PushGroupMessage.handleConversation(id, vo);
                            }else{
                                vo.name = name;
                                handleNormalMsg(vo,msgType);
                            }
                        }catch (Throwable e){

                        }
                    }else if (mMessage.getType() == 102) {
                        String message = new String(mMessage.getMessage());
                        try {
                            JSONObject jsonObject = new JSONObject(message);

                            String action = jsonObject.optString("action");
                            int count = jsonObject.optInt("count");
                            String title = jsonObject.optString("title");

                            CurrentCarOrderVO orderVO = new CurrentCarOrderVO();
                            orderVO.setAction(action);
                            orderVO.setCount(count);
                            orderVO.setTitle(title);
                            EventBus.getDefault().post(new EventDidiStatus(orderVO));
                        }catch (Throwable e){

                        }
                    }else if(mMessage.getType() == 103){
                        String message = new String(mMessage.getExtdata());
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            long shortcutId = jsonObject.optLong("exclusiveId");
                            int unReadCount = jsonObject.optInt("unReadCount");
                            String userId = AccountManager.getInstance().getUserId();
                            EventMobileBenefit eventMobileBenefit = new EventMobileBenefit();
                            eventMobileBenefit.setShortcutId(shortcutId);
                            eventMobileBenefit.setUserId(userId);
                            eventMobileBenefit.setMsgCount(unReadCount);
                            EventBus.getDefault().post(eventMobileBenefit);
                            SharePrefsManager.getInstance().setBean("service_unread_count" + userId, eventMobileBenefit);
                        }catch (Throwable e){
                        }
                    } else if (mMessage.getType() < 100) {
                        MessageVo messageVo1 = getMessageVo(cid,cid,msg,isNeedBack,msgId,sendTime,isBida);
                        handleNormalMsg(messageVo1,msgType);
                    }
                }
                break;
            }
            case 27: {
                DelMessage message = new DelMessage();
                if (PackData.string2Struct(msg, message)) {
                    String chatUid = message.getChatUid();
                    if (StringUtils.isNull(chatUid)) {
                        chatUid = String.valueOf(message.getGroupId());
                    }
                    if (TextUtils.isEmpty(chatUid)) {
                        return;
                    }
                    IConversation conInterface = ServiceManager.getInstance().getConversationManager().getConversation(chatUid);
                    if (conInterface != null) {
                        if (message.getIsClear()) {
                            ConversationManager conversationManager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
                            ConversationManager.realClearMessage((ConversationImpl) conInterface, true);
                        } else {
                            ((ConversationImpl) conInterface).realDeleteMessage(message.getMsgIds(), true);
                        }
                    }
                }
                break;
            }
            case 28: {//emoji表情
                ServiceManager.getInstance().getConversationManager().insertEmojiForPush(msg, cid, sendId, msgId, sendTime);
                break;
            }
            case 29: {
                OptMessage optMessage = new OptMessage();
                if (PackData.string2Struct(msg, optMessage)) {
                    if (optMessage.getType() == 4) {//屏蔽单聊
                        String chatUid = optMessage.getChatUid();
                        if (!TextUtils.isEmpty(chatUid)) {
                            Single single = ServiceManager.getInstance().getConversationManager().getSingleConversation(chatUid);
                            if (optMessage.getStatus() == 1) {
                                single.setMaskType(2);
                            } else {
                                single.setMaskType(0);
                            }
                            DatabaseManager.getInstance().getSingleManager().refresh(single);
                            EventConversationChange change = new EventConversationChange(chatUid);
                            change.isBackMask = true;
                            EventBus.getDefault().post(change);
                        }
                    }
                }
                break;
            }
        }
    }

    private void handleCastScreen(byte[] msg) {
        final String text = new String(msg);
        Handlers.postMain(new Runnable() {
            @Override
            public void run() {
                CommonWebViewActivity.startActivity(YbApplication.getInstance(), text);
            }
        });
    }

    private void handleVideoMeetMessage(String cid, byte[] msg) {
        ImMessage mMessage = new ImMessage();
        if (PackData.string2Struct(msg, mMessage) && mMessage.getType() == 1) {
            ShengWangService service = Router.getService(ShengWangService.class,"shengwang");
            if (service != null) {
                service.push(cid, new String(mMessage.getMessage()));
            }
        }
    }

    private MessageVo getMessageVo(String cid, String sendId, byte[] msg, boolean isNeedBack, long msgId, long sendTime, boolean isBida){
        MessageVo messageVo = MessageVo.getMessageVo(msg);
        setMessageVo(messageVo,cid,sendId,isNeedBack,msgId,sendTime,isBida);
        return messageVo;
    }

    private void setMessageVo(MessageVo messageVo, String cid, String sendId, boolean isNeedBack, long msgId, long sendTime, boolean isBida){
        if (messageVo != null) {
            messageVo.cid = cid;
            messageVo.isNeedBack = isNeedBack;
            messageVo.isBida = isBida;
            messageVo.messageId = msgId;
            messageVo.sendId = sendId;
            messageVo.sendTime = sendTime;
            MessageVo.handleMessage(messageVo);
            if((messageVo.isBida || messageVo.isNeedBack) && sendId.equals(AccountManager.getInstance().getUserId())){
                messageVo.unreadCount = 1;//借用未读字段
            }
        }
    }

    private void handleNormalMsg(final MessageVo messageVo, final int msgType){
        if (messageVo != null) {
            if (msgType == 16) {
                SharePrefsManager.getInstance().putLong("last_assistant_time", messageVo.sendTime);
            }
            if (messageVo.getType() == 18) {
                if (messageVo instanceof AppMessageVo) {
                    AppMessageVo appMessageVo = (AppMessageVo) messageVo;
                    if (appMessageVo.appMsgVo != null && !TextUtils.isEmpty(appMessageVo.appMsgVo.getAppId())) {
                        SharePrefsManager.getInstance().putInt("function_unread_count" + appMessageVo.appMsgVo.getAppId(), 1);
                        EventBus.getDefault().post(new EventAppCenterLoad(1));
                    }
                }
            }else if (messageVo.getType() == 30003) {
                String content = messageVo.getContent();
                EventBus.getDefault().post(new EventPullUpMiniApp(content));
            }else if (messageVo.getType() == 30004) {
                String content = messageVo.getContent();
                EventBus.getDefault().post(new EventScanCodeAuth(content));
            }else if (messageVo.getType() == 30005) {
                EventIfAllowAuth authEvent = Jsons.fromJson(messageVo.getContent(),EventIfAllowAuth.class);
                EventBus.getDefault().post(authEvent);
            }


            if (messageVo.getType() == 90) {
                ServiceManager.getInstance().getFriendManager().addNewFriends();
                return ;
            }
            if(messageVo.getType() == 31){
                ServiceManager.getInstance().getConversationManager().clearAllMessage();
                AccountManager.getInstance().logout(true);
                EventLogout logout = new EventLogout();
                logout.errorMsg = messageVo.content;
                EventBus.getDefault().postSticky(logout);
                return;
            }
            Freeza.getInstance().getHandler().post(new Runnable() {
                public void run() {
                    final ConversationManager converManager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
                    final String curId = converManager.getCurrentCid();
                    ConversationImpl conversationImpl = (ConversationImpl) converManager.getConversation(messageVo.cid);
                    if (conversationImpl == null) {
                        if (msgType == 16 || msgType == 18) {
                            OpenAccountVo openAccountVo = ServiceManager.getInstance().getOpenAccountManager().getDetail(messageVo.cid);
                            if (openAccountVo == null) {
                                if (msgType == 18) {
                                    List<String> sevice = new ArrayList<>();
                                    sevice.add(messageVo.cid);
                                    ServiceManager.getInstance().getOpenAccountManager().getServiceAccount(sevice, new ApiCallback<List<OpenAccountVo>>() {
                                        @Override
                                        public void onDataReceived(List<OpenAccountVo> result) {
                                            if (result != null && result.size() > 0) {
                                                OpenAccountVo openAccountVo = result.get(0);
                                                ConversationImpl conversationImpl1 = new ConversationImpl();
                                                conversationImpl1.setFromOpenAccount(openAccountVo);
                                                if ((openAccountVo.function & 0x20) == 0x20) {//需要置顶
                                                    conversationImpl1.setTop(true);
                                                }
                                                setConversation(conversationImpl1, msgType, messageVo, curId, converManager);
                                            }
                                        }

                                        @Override
                                        public void onProgress(Object obj, int progress) {

                                        }

                                        @Override
                                        public void onException(int errorCode, String errorMsg) {

                                        }
                                    });
                                }
                                return;
                            } else {//公众号接收的消息
                                if (openAccountVo.isMute) {
                                    return;
                                }
                                conversationImpl = new ConversationImpl();
                                conversationImpl.setFromOpenAccount(openAccountVo);
                            }
                        } else {
                            conversationImpl = new ConversationImpl(messageVo.cid, 1);
                        }
                    }
                    if (conversationImpl.getConversationType() == 3 && conversationImpl.isNotification()) {
                        return;
                    }
                    boolean isAtMe = !TextUtils.isEmpty(messageVo.sendId) && messageVo.sendId.equals(AccountManager.getInstance().getUserId()) && !conversationImpl.getCid().equals("19999") ;
                    // own message without a conversation title: look up the peer's name
                    if (!TextUtils.isEmpty(messageVo.sendId) && isAtMe && TextUtils.isEmpty(conversationImpl.getName())) {
                        try {
                            UserVo userVo = DatabaseManager.getInstance().getContactManager().getUserByUid(Long.parseLong(messageVo.cid));
                            if (userVo == null) {
                                List<String> uids = new ArrayList<>();
                                uids.add(messageVo.cid);
                                final ConversationImpl finalConversationImpl = conversationImpl;
                                OfflineMsgClient.get().async_getSingleChatName(uids, new GetSingleChatNameCallback() {
                                    @Override
                                    protected void process(int i, TreeMap<String, String> map) {
                                        if (i == 0) {
                                            if (map != null && map.size() > 0) {
                                                String name = map.get(messageVo.cid);
                                                if (!TextUtils.isEmpty(name)) {
                                                    Handlers.postMain(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            finalConversationImpl.setName(name);
                                                            setConversation(finalConversationImpl, msgType, messageVo, curId, converManager);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                });
                                return;
                            } else {
                                conversationImpl.setName(userVo.getName());
                            }
                        } catch (Throwable e) {
                        }
                    }
                    setConversation(conversationImpl, msgType, messageVo, curId, converManager);
                }
            });
        }
    }

    private void setConversation(ConversationImpl impl, int msgType, MessageVo messageVo, String curId, ConversationManager converManager){
        boolean isAtMe = !TextUtils.isEmpty(messageVo.sendId) && messageVo.sendId.equals(AccountManager.getInstance().getUserId()) && !impl.getCid().equals("19999");
        boolean isUnread = false;
        if (isAtMe) {
            if (TextUtils.isEmpty(impl.getName())) {
                try {
                    UserVo userVo = DatabaseManager.getInstance().getContactManager().getUserByUid(Long.parseLong(messageVo.cid));
                    if (userVo != null) {
                        impl.setName(userVo.getName());
                    }
                } catch (Throwable e) {
                }
            }
        } else {
            if (impl.getCid().equals("19999")) {
                impl.setName(ApplicationContext.getInstance().getString(R.string.web_file_assistant));
            } else if (!TextUtils.isEmpty(messageVo.name)) {
                impl.setName(messageVo.name);
            }
        }
        impl.setLastMessage(messageVo);
        if (!TextUtils.isEmpty(curId) && curId.equals(messageVo.cid)) {
            impl.addPushMsg(messageVo);
        } else {
            if (isAtMe) {
                impl.setUnreadCount(0);
            }else {
                isUnread = true;
                impl.setUnreadCount(impl.getUnreadCount() + 1);
            }
            impl.handleMessageVo(messageVo);
            if (messageVo.isBida) {
                AppCommonUtils.showBida(messageVo, 1);
            }
            if (messageVo.type == 25 && messageVo instanceof NewSystemMessageVo) {
                NewSystemMessageVo vo = ((NewSystemMessageVo) messageVo);
                if (vo.systemVo != null && vo.systemVo.getDialogType() == 1) {
                    AppCommonUtils.showChangePhone(vo);
                }
            }
        }

        boolean isShow = false;
        if (impl.getCid().equals("10108") && messageVo.getType() == 18 && messageVo instanceof AppMessageVo) {
            AppMessageVo appMessageVo = (AppMessageVo) messageVo;
            if (appMessageVo.appMsgVo != null && (TextUtils.isEmpty(appMessageVo.appMsgVo.getUserId()) || !appMessageVo.appMsgVo.getUserId().equals(AccountManager.getInstance().getUserId()))) {
               isShow = CommonUtils.showNotice(new EventEnterpriceNotice(appMessageVo.appMsgVo.getTitle(), appMessageVo.appMsgVo.getDescript(), appMessageVo.appMsgVo.getAction()));
            }
        }
        if (impl.getCid().equals("16001") || impl.getCid().equals("15112")) {
            AppCommonUtils.showBida(messageVo, 1);
        }

        converManager.refreshGroup(impl, new EventConversationChange(impl.getCid()));
        if (!isAtMe) {
            if (isUnread || !ForegroundListener.foreground) {
                if (!isShow) {
                    EventPushMessage  eventPushMessage = new EventPushMessage();
                    eventPushMessage.conversationType = impl.getConversationType();
                    eventPushMessage.messageVo = messageVo;
                    eventPushMessage.title = impl.getName();
                    eventPushMessage.unreadCount = impl.getUnreadCount();
                    eventPushMessage.isAt = impl.isAt();
                    eventPushMessage.isReply = impl.isReply();
                    eventPushMessage.messageVo.isJump = msgType == 17;
                    PushManager.notifyMessage(eventPushMessage);
                }
            }
        }
        if (ServiceManager.getInstance().getConversationManager().isStrongRemind(messageVo.cid)&&!messageVo.sendId.equals(AccountManager.getInstance().getUserId())) {
            StrongRemindActivity.startActivity(YbApplication.getInstance(),messageVo.cid,messageVo.name);
            ServiceManager.getInstance().getConversationManager().setStrongRemind(messageVo.cid, false);
        }
        EventBus.getDefault().post(new EventMessageBox(messageVo));
        DatabaseManager.getInstance().getSingleMessageManager().refresh(messageVo);
        DatabaseManager.getInstance().getConversationManager().refresh(impl);
    }

    private void handleFeedback(String cid,byte[] msg){
        AckMessage ackMessage = new AckMessage();
        if(PackData.string2Struct(msg, ackMessage))
        {
            ConversationManager conversaitonManager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
            String curId = conversaitonManager.getCurrentCid();
            boolean isTrue = false;
            if (!TextUtils.isEmpty(curId) && curId.equals(cid)) {
                ConversationImpl impl = (ConversationImpl) conversaitonManager.getConversation(cid);
                if (impl != null) {//如果为空，再去db里一把
                    if (ackMessage.getStatus() == 2) {
                        impl.updateUnreadCount(ackMessage.getMsgId(), 0);
                    }else if(ackMessage.getStatus()==3){
                        impl.updateMsmSend(ackMessage.getMsgId());
                    }
                    isTrue = true;
                }
            }
            if (!isTrue) {
                MessageVo vo = DatabaseManager.getInstance().getSingleMessageManager().query(ackMessage.getMsgId());
                if (vo != null) {
                    if(ackMessage.getStatus() ==2) {
                        vo.unreadCount = 0;
                    }else if(ackMessage.getStatus()==3) {
                        vo.isMsmSend = true;
                    }
                    DatabaseManager.getInstance().getSingleMessageManager().refresh(vo);
                }
            }
        }
    }

    private void handleRevoke(final String cid, byte[] msg){
        RevokeMessage revokeMsg = new RevokeMessage();
        if(PackData.string2Struct(msg, revokeMsg))
        {
            //撤销消息
            ConversationManager conversaitonManager = (ConversationManager) ServiceManager.getInstance().getConversationManager();
            ConversationImpl conversation = (ConversationImpl) conversaitonManager.getConversation(cid);
            MessageVo messageVo = null;
            if(conversation!=null){
                messageVo = conversation.getRevokeMessage(revokeMsg.getMsgId());
            }else{
                messageVo = DatabaseManager.getInstance().getSingleMessageManager().query(revokeMsg.getMsgId());
            }
            if(messageVo==null)return;
            if(conversation!=null){
                conversation.refreshRevoke(messageVo, revokeMsg.getUserName(), messageVo.sendId);
                if(conversation.getLastMessage() == null){
                    conversation.setLastMessage(messageVo);
                }else if(conversation.getLastMessage().messageId == messageVo.messageId){
                    conversation.setLastMessage(messageVo);
                }
                conversaitonManager.refreshGroup(conversation, new EventConversationChange(conversation.getCid()));
                DatabaseManager.getInstance().getConversationManager().refresh(conversation);
                String curId = conversaitonManager.getCurrentCid();
                if (!TextUtils.isEmpty(curId) && curId.equals(messageVo.cid)) {
                    conversation.addRevokeMsg(true, messageVo);
                }
            }
        }
    }

    private void handleRelodex(byte[] message){
        ImMessage mMessage = new ImMessage();
        if(PackData.string2Struct(message, mMessage))
        {
            try {
                JSONObject json = new JSONObject(new String(mMessage.getExtdata()));
                PushManager.notifyCard(json.optString("errorCode"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleEmail(byte[] message){
        ImMessage mMessage = new ImMessage();
        if(PackData.string2Struct(message, mMessage))
        {
            String content = new String(mMessage.getMessage());
            MailManagerService mailManagerService = Router.getService(MailManagerService.class,"mail");
            if(mailManagerService != null){
                mailManagerService.handleEmail(content);
            }
        }
    }

    private void handleCall(final byte[] message) {
        ImMessage mMessage = new ImMessage();
        if(PackData.string2Struct(message, mMessage))
        {
            final String jsonBefore = new String(mMessage.getMessage());
            PushManager.notifyBeforeCall(jsonBefore);

            try {
                final String json = new String(mMessage.getExtdata());

                CallDiplayVO callDiplayVO = new Gson().fromJson(json, CallDiplayVO.class);
                if(callDiplayVO.getIsCreate() ==1) {
                    callingMap.put(callDiplayVO.getDisNum(), callDiplayVO.getCreatorMobile());
                }
            } catch (Exception e) {

            }

        }
    }
}
