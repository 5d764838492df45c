/*
 * Plain holder for one OAuth token, with its type, lifetime, refresh token and scope.
 */
package com.quaralia.sso.bean;

/**
 * oauth 令牌（access_token、refresh_token 及有效期）
 */
public class TokenBean {
    public String access_token;
    public String token_type;
    public long expires_in;
    public String refresh_token;
    public String scope;
    /**
     * 绝对过期时间（毫秒），保存令牌时按 expires_in 计算
     */
    public long expires_since1970;
}
