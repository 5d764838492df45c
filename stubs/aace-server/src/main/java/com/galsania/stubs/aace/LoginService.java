// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.AaceServer.Connection;
import com.galsania.stubs.aace.Pack.Fields;
import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Pack.Type;
import com.galsania.stubs.aace.Store.Account;
import com.galsania.stubs.aace.Store.Device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts and sessions: BAASLogin (password / SMS-code login, codes, register, reset and change
 * password, account, nickname and phone changes, account deletion), IMLogin (the IM session that
 * follows, guest device login, QR-code web login, guard devices), HWIAMLoginCenter (SSO token
 * check), UserStorageCenter (chosen organisation), WebStatus (web session) and EntSrv (admin SMS
 * and phone moves). Argument and reply layouts are those of program A's *Client classes; the
 * argument order is the one LoginManager actually sends (e.g. the code in checkcodeLogin's second
 * argument), taken as it comes.
 */
final class LoginService {
    /** What the stand-in's WeChat puts before the openId in the auth codes it hands out. */
    static final String WX_CODE_PREFIX = "wxcode-";

    private LoginService() {
    }

    static void register(AaceServer server) {
        Store s = server.store;

        // ------------------------------------------------------------ BAASLogin: logins
        server.handle("BAASLogin", "passwordLogin", (c, a) -> {
            Fields req = a.struct(0); // BaasLoginReq {account, password, appVersion, deviceId, model, os}
            return passwordLogin(s, req.str(0), req.str(1), req.optStr(3));
        });
        server.handle("BAASLogin", "checkCodeLogin", (c, a) -> {
            Fields req = a.struct(0); // BaasCheckCodeLoginReq {mobile, checkCode, deviceId, model, os, extraData}
            return codeLogin(s, req.str(0), req.str(1));
        });
        server.handle("BAASLogin", "checkcodeLogin", (c, a) -> {
            // (account, operate, checkcode, DeviceInfo) -> (BaasLoginRsp, is_bind); LoginManager puts
            // the code in the second argument. The older form with a 2-field GuardDevice answers
            // (bass_sid, uuid, sig, dev_token, msg).
            if (a.struct(3).size() <= 2) {
                Account acc = s.byPhone(a.str(0));
                int r = acc == null ? Errors.NO_USER : s.useCode(acc.phone, a.str(1), a.str(2));
                Struct outs = new Struct();
                if (r == 0) {
                    outs.str(s.issueJwt(acc)).str(acc.uid).str(acc.token).str("").str("");
                } else {
                    outs.str("").str("").str("").str("").str(message(r));
                }
                return Pack.reply(r, outs);
            }
            return codeLogin(s, a.str(0), a.str(1), a.str(2));
        });
        // weChatLogin(wx_auth_code, wx_open_id, DeviceInfo) -> (BaasLoginRsp, int code, string msg): the
        // stand-in's WeChat hands out auth codes "wxcode-<openId>"; code 200 logs in the account bound to
        // that openId, 502 (with extraData openId) asks the app to bind one first.
        server.handle("BAASLogin", "weChatLogin", (c, a) -> {
            String code = a.str(0);
            if (!code.startsWith(WX_CODE_PREFIX) || code.length() == WX_CODE_PREFIX.length()) {
                return Pack.reply(Errors.NO_PRIVILEGE, new Struct().struct(emptyRsp("")).num(0).str("微信授权失败"));
            }
            String openId = code.substring(WX_CODE_PREFIX.length());
            for (Account acc : s.accounts) {
                if (openId.equals(acc.wxOpenId)) {
                    return Pack.reply(0, new Struct().struct(loginRsp(acc, s.issueJwt(acc))).num(200).str(""));
                }
            }
            Map<String, String> extra = new LinkedHashMap<>();
            extra.put("openId", openId);
            Struct rsp = new Struct().str("").str("").str("").str("").str("").str("").map(Type.S, Type.S, extra);
            return Pack.reply(0, new Struct().struct(rsp).num(502).str("微信未绑定账号"));
        });
        // weChatFirstLogin(openId, mobile, checkCode, ticket, DeviceInfo) -> (BaasLoginRsp, int code, string
        // msg): binds the openId to the account of the mobile once the SMS code is right, then logs in.
        server.handle("BAASLogin", "weChatFirstLogin", (c, a) -> {
            Account acc = s.byPhone(a.str(1));
            int r = acc == null ? Errors.NO_USER : s.useCode(acc.phone, a.str(2));
            if (r != 0) {
                return Pack.reply(0, new Struct().struct(emptyRsp(a.str(1))).num(r).str(message(r)));
            }
            acc.wxOpenId = a.str(0);
            return Pack.reply(0, new Struct().struct(loginRsp(acc, s.issueJwt(acc))).num(200).str(""));
        });

        // ------------------------------------------------------------ BAASLogin: SMS codes
        // getCheckCode(account, operate) -> (checkcode, msg): the code goes by SMS, not in the reply.
        server.handle("BAASLogin", "getCheckCode", (c, a) -> {
            String phone = phoneArg(a.str(0), a.str(1));
            if (phone == null) {
                return Pack.reply(Errors.SENDSMS_ERROR, new Struct().str("").str("手机号格式不正确"));
            }
            s.sendCode(phone);
            return Pack.reply(0, new Struct().str("").str(""));
        });
        // sendCheckCode(mobile, type[, DeviceInfo]), getLZCheckCode(mobile, DeviceInfo),
        // getRegisterCode(appKey, phone) (LoginManager sends the phone first) -> (msg)
        server.handle("BAASLogin", "sendCheckCode", (c, a) -> sendCode(s, a.str(0)));
        server.handle("BAASLogin", "getLZCheckCode", (c, a) -> sendCode(s, a.str(0)));
        server.handle("BAASLogin", "getRegisterCode", (c, a) -> {
            String phone = phoneArg(a.str(0), a.str(1));
            if (phone != null && s.byPhone(phone) != null) {
                return msg(Errors.NO_USER, "该手机号已注册");
            }
            return sendCode(s, phone);
        });
        // verifyCheckCode(phone, checkcode, DeviceInfo) -> (msg): a later step (account deletion) may rely on it.
        server.handle("BAASLogin", "verifyCheckCode", (c, a) -> {
            int r = s.useCode(a.str(0), a.str(1));
            if (r == 0) {
                s.verifiedPhones.put(a.str(0), System.currentTimeMillis());
            }
            return msg(r, r == 0 ? "" : message(r));
        });
        // verifyLoginCheckCode(account, operate, GuardDevice {imei, model}, int) -> (): trusts the device.
        server.handle("BAASLogin", "verifyLoginCheckCode", (c, a) -> {
            Account acc = s.find(a.str(0));
            if (acc == null) {
                return Pack.reply(Errors.NO_USER, new Struct());
            }
            int r = s.useCode(acc.phone, a.str(1), String.valueOf(a.num(3)));
            if (r == 0) {
                trust(acc, a.struct(2).optStr(0), a.struct(2).optStr(1));
            }
            return Pack.reply(r, new Struct());
        });

        // ------------------------------------------------------------ BAASLogin: accounts
        // register(term_id, softver, product, outer_regid): LoginManager sends (mobile, password, code, version).
        server.handle("BAASLogin", "register", (c, a) -> register(s, a.str(0), a.str(0), a.str(0), a.str(1), a.str(2)));
        server.handle("BAASLogin", "registerAccount", (c, a) -> {
            Fields req = a.struct(0); // BaasRegisterReq {name, account, password, mobile, checkCode, ...}
            return register(s, req.str(3), req.str(1), req.str(0), req.str(2), req.str(4));
        });
        // resetPassword(phone, password, mac): LoginManager sends the SMS code as the third argument.
        server.handle("BAASLogin", "resetPassword", (c, a) -> {
            Account acc = s.byPhone(a.str(0));
            if (acc == null) {
                return msg(Errors.NO_USER, "该手机号未注册");
            }
            if (a.str(1).isEmpty()) {
                return msg(Errors.PASSWD_EMPTY, "密码不能为空");
            }
            int r = s.useCode(acc.phone, a.str(2));
            if (r != 0) {
                return msg(r, message(r));
            }
            acc.password = a.str(1);
            acc.wrongPasswords = 0;
            return msg(0, "");
        });
        server.handle("BAASLogin", "updatePassword", (c, a) -> {
            Account acc = self(s, c);
            if (acc == null) {
                return msg(Errors.USERID_EMPTY, "请先登录");
            }
            if (!acc.password.equals(a.str(0))) {
                return msg(Errors.OLD_PWD_ERROR, "原密码错误");
            }
            if (a.str(1).isEmpty()) {
                return msg(Errors.PASSWD_EMPTY, "密码不能为空");
            }
            acc.password = a.str(1);
            return msg(0, "");
        });
        server.handle("BAASLogin", "updateAccount", (c, a) -> {
            Account acc = self(s, c);
            if (acc == null) {
                return msg(Errors.USERID_EMPTY, "请先登录");
            }
            Account other = s.find(a.str(1));
            if (a.str(1).isEmpty() || (other != null && other != acc)) {
                return msg(Errors.NO_USER, "该账号不可用");
            }
            acc.account = a.str(1);
            return msg(0, "");
        });
        server.handle("BAASLogin", "updateNickName", (c, a) -> {
            Account acc = self(s, c);
            if (acc == null) {
                acc = s.find(a.str(0));
            }
            if (acc == null) {
                return msg(Errors.NO_USER, message(Errors.NO_USER));
            }
            acc.nickname = a.str(1);
            return msg(0, "");
        });
        // updateMobileNew(new_mobile, oldtoken, ticket, DeviceInfo) -> (sid): LoginManager sends
        // (new phone, the code sent to it, device info).
        server.handle("BAASLogin", "updateMobileNew", (c, a) -> {
            Account acc = self(s, c);
            String phone = a.str(0);
            if (acc == null) {
                return msg(Errors.USERID_EMPTY, "");
            }
            if (!Store.isPhone(phone)) {
                return msg(Errors.SENDSMS_ERROR, "");
            }
            if (s.byPhone(phone) != null) {
                return msg(Errors.NO_USER, "");
            }
            int r = s.useCode(phone, a.str(1), a.str(2));
            if (r != 0) {
                return msg(r, "");
            }
            acc.phone = phone;
            return msg(0, s.issueJwt(acc));
        });
        // logOut(sig): an SSO token ends that session; a phone whose SMS code was just checked
        // (VerifyCodeActivity, account deletion) deletes the account.
        server.handle("BAASLogin", "logOut", (c, a) -> {
            String sig = a.str(0);
            if (s.jwts.remove(sig) != null) {
                return msg(0, "");
            }
            Account acc = s.byPhone(sig);
            if (acc != null && s.useVerified(sig)) {
                delete(s, acc);
                return msg(0, "账号已注销");
            }
            return msg(Errors.TOKEN_ERROR, "登录已失效");
        });
        // checkLZUserStatus(authentication, DeviceInfo) -> (LZUserStatus {newUser, realStatus,
        // idNumber, idNumberName, nickname}, msg): UNVERIFIED, or FACE with the checked ID number and
        // name once the face check passed.
        server.handle("BAASLogin", "checkLZUserStatus", (c, a) -> {
            Account acc = s.find(a.str(0));
            if (acc == null) {
                acc = self(s, c);
            }
            if (acc == null) {
                return Pack.reply(Errors.NO_USER, new Struct().struct(userStatus(1, "UNVERIFIED", "", "", "")).str(message(Errors.NO_USER)));
            }
            return Pack.reply(0, new Struct().struct(userStatus(0, acc.realStatus, acc.idNumber, acc.idNumberName, acc.nickname)).str(""));
        });

        // ------------------------------------------------------------ IMLogin
        // uidTokenLogin(uid, token, version, appType, status, GuardDevice {imei, model, ...}) -> (LoginStruct)
        server.handle("IMLogin", "uidTokenLogin", (c, a) -> {
            Account acc = s.byUid(a.str(0));
            if (acc == null) {
                return Pack.reply(Errors.NO_USER, new Struct().struct(loginStruct("", "", "", "", false)));
            }
            if (!acc.token.equals(a.str(1))) {
                return Pack.reply(Errors.TOKEN_ERROR, new Struct().struct(loginStruct("", "", "", "", false)));
            }
            c.uid = acc.uid;
            Fields device = a.struct(5);
            if (!device.optStr(0).isEmpty()) {
                trust(acc, device.optStr(0), device.optStr(1));
            }
            return Pack.reply(0, new Struct().struct(
                    loginStruct(acc.uid, acc.nickname, acc.token, acc.businessToken(), acc.currentOrg == null)));
        });
        // deviceLogin(deviceId, version) -> (LoginStruct): a guest session for the device.
        server.handle("IMLogin", "deviceLogin", (c, a) -> {
            String uid = s.guestUid(a.str(0));
            c.uid = uid;
            return Pack.reply(0, new Struct().struct(loginStruct(uid, "访客", "guest-" + a.str(0), "", true)));
        });
        // scanTwoDimensionCode(uuid, deviceInfo) -> (token); twoDimensionCodeConfirm(uuid, token, appType)
        server.handle("IMLogin", "scanTwoDimensionCode", (c, a) -> {
            Account acc = self(s, c);
            if (acc == null) {
                return Pack.reply(Errors.USERID_EMPTY, new Struct().str(""));
            }
            String token = s.hex(8);
            s.qrTokens.put(a.str(0), new String[]{token, acc.uid});
            return Pack.reply(0, new Struct().str(token));
        });
        server.handle("IMLogin", "twoDimensionCodeConfirm", (c, a) -> {
            String[] pending = s.qrTokens.remove(a.str(0));
            if (pending == null || !pending[0].equals(a.str(1)) || !pending[1].equals(c.uid)) {
                return Pack.reply(Errors.QR_TOKEN_TIMEOUT, new Struct());
            }
            s.webSessions.put(c.uid, true);
            return Pack.reply(0, new Struct());
        });
        // getGuardDevice(appType) -> (list<GuardDevice {imei, model, lastLoginTime in seconds}>); delGuardDevice(appType, deviceId)
        server.handle("IMLogin", "getGuardDevice", (c, a) -> {
            Account acc = self(s, c);
            List<Struct> devices = new ArrayList<>();
            if (acc != null) {
                for (Device d : acc.devices) {
                    devices.add(new Struct().str(d.imei).str(d.model).num(d.lastLoginTime));
                }
            }
            return Pack.reply(acc == null ? Errors.USERID_EMPTY : 0, new Struct().list(Type.T, devices));
        });
        server.handle("IMLogin", "delGuardDevice", (c, a) -> {
            Account acc = self(s, c);
            if (acc == null) {
                return Pack.reply(Errors.USERID_EMPTY, new Struct());
            }
            acc.devices.removeIf(d -> d.imei.equals(a.str(1)));
            return Pack.reply(0, new Struct());
        });

        // ------------------------------------------------------------ SSO token, organisation, web session
        server.handle("HWIAMLoginCenter", "verify", (c, a) -> Pack.reply(0, new Struct().bool(s.jwts.containsKey(a.str(0)))));
        server.handle("UserStorageCenter", "setUidOrg", (c, a) -> {
            Account acc = self(s, c);
            if (acc == null) {
                return Pack.reply(Errors.USERID_EMPTY, new Struct());
            }
            if (!acc.orgs.contains(a.num(0))) {
                return Pack.reply(Errors.NO_PRIVILEGE, new Struct());
            }
            acc.currentOrg = a.num(0);
            return Pack.reply(0, new Struct());
        });
        server.handle("WebStatus", "getNotify", (c, a) -> {
            Boolean notify = c.uid == null ? null : s.webSessions.get(c.uid);
            return Pack.reply(notify == null ? Errors.NO_WEB_SESSION : 0, new Struct().bool(Boolean.TRUE.equals(notify)));
        });
        server.handle("WebStatus", "setNotify", (c, a) -> {
            if (c.uid == null || !s.webSessions.containsKey(c.uid)) {
                return Pack.reply(Errors.NO_WEB_SESSION, new Struct());
            }
            s.webSessions.put(c.uid, a.bool(0));
            return Pack.reply(0, new Struct());
        });
        server.handle("WebStatus", "kickOut", (c, a) -> {
            if (c.uid != null) {
                s.webSessions.remove(c.uid);
            }
            return Pack.reply(0, new Struct());
        });
        server.handle("WebStatus", "confirmWebLogin", (c, a) -> {
            if (c.uid == null) {
                return Pack.reply(Errors.USERID_EMPTY, new Struct());
            }
            if (a.bool(1)) {
                s.webSessions.putIfAbsent(c.uid, true);
            }
            return Pack.reply(0, new Struct());
        });

        // ------------------------------------------------------------ EntSrv -> (EntAdminResult {message})
        server.handle("EntSrv", "sendAuthCode", (c, a) -> {
            if (!Store.isPhone(a.str(0))) {
                return entResult(Errors.SENDSMS_ERROR, "手机号格式不正确");
            }
            s.sendCode(a.str(0));
            return entResult(0, "验证码已发送");
        });
        server.handle("EntSrv", "cancelUser", (c, a) -> {
            Account acc = s.byPhone(a.str(0));
            if (acc == null) {
                return entResult(Errors.NO_USER, message(Errors.NO_USER));
            }
            int r = s.useCode(acc.phone, a.str(1));
            if (r != 0) {
                return entResult(r, message(r));
            }
            delete(s, acc);
            return entResult(0, "账号已注销");
        });
        // replaceMobile(oldMobile, newMobile, checkCode): the code was sent to the new phone.
        server.handle("EntSrv", "replaceMobile", (c, a) -> {
            Account acc = s.byPhone(a.str(0));
            if (acc == null || acc != self(s, c)) {
                return entResult(Errors.NO_USER, message(Errors.NO_USER));
            }
            if (!Store.isPhone(a.str(1)) || s.byPhone(a.str(1)) != null) {
                return entResult(Errors.NO_USER, "新手机号不可用");
            }
            int r = s.useCode(a.str(1), a.str(2));
            if (r != 0) {
                return entResult(r, message(r));
            }
            acc.phone = a.str(1);
            return entResult(0, "");
        });
        // migrationMobile(source, target, checkCode): the source's organisations move to the
        // target; the code is the one sent to the source, or none when the target itself asks.
        server.handle("EntSrv", "migrationMobile", (c, a) -> {
            Account from = s.byPhone(a.str(0));
            Account to = s.byPhone(a.str(1));
            if (from == null || to == null) {
                return entResult(Errors.NO_USER, message(Errors.NO_USER));
            }
            int r = a.str(2).isEmpty() ? (to == self(s, c) ? 0 : Errors.CHECKCODE_ERROR) : s.useCode(from.phone, a.str(2));
            if (r != 0) {
                return entResult(r, message(r));
            }
            for (Long org : from.orgs) {
                if (!to.orgs.contains(org)) {
                    to.orgs.add(org);
                }
            }
            from.orgs.clear();
            return entResult(0, "");
        });
        server.handle("EntSrv", "verifyPasswd", (c, a) -> {
            Account acc = s.byUid(a.str(0));
            int r = acc == null ? Errors.NO_USER : acc.password.equals(a.str(1)) && !acc.password.isEmpty() ? 0 : Errors.PWD_ERROR;
            return Pack.reply(r, new Struct());
        });
    }

    // ---------------------------------------------------------------- the work

    private static byte[] passwordLogin(Store s, String account, String password, String deviceId) {
        Account acc = s.find(account);
        if (acc == null) {
            return loginFailed(Errors.NO_USER, "", "账号不存在");
        }
        if (acc.password.isEmpty()) {
            return loginFailed(Errors.NOT_SET_PASSWD, acc.phone, "账号未设置密码，请使用验证码登录");
        }
        if (password.isEmpty()) {
            return loginFailed(Errors.PASSWD_EMPTY, acc.phone, "密码不能为空");
        }
        if (!acc.password.equals(password)) {
            acc.wrongPasswords++;
            if (acc.wrongPasswords >= Errors.WRONG_PASSWORDS_BEFORE_RESET) {
                return loginFailed(Errors.PWD_ERROR_RESET, acc.phone, "密码已连续输错" + acc.wrongPasswords + "次，是否重置密码？");
            }
            return loginFailed(Errors.PWD_ERROR, acc.phone, "账号或密码错误");
        }
        acc.wrongPasswords = 0;
        if (acc.guard && !trusts(acc, deviceId)) {
            s.sendCode(acc.phone); // the SMS code that GuardDevicesCheckCodeActivity asks for
            return loginFailed(Errors.NEW_DEVICE, acc.phone, "");
        }
        return Pack.reply(0, new Struct().struct(loginRsp(acc, s.issueJwt(acc))).str(""));
    }

    private static byte[] codeLogin(Store s, String phone, String... codes) {
        Account acc = s.byPhone(phone);
        if (acc == null) {
            return loginFailed(Errors.NO_USER, "", "该手机号未注册");
        }
        int r = s.useCode(phone, codes);
        if (r != 0) {
            return loginFailed(r, acc.phone, message(r));
        }
        if (acc.password.isEmpty()) {
            return loginFailed(Errors.CODE_LOGIN_SET_PASSWD, acc.phone, "账号尚未设置密码，请先设置密码");
        }
        acc.wrongPasswords = 0;
        return Pack.reply(0, new Struct().struct(loginRsp(acc, s.issueJwt(acc))).str(""));
    }

    private static byte[] register(Store s, String phone, String account, String name, String password, String code) {
        if (!Store.isPhone(phone)) {
            return msg(Errors.SENDSMS_ERROR, "手机号格式不正确");
        }
        if (s.byPhone(phone) != null || (!account.equals(phone) && s.find(account) != null)) {
            return msg(Errors.NO_USER, "该账号已注册");
        }
        if (password.isEmpty()) {
            return msg(Errors.PASSWD_EMPTY, "密码不能为空");
        }
        int r = s.useCode(phone, code);
        if (r != 0) {
            return msg(r, message(r));
        }
        Account acc = new Account();
        acc.uid = s.newUid();
        acc.phone = phone;
        acc.account = account.isEmpty() ? phone : account;
        acc.nickname = name.isEmpty() || name.equals(phone) ? phone.substring(7) : name;
        acc.password = password;
        acc.token = "tok-" + acc.uid;
        s.accounts.add(acc);
        return msg(0, "");
    }

    private static byte[] sendCode(Store s, String phone) {
        if (!Store.isPhone(phone)) {
            return msg(Errors.SENDSMS_ERROR, "手机号格式不正确");
        }
        s.sendCode(phone);
        return msg(0, "");
    }

    private static void delete(Store s, Account acc) {
        s.accounts.remove(acc);
        s.dropJwts(acc.uid);
        s.webSessions.remove(acc.uid);
    }

    private static Account self(Store s, Connection c) {
        return c.uid == null ? null : s.byUid(c.uid);
    }

    private static boolean trusts(Account acc, String imei) {
        for (Device d : acc.devices) {
            if (d.imei.equals(imei)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the device to the account's guard devices, or renews its last login time. */
    private static void trust(Account acc, String imei, String model) {
        for (Device d : acc.devices) {
            if (d.imei.equals(imei)) {
                d.lastLoginTime = System.currentTimeMillis() / 1000;
                return;
            }
        }
        Device d = new Device();
        d.imei = imei;
        d.model = model;
        d.lastLoginTime = System.currentTimeMillis() / 1000;
        acc.devices.add(d);
    }

    /** Of two arguments, the one that is a phone number (LoginManager's order differs from the client's names). */
    private static String phoneArg(String first, String second) {
        return Store.isPhone(first) ? first : Store.isPhone(second) ? second : null;
    }

    // ---------------------------------------------------------------- replies

    static byte[] msg(int result, String message) {
        return Pack.reply(result, new Struct().str(message));
    }

    private static byte[] entResult(int result, String message) {
        return Pack.reply(result, new Struct().struct(new Struct().str(message)));
    }

    /** A failed login still carries the BaasLoginRsp (with the mobile, which 325 needs) and the message. */
    private static byte[] loginFailed(int result, String mobile, String message) {
        return Pack.reply(result, new Struct().struct(emptyRsp(mobile)).str(message));
    }

    /** BaasLoginRsp {uid, loginToken, businessToken, mobile, mainAccount, ssoToken, map<string,string> extraData} */
    private static Struct loginRsp(Account acc, String jwt) {
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("nickname", acc.nickname);
        return new Struct().str(acc.uid).str(acc.token).str(acc.businessToken()).str(acc.phone).str(acc.account).str(jwt)
                .map(Type.S, Type.S, extra);
    }

    private static Struct emptyRsp(String mobile) {
        return new Struct().str("").str("").str("").str(mobile).str("").str("").map(Type.S, Type.S, null);
    }

    /** imlogin.LoginStruct {userId, userName, loginToken, businessToken, isFirstLogin} */
    private static Struct loginStruct(String uid, String name, String token, String businessToken, boolean first) {
        return new Struct().str(uid).str(name).str(token).str(businessToken).bool(first);
    }

    private static Struct userStatus(int newUser, String realStatus, String idNumber, String idNumberName, String nickname) {
        return new Struct().num(newUser).str(realStatus).str(idNumber).str(idNumberName).str(nickname);
    }

    static String message(int code) {
        switch (code) {
            case Errors.NO_USER:
                return "账号不存在";
            case Errors.CHECKCODE_ERROR:
                return "验证码错误";
            case Errors.CHECKCODE_TIMEOUT:
                return "验证码已失效，请重新获取";
            default:
                return "";
        }
    }
}
