/*
 * Plain holder for an OAuth client id and scope, with no logic.
 */
package com.quaralia.sso.bean;

/**
 * oauth 客户端配置
 */
public class SsoConfigBean {
    public String oauthclientid;
    public String oauthscope;
}
