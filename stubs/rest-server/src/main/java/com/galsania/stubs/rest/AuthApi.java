// Stand-in REST server for program B's tests and start command (not part of the product): third-party
// login, government-account login and authorising another app.
package com.galsania.stubs.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.galsania.stubs.rest.RestServer.Fail;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Oauth-host calls of app/login/remote/AuthRepository (WeChat/Alipay quick login and binding, gov
 * account ticket) and of app/api2/AuthRepository (app info, auth code for another app, its token).
 * Data: rest-data.json authApps, govAccounts, wechatAccounts, alipayAccounts (the "code" of a
 * WeChat/Alipay account is what the vendor SDK would hand the app). Bindings and auth codes are kept
 * in memory.
 */
final class AuthApi {
    private final Store store;
    /** openid / alipay userid -> loginid, for accounts bound while running. */
    private final Map<String, String> bound = new ConcurrentHashMap<>();
    /** auth code -> "appkey|loginid"; a code works once. */
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();

    private AuthApi(Store store) {
        this.store = store;
    }

    static AuthApi register(RestServer server) {
        AuthApi api = new AuthApi(server.store);

        // AuthRepository.getWechatInfo {"code"} -> openid, unionid, access_token, isbindrelation
        server.open("smartcitysso/wechat/getWechatInfo", call -> {
            JsonObject account = api.account("wechatAccounts", "code", call.need("code"));
            JsonObject answer = new JsonObject();
            answer.addProperty("openid", account.get("openid").getAsString());
            answer.addProperty("unionid", account.get("unionid").getAsString());
            answer.addProperty("access_token", "wx-access-" + account.get("openid").getAsString());
            answer.addProperty("isbindrelation", api.boundUser(account, "openid") != null);
            return answer;
        });
        // AuthRepository.getAlipayInfo {"code"} -> user_id, access_token, isbindrelation
        server.open("smartcitysso/alipay/getAlipayInfo", call -> {
            JsonObject account = api.account("alipayAccounts", "code", call.need("code"));
            JsonObject answer = new JsonObject();
            answer.addProperty("user_id", account.get("userid").getAsString());
            answer.addProperty("access_token", "ali-access-" + account.get("userid").getAsString());
            answer.addProperty("isbindrelation", api.boundUser(account, "userid") != null);
            return answer;
        });
        // BindResponseHandler, after the SMS login on the bind page: binds to the signed-in user
        server.signedIn("smartcitysso/wechat/bindRelation", call -> {
            JsonObject account = api.account("wechatAccounts", "openid", call.need("openid"));
            api.bound.put(account.get("openid").getAsString(), Store.loginId(call.user));
            return new JsonObject();
        });
        server.signedIn("smartcitysso/alipay/bindRelation", call -> {
            JsonObject account = api.account("alipayAccounts", "userid", call.need("userid"));
            api.bound.put(account.get("userid").getAsString(), Store.loginId(call.user));
            return new JsonObject();
        });
        // AuthRepository.loginByAccountTicket / loginWithThirdParty (form field "params")
        server.open("oauth2/token", call -> api.store.issueToken(api.tokenUser(call)));

        // app/api2/AuthRepository.getAppInfo {"appkey"} -> AuthAppInfo
        server.open("system/getappinfobyappkey", call -> {
            JsonObject app = api.account("authApps", "appkey", call.need("appkey"));
            JsonObject answer = new JsonObject();
            answer.addProperty("appName", app.get("appName").getAsString());
            answer.addProperty("logoUrl", app.get("logoUrl").getAsString().replace("${base}", call.base));
            return answer;
        });
        // getAuthCode / requestAuth {"client_id"[, "scopes"]} -> {"authcode"} for the signed-in user
        RestServer.Handler authCode = call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("authcode", api.authCode(call.need("client_id"), Store.loginId(call.user)));
            return answer;
        };
        server.signedIn("common/getUserAuthCode", authCode);
        server.signedIn("frame/getUserAuthCode", authCode);
        // getAuthToken {"client_id","client_secret","code"}: the other app trades the code for a token
        server.open("common/getUserAuthToken", call -> {
            JsonObject app = api.account("authApps", "appkey", call.need("client_id"));
            if (!app.get("secret").getAsString().equals(call.need("client_secret"))) {
                throw new Fail(0, "client_secret 错误");
            }
            String owner = api.authCodes.remove(call.need("code"));
            if (owner == null || !owner.startsWith(app.get("appkey").getAsString() + "|")) {
                throw new Fail(0, "授权码无效");
            }
            return api.store.issueToken(api.store.user(owner.substring(owner.indexOf('|') + 1)));
        });
        return api;
    }

    /** A new code with which the app may take a token of the user once. */
    String authCode(String appKey, String loginId) throws Fail {
        JsonObject app = account("authApps", "appkey", appKey);
        String code = UUID.randomUUID().toString().replace("-", "");
        authCodes.put(code, app.get("appkey").getAsString() + "|" + loginId);
        return code;
    }

    void unbind(String accountId) {
        bound.remove(accountId);
    }

    private JsonObject account(String list, String key, String value) throws Fail {
        for (JsonElement e : store.data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(0, "authApps".equals(list) ? "应用不存在" : "授权失败");
    }

    /** The user a WeChat/Alipay account is bound to (data or bound while running), or null. */
    private JsonObject boundUser(JsonObject account, String idKey) {
        String loginId = bound.get(account.get(idKey).getAsString());
        if (loginId == null && !account.get("loginid").getAsString().isEmpty()) {
            loginId = account.get("loginid").getAsString();
        }
        return store.user(loginId);
    }

    private JsonObject tokenUser(RestServer.Call call) throws Fail {
        String loadType = call.need("loadtype");
        JsonObject user;
        if ("wechat".equals(loadType) || "alipay".equals(loadType)) {
            boolean wechat = "wechat".equals(loadType);
            String code = call.str("code");
            JsonObject account = code != null && !code.isEmpty()
                    ? account(wechat ? "wechatAccounts" : "alipayAccounts", "code", code)
                    : account(wechat ? "wechatAccounts" : "alipayAccounts", wechat ? "openid" : "userid",
                    call.need(wechat ? "openid" : "userid"));
            user = boundUser(account, wechat ? "openid" : "userid");
            if (user == null) {
                throw new Fail(0, "账号未绑定");
            }
        } else {
            user = null;
            String account = call.need("account");
            String ticket = store.clear(call.need("ticket"));
            for (JsonElement e : store.data.getAsJsonArray("govAccounts")) {
                JsonObject gov = e.getAsJsonObject();
                if (gov.get("account").getAsString().equals(account) && gov.get("ticket").getAsString().equals(ticket)) {
                    user = store.user(gov.get("loginid").getAsString());
                }
            }
            if (user == null) {
                throw new Fail(0, "用户名或密码错误");
            }
        }
        if (user.get("disabled").getAsBoolean()) {
            throw new Fail(1003, "用户已禁用");
        }
        return user;
    }
}
