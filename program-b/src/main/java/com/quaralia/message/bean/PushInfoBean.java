package com.quaralia.message.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

/**
 * 消息的推送信息体（保存在消息表的 PushInfo 列，JSON 格式）
 */
public class PushInfoBean {
    // 消息地址
    public String url;
    // 消息点击时的URL类型
    public String urltype;
    // iOS页面进入方式
    public String iosenter;
    // 安卓页面进入方式
    public String androidenter;
    // 消息图标路径
    public String icon;
    // 消息标题
    public String title;
    // 消息内容
    public String content;
    // 原生页面进入参数
    public JsonArray params;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
