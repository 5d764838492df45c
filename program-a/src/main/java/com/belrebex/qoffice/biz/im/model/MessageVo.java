package com.belrebex.qoffice.biz.im.model;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.component.util.Jsons;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     summary: 聊天消息
 * </pre>
 * A message of a conversation. The body arrives as a packed {@link ImMessage}: its type picks the
 * subclass, its message bytes are the UTF-8 text (plain text, or the JSON of the subclass's card),
 * and its extdata bytes the UTF-8 extra data.
 */
public class MessageVo implements Serializable, Comparable<MessageVo> {

    /**
     * Conversation id: the other user's uid in a single chat, the group id in a group chat.
     */
    public String cid;

    public String sendId;

    /**
     * Sender name as the message carries it.
     */
    public String name;

    public String content;

    public String extData;

    public int type;

    public long messageId;

    public long sendTime;

    /**
     * 0 when sent or received; other values mark a message still sending or failed.
     */
    public int status;

    public int unreadCount;

    public boolean isBida;

    public boolean isNeedBack;

    public boolean isJump;

    public boolean isMsmSend;

    public boolean isDelete;

    public boolean isEnc;

    /**
     * Decodes a packed {@link ImMessage}; returns null when the bytes are not one.
     */
    public static MessageVo getMessageVo(byte[] msg) {
        ImMessage imMessage = new ImMessage();
        if (msg == null || !PackData.string2Struct(msg, imMessage)) {
            return null;
        }
        MessageVo vo = create(imMessage.getType());
        vo.type = imMessage.getType();
        vo.name = imMessage.getUserName();
        vo.content = toString(imMessage.getMessage());
        vo.extData = toString(imMessage.getExtdata());
        vo.parseContent();
        return vo;
    }

    /**
     * A stored message read back: the subclass of its type, its card read from the content and extra data.
     */
    public static MessageVo getMessageVo(int type, String content, String extData) {
        MessageVo vo = create(type);
        vo.content = content;
        vo.extData = extData;
        vo.parseContent();
        return vo;
    }

    /**
     * An encrypted message carries nothing readable here; it is shown as encrypted. Keys to fetch
     * would be added to needToQuery by org id.
     */
    public static MessageVo getMessageVo(EncMessage encMessage, Map<Long, List<Integer>> needToQuery) {
        MessageVo vo = new MessageVo();
        vo.type = 1;
        vo.isEnc = true;
        return vo;
    }

    /**
     * A system text message (type 1) of conversation cid.
     */
    public static MessageVo getSystemMsg(String cid, String content, long msgId, long sendTime) {
        MessageVo vo = new MessageVo();
        vo.cid = cid;
        vo.sendId = cid;
        vo.type = 1;
        vo.content = content;
        vo.messageId = msgId;
        vo.sendTime = sendTime;
        return vo;
    }

    /**
     * Fills what the wire leaves out once cid and sendId are known: a message without a sender name
     * is named after its conversation.
     */
    public static void handleMessage(MessageVo messageVo) {
        if (messageVo.name == null || messageVo.name.length() == 0) {
            messageVo.name = messageVo.sendId;
        }
    }

    private static MessageVo create(int type) {
        switch (type) {
            case 3:
                return new AudioMessageVo();
            case 8:
            case 10:
                return new AssistantMessageVo();
            case 18:
                return new AppMessageVo();
            case 25:
                return new NewSystemMessageVo();
            case 31:
                return new MultiMessageVo();
            case 34:
                return new RedpacketMessageVo();
            case 37:
            case 43:
                return new DiskMessageVo();
            default:
                return new MessageVo();
        }
    }

    private static String toString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Subclasses read their card from the JSON content.
     */
    protected void parseContent() {
    }

    protected static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return Jsons.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Orders by send time, then by message id.
     */
    @Override
    public int compareTo(MessageVo o) {
        if (sendTime != o.sendTime) {
            return sendTime < o.sendTime ? -1 : 1;
        }
        return Long.compare(messageId, o.messageId);
    }
}
