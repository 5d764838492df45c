/*
 * Plain holder of public fields for one message channel's settings; nothing here checks or fills
 * them.
 */
package com.quaralia.message.bean;

/**
 * 消息通道配置：basic认证账号、通道ID、消息服务地址、MQTT服务地址
 */
public class MessageConfigBean {
    public String username;
    public String password;
    public String channelid;
    public String messageresturl;
    public String mqttserveruri;
}
