// Stand-in REST server for program B's tests and start command (not part of the product): business calls.
package com.galsania.stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.galsania.stubs.rest.RestServer.Fail;

/**
 * The business host (business-rest-url): user info and organisations (AddressApi), own password,
 * gesture password (GestureService), and its frame/* calls used in SOA mode
 * (LoginRequests / MobileApi with mbframe-version-soa = 951) and by the YBS SMS login.
 */
final class BusinessApi {
    private BusinessApi() {
    }

    static void register(RestServer server) {
        Store store = server.store;

        // ContactService "getuserinfo" (v8 unless mbframe-version-contact = 7): {} or {"photourl_optimize"}
        server.signedIn("getuserinfo_guid_v8", call -> store.userInfo(call.user));
        server.signedIn("getuserinfo_guid_v7", call -> store.userInfo(call.user));

        // ContactService "getsecondoulist_v8" (user-centre drawer): {} -> {"oulist":[{"ouguid","ouname","fullouname",
        // "title","isLogin"}…]}, isLogin "1" for the department the user is in now
        server.signedIn("user_getsecondoulist_v8", call -> {
            JsonObject answer = new JsonObject();
            JsonArray list = call.user.getAsJsonArray("oulist").deepCopy();
            String current = call.user.getAsJsonObject("info").get("ouguid").getAsString();
            for (JsonElement e : list) {
                JsonObject ou = e.getAsJsonObject();
                ou.add("fullouname", ou.get("ouname"));
                ou.addProperty("isLogin", ou.get("ouguid").getAsString().equals(current) ? "1" : "0");
            }
            answer.add("oulist", list);
            return answer;
        });
        // ContactService "changesecondou_v8": {"ouguid"} -> the user's new organisation and the tab list
        server.signedIn("user_changesecondou_v8", call -> {
            String ouguid = call.need("ouguid");
            for (JsonElement e : call.user.getAsJsonArray("oulist")) {
                JsonObject ou = e.getAsJsonObject();
                if (ou.get("ouguid").getAsString().equals(ouguid)) {
                    JsonObject info = call.user.getAsJsonObject("info");
                    info.addProperty("ouguid", ouguid);
                    info.addProperty("ouname", ou.get("ouname").getAsString());
                    info.addProperty("title", ou.get("title").getAsString());
                    JsonObject answer = new JsonObject();
                    for (String key : new String[]{"ouguid", "ouname", "baseouguid", "baseouname", "title"}) {
                        answer.add(key, info.get(key));
                    }
                    answer.add("tablist", store.tabs());
                    return answer;
                }
            }
            throw new Fail(0, "部门不存在");
        });

        // ContactService "resetpassword_v8" (SetPasswordPresenter): {"newpwd"}
        server.signedIn("personal_resetpassword_v8", call -> {
            store.setPassword(call.user, call.need("newpwd"));
            return new JsonObject();
        });
        // ContactService "editPersonalPwd" (v7): {"loginid","oldpwd","newpwd"}
        server.signedIn("personalpasswod_edit_v7", call -> {
            if (!store.passwordMatches(call.user, call.need("oldpwd"))) {
                throw new Fail(PlatformApi.WRONG_PASSWORD, "原密码错误");
            }
            store.setPassword(call.user, call.need("newpwd"));
            return new JsonObject();
        });

        // SecurityRequests (gesture lock): enable flag, upload, check, delete
        server.signedIn("enablegesturepassword", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("enablegesturepassword", !call.user.get("gesturepassword").getAsString().isEmpty());
            return answer;
        });
        server.signedIn("uploadgesturepassword", call -> {
            call.user.addProperty("gesturepassword", call.need("gesturepassword"));
            call.user.remove("gesturetries");
            return new JsonObject();
        });
        // SecurityGestureLoginActivity.verifyGesture: {"calibratesuccess" 1|0, "failcode" = tries left, "message"}
        server.signedIn("checkgesturepassword", call -> {
            String saved = call.user.get("gesturepassword").getAsString();
            boolean right = !saved.isEmpty() && saved.equals(call.str("gesturepassword"));
            int left = right ? 5 : (call.user.has("gesturetries") ? call.user.get("gesturetries").getAsInt() : 5) - 1;
            call.user.addProperty("gesturetries", left);
            JsonObject answer = new JsonObject();
            answer.addProperty("calibratesuccess", right ? 1 : 0);
            answer.addProperty("failcode", left);
            answer.addProperty("message", right ? "" : "手势密码错误，还可尝试" + left + "次");
            return answer;
        });
        server.signedIn("deletegesturepassword", call -> {
            call.user.addProperty("gesturepassword", "");
            return new JsonObject();
        });

        // SOA login (LoginRequests.login: {"username","platform","password","deviceinfo"}) and the YBS
        // SMS login on the oauth host (AuthRepository.loginByMobile: {"mobile","username","password"=SMS code,"loadtype":"30",…}).
        server.open("frame/mobileappclient/mobilelogin", call -> {
            if ("30".equals(call.str("loadtype"))) {
                String mobile = call.need("mobile");
                JsonObject user = store.userByMobile(mobile);
                if (user == null) {
                    throw new Fail(0, "该手机号未注册");
                }
                if (!store.checkSms(mobile, call.need("password"))) {
                    throw new Fail(0, "验证码错误");
                }
                return store.issueToken(user);
            }
            return PlatformApi.passwordLogin(store, call.need("username"), call.need("password"), PlatformApi.deviceId(call));
        });
        server.open("frame/mobileappclient/mobilerefreshlogin", call -> PlatformApi.refresh(store, call));
        server.signedIn("frame/mobilelogout", call -> {
            store.revoke(call.accessToken);
            return new JsonObject();
        });

        // SOA forgotten password (MobileApi.loginByLoginId / sendSmsCode / verifyCode / resetPassword)
        server.open("frame/framepub/personal_sendshellsmsverifycode_id_v8", call -> sendSms(store, call.need("loginid"), null));
        server.open("frame/framepub/personal_sendshellsmsverifycode_mobile_v8", call -> sendSms(store, null, call.need("phonenum")));
        server.open("frame/framepub/personal_checkshellsmsverifycode_v8", call -> PlatformApi.verifySms(store, call));
        server.open("frame/framepub/personal_resetpassword_v8", call -> PlatformApi.resetPassword(store, call));
    }

    private static JsonElement sendSms(Store store, String loginId, String phone) throws Fail {
        JsonObject user = PlatformApi.userByIdOrPhone(store, loginId, phone);
        store.sendSms(Store.mobile(user));
        JsonObject answer = new JsonObject();
        answer.addProperty("phone", Store.mask(Store.mobile(user)));
        return answer;
    }
}
