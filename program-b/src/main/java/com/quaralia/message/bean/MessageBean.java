/*
 * One row of the message list. It can be turned into ContentValues for storage and sorted, with
 * compareTo deciding the display order.
 */
package com.quaralia.message.bean;

import android.content.ContentValues;

/**
 * 消息列表的实体类
 */
public class MessageBean implements Comparable<MessageBean> {
    // 消息ID
    public String messageguid;
    // 类型ID即消息类型
    public String typeid = "";
    // 消息名称
    public String typename = "";
    // 消息模块
    public String moduleguid;
    // 推送的信息体
    public PushInfoBean pushinfo;
    //发送时间
    public String sendtime;
    // 表示发送人
    public String fromusername;
    // 表示是否置顶
    public int istop = 0;
    // 表示是否屏蔽推送
    public int isenable = 1;
    // 表示是否接收新消息
    public int tips = 0;
    // 表示是否显示，已弃用
    @Deprecated
    public int isshow = 1;

    /**
     * Column names differ from the field names; for example, isenable is stored as IsNotify.
     * pushinfo must not be null, because toJson is called on it.
     */
    public ContentValues toContentValues() {
        ContentValues cValues = new ContentValues();
        cValues.put("MessageId", messageguid);
        cValues.put("TypeId", typeid);
        cValues.put("TypeName", typename);
        cValues.put("ModuleId", moduleguid);
        cValues.put("PushInfo", pushinfo.toJson());
        cValues.put("Sendtime", sendtime);
        cValues.put("FromUsername", fromusername);
        cValues.put("IsTop", istop);
        cValues.put("IsNotify", isenable);
        cValues.put("Tips", tips);
        cValues.put("IsShow", isshow);
        return cValues;
    }

    @Override
    public int compareTo(MessageBean another) {
        // When both senders are known, messages not from "im" sort before "im" ones.
        if (fromusername != null && another.fromusername != null) {
            // 即时消息第二
            if (fromusername.equals("im")
                    && !another.fromusername.equals("im")) {
                return 1;
            } else if (!fromusername.equals("im")
                    && another.fromusername.equals("im")) {
                return -1;
            }
        }
        // 置顶第一
        if (istop != another.istop) {
            // A higher istop sorts first. For example, this.istop 1 against another.istop 0 gives
            // -1.
            return another.istop - istop;
        }
        // 消息时间第三
        return another.sendtime.compareTo(sendtime);
    }
}
