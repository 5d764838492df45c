// Stand-in REST server for program B's tests and start command (not part of the product): platform calls.
package com.galsania.stubs.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.galsania.stubs.rest.RestServer.Call;
import com.galsania.stubs.rest.RestServer.Fail;

import java.util.Map;

/**
 * The platform host (platform-rest-url): mobilelogin/*, system/*, update/*, and its frame/* calls
 * (DeviceRequests' frame URL is the platform URL minus its last segment plus "frame/").
 * See /work/notes/b-rest.md for each call's body and answer.
 */
final class PlatformApi {
    static final int WRONG_PASSWORD = 0;
    static final int UNTRUSTED_DEVICE = 1001;
    static final int USER_DISABLED = 1003;

    private PlatformApi() {
    }

    static void register(RestServer server) {
        Store store = server.store;

        // LoginRequests.login (non-SOA): {"loginid","password"(SM2 or clear),"deviceinfo",…extra};
        // "loadtype" 30 (SmsLoginModel): the password is the SMS code, which also makes the device trusted
        server.open("mobilelogin/applogin", call -> "30".equals(call.str("loadtype"))
                ? smsLogin(store, call.need("loginid"), call.need("password"), deviceId(call))
                : passwordLogin(store, call.need("loginid"), call.need("password"), deviceId(call)));
        // LoginRequests.refreshToken: {"refresh_token", extra e.g. "isforce"}
        server.open("mobilelogin/refreshtoken", call -> refresh(store, call));
        server.signedIn("mobilelogin/applogout", call -> {
            store.revoke(call.accessToken);
            return new JsonObject();
        });

        // MobileApi.loginByLoginIdOrPhone (non-SOA): {"loginid","phonenum"}
        server.open("mobilelogin/getsmscode", call -> {
            JsonObject user = userByIdOrPhone(store, call.str("loginid"), call.str("phonenum"));
            store.sendSms(Store.mobile(user));
            JsonObject answer = new JsonObject();
            answer.addProperty("phone", Store.mask(Store.mobile(user)));
            return answer;
        });
        // MobileApi.verifyCode (non-SOA): {"loginid","verifycode"} -> {"code": reset ticket}
        server.open("mobilelogin/verifysmscode", call -> verifySms(store, call));
        // MobileApi.resetPassword (non-SOA): {"loginid","code","newpwd"}
        server.open("mobilelogin/resetpwd", call -> resetPassword(store, call));
        // MobileApi.getLoginInfo: {"deviceinfo","loginid","version"} -> bindings of the account
        server.open("mobilelogin/checkloginid", call -> {
            JsonObject user = knownUser(store, call.need("loginid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("loginid", Store.loginId(user));
            answer.addProperty("cellphonebinding", 1);
            answer.addProperty("facebinding", user.get("facebinding").getAsInt());
            answer.addProperty("isreliabledevice", store.isTrusted(user, deviceId(call)) ? 1 : 0);
            answer.addProperty("cellphone", Store.mask(Store.mobile(user)));
            answer.addProperty("admin", user.get("admin").getAsString());
            answer.addProperty("adminphone", user.get("adminphone").getAsString());
            return answer;
        });
        // MobileApi.getPortalSettings (security settings "device code"): {} -> {"code"}
        server.signedIn("mobilelogin/getdevicecode", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", store.newDeviceCode(call.user));
            return answer;
        });
        // MobileApi.loginWithPassword (LoginDeviceCodePresenter): {"loginid","code","password","deviceinfo"}
        server.open("mobilelogin/addreliablebydevicecode", call -> {
            JsonObject user = knownUser(store, call.need("loginid"));
            if (!store.passwordMatches(user, call.need("password"))) {
                throw new Fail(WRONG_PASSWORD, "用户名或密码错误");
            }
            if (!store.useDeviceCode(user, call.need("code"))) {
                throw new Fail(0, "设备验证码错误");
            }
            store.trust(user, deviceId(call));
            return store.issueToken(user);
        });
        // DeviceRequests.registerDevice: {"code","deviceId",…}
        server.open("frame/addreliabledevice", call -> {
            String code = call.need("code");
            for (JsonElement e : store.data.getAsJsonArray("users")) {
                JsonObject user = store.user(e.getAsJsonObject().get("loginid").getAsString());
                if (store.useDeviceCode(user, code)) {
                    store.trust(user, deviceId(call));
                    return new JsonObject();
                }
            }
            throw new Fail(0, "设备验证码错误");
        });
        // MobileApi.changePassword (CheckPasswordDialog, CheckPwdActivity): {"password"} checks the current password
        server.signedIn("mobilelogin/checkpassword", call -> {
            if (!store.passwordMatches(call.user, call.need("password"))) {
                throw new Fail(WRONG_PASSWORD, "密码错误");
            }
            return new JsonObject();
        });
        // MobileApi.reportDeviceInfo (FetchTask, ConfigCallable): device facts -> {} or 1003
        server.signedIn("mobilelogin/apphotstart", call -> {
            if (call.user.get("disabled").getAsBoolean()) {
                throw new Fail(USER_DISABLED, "用户已被禁用");
            }
            return new JsonObject();
        });
        // DeviceRequests.checkUser: answer read as {"code","desc","version"}; 1001/1002/1003/1009 stop the login
        server.signedIn("frame/checkuser", call -> {
            JsonObject answer = new JsonObject();
            boolean disabled = call.user.get("disabled").getAsBoolean();
            answer.addProperty("code", disabled ? USER_DISABLED : 1);
            answer.addProperty("desc", disabled ? "用户已被禁用" : "");
            answer.addProperty("version", "8.2.2");
            return answer;
        });

        // MobileApi.getAppConfig: {"appguid","platform","version"} (SM2 type 2 when the component encrypts)
        server.open("system/appstartparams", call -> {
            String text = store.data.getAsJsonObject("appStart").toString().replace("${base}", call.base)
                    .replace("${host}", java.net.URI.create(call.base).getHost());
            return JsonParser.parseString(text);
        });
        // AgreementRepository.getAgreementVersion: {}
        server.open("system/getagreementversion", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("agreementVersion", store.data.get("agreementVersion").getAsString());
            return answer;
        });
        // MobileApi.getAvailablePortals / AccountAuth.fetchTabList: {} -> {"tablist":[TabsBean…]}
        server.open("system/tablist", call -> {
            JsonObject answer = new JsonObject();
            answer.add("tablist", store.tabs());
            return answer;
        });
        // MobileApi.getPortals (SessionRepository.loadQuickList): {} -> {"quicklist":[…]}
        server.signedIn("system/appquickstart", call -> {
            JsonObject answer = new JsonObject();
            answer.add("quicklist", store.data.get("quicklist").deepCopy());
            return answer;
        });
        // MobileApi.setDefaultPortal (PortalRepository.loadPortals): {"tabguid","defaultPortal"?} -> {"portal":[PortalBean…]}
        server.signedIn("system/getportal", call -> {
            JsonObject answer = new JsonObject();
            answer.add("portal", store.data.get("portal").deepCopy());
            return answer;
        });
        // AuthRequestFactory.requestSignature (EventApi.config of an EJS page outside the system domains):
        //   {"appkey","domain"} -> {"signature","noncestr","timestamp"}, the signature the server's SM2 key makes
        //   of "access_token&timestamp&appkey&noncestr&domain" (the page checks it with sm2-public-key)
        server.signedIn("system/signature", call -> {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String nonce = java.util.UUID.randomUUID().toString().replace("-", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("signature", store.sm2.sign(String.join("&", call.accessToken, timestamp,
                    call.need("appkey"), nonce, call.need("domain"))));
            answer.addProperty("noncestr", nonce);
            answer.addProperty("timestamp", timestamp);
            return answer;
        });
        // UpdateManager: {"platform","version"} -> UpdateBean
        server.open("update/checkappupdate", call -> store.data.get("update").deepCopy());
        server.open("update/checkgrayupdate", call -> store.data.get("update").deepCopy());
    }

    /** Password login shared by applogin and the SOA frame login. */
    static JsonObject passwordLogin(Store store, String loginId, String password, String deviceId) throws Fail {
        JsonObject user = store.user(loginId);
        if (user == null || !store.passwordMatches(user, password)) {
            throw new Fail(WRONG_PASSWORD, "用户名或密码错误");
        }
        if (user.get("disabled").getAsBoolean()) {
            throw new Fail(USER_DISABLED, "用户已被禁用");
        }
        if (!store.isTrusted(user, deviceId)) {
            JsonObject custom = new JsonObject();
            custom.addProperty("cellphone", Store.mask(Store.mobile(user)));
            throw new Fail(UNTRUSTED_DEVICE, "当前设备不是可信设备，请先验证", custom);
        }
        JsonObject token = store.issueToken(user);
        store.loggedInOn(token, deviceId);
        return token;
    }

    /** SMS-code login (loadtype 30): the code sent to the user's phone (login id or phone number). */
    static JsonObject smsLogin(Store store, String loginIdOrPhone, String code, String deviceId) throws Fail {
        JsonObject user = userByIdOrPhone(store, loginIdOrPhone, loginIdOrPhone);
        if (!store.checkSms(Store.mobile(user), store.clear(code))) {
            throw new Fail(0, "验证码错误");
        }
        store.trust(user, deviceId);
        JsonObject token = store.issueToken(user);
        store.loggedInOn(token, deviceId);
        return token;
    }

    static JsonElement refresh(Store store, Call call) throws Fail {
        JsonObject token = store.refresh(call.str("refresh_token"));
        if (token == null) {
            throw new Fail(401, "refresh_token无效");
        }
        return token;
    }

    static JsonElement verifySms(Store store, Call call) throws Fail {
        JsonObject user = knownUser(store, call.need("loginid"));
        if (!store.checkSms(Store.mobile(user), call.need("verifycode"))) {
            throw new Fail(0, "验证码错误");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", store.newResetTicket(user));
        return answer;
    }

    static JsonElement resetPassword(Store store, Call call) throws Fail {
        JsonObject user = knownUser(store, call.need("loginid"));
        if (!store.useResetCode(user, call.need("code"))) {
            throw new Fail(0, "验证码错误或已失效");
        }
        store.setPassword(user, call.need("newpwd"));
        return new JsonObject();
    }

    static JsonObject knownUser(Store store, String loginId) throws Fail {
        JsonObject user = store.user(loginId);
        if (user == null) {
            throw new Fail(0, "用户不存在");
        }
        return user;
    }

    static JsonObject userByIdOrPhone(Store store, String loginId, String phone) throws Fail {
        JsonObject user = loginId == null || loginId.isEmpty() ? null : store.user(loginId);
        if (user == null && phone != null && !phone.isEmpty()) {
            user = store.userByMobile(phone);
        }
        if (user == null) {
            throw new Fail(0, "用户不存在");
        }
        return user;
    }

    /** The device id: "deviceid"/"deviceId", else inside "deviceinfo" (a JSON object or the text itself). */
    static String deviceId(Call call) {
        for (String name : new String[]{"deviceid", "deviceId", "deviceID"}) {
            String id = call.str(name);
            if (id != null && !id.isEmpty()) {
                return id;
            }
        }
        JsonElement info = call.params.get("deviceinfo");
        if (info == null || info.isJsonNull()) {
            return "";
        }
        JsonObject object = null;
        if (info.isJsonObject()) {
            object = info.getAsJsonObject();
        } else {
            try {
                JsonElement parsed = JsonParser.parseString(info.getAsString());
                object = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException notJson) {
                return info.getAsString();
            }
        }
        if (object == null) {
            return info.isJsonPrimitive() ? info.getAsString() : "";
        }
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            if (e.getKey().equalsIgnoreCase("deviceid") && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return object.toString();
    }
}
