// Stand-in (program B, issue 13): the "me", security and login-setting calls of the REST server.
package com.galsania.stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Personal settings of the signed-in user, kept on the user's record while the server runs:
 * <pre>
 *   business personalinfo_edit_v7                   {field: value} (telephoneoffice, shortmobile, telephonehome, email, mobile)
 *   business personal_sendshellsmsverifycode_mobile_v8  {phonenum} -> {"phone": masked}, code kept per phone
 *   business personal_updatephonenum_v8             {pwd, mobile, verifycode}: password and SMS code checked
 *   business user_getdefaultsecondoulist_v8         {} -> {isopendefault, oulist:[{ouguid, fullouname, title, isdefaultlogin}]}
 *   business user_updatedefaultsecondou_v8          {defaultouguid}: the login department
 *   platform feedback                               {userid, content, ...}: kept in the feedback list
 * </pre>
 */
public final class PersonalApi {
    static final String[] EDITABLE = {"telephoneoffice", "shortmobile", "telephonehome", "email", "mobile"};

    /** Feedback texts received, in order. */
    static final List<String> FEEDBACK = Collections.synchronizedList(new ArrayList<>());

    private PersonalApi() {
    }

    static void register(RestServer server) {
        Store store = server.store;
        server.signedIn("personalinfo_edit_v7", call -> {
            JsonObject info = call.user.getAsJsonObject("info");
            int changed = 0;
            for (String field : EDITABLE) {
                if (call.params.has(field)) {
                    info.add(field, call.params.get(field));
                    changed++;
                }
            }
            if (changed == 0) {
                throw new RestServer.Fail(0, "不可修改的字段");
            }
            return new JsonObject();
        });
        server.signedIn("personal_sendshellsmsverifycode_mobile_v8", call -> {
            String phone = call.need("phonenum");
            store.sendSms(phone);
            JsonObject answer = new JsonObject();
            answer.addProperty("phone", Store.mask(phone));
            return answer;
        });
        server.signedIn("personal_updatephonenum_v8", call -> {
            if (!store.passwordMatches(call.user, call.need("pwd"))) {
                throw new RestServer.Fail(0, "密码错误");
            }
            String mobile = call.need("mobile");
            if (!store.checkSms(mobile, call.need("verifycode"))) {
                throw new RestServer.Fail(0, "验证码错误");
            }
            call.user.getAsJsonObject("info").addProperty("mobile", mobile);
            return new JsonObject();
        });
        server.signedIn("user_getdefaultsecondoulist_v8", call -> {
            String current = call.user.has("defaultouguid") ? call.user.get("defaultouguid").getAsString() : "";
            JsonArray list = new JsonArray();
            for (JsonElement e : call.user.getAsJsonArray("oulist")) {
                JsonObject ou = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("ouguid", ou.get("ouguid"));
                row.add("fullouname", ou.get("ouname"));
                row.add("title", ou.get("title"));
                row.addProperty("isdefaultlogin", ou.get("ouguid").getAsString().equals(current) ? "1" : "0");
                list.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("isopendefault", current.isEmpty() ? "0" : "1");
            answer.add("oulist", list);
            return answer;
        });
        server.signedIn("user_updatedefaultsecondou_v8", call -> {
            String ouguid = call.str("defaultouguid");
            if (ouguid == null || ouguid.isEmpty()) {
                call.user.remove("defaultouguid");
                return new JsonObject();
            }
            for (JsonElement e : call.user.getAsJsonArray("oulist")) {
                if (e.getAsJsonObject().get("ouguid").getAsString().equals(ouguid)) {
                    call.user.addProperty("defaultouguid", ouguid);
                    return new JsonObject();
                }
            }
            throw new RestServer.Fail(0, "部门不存在");
        });
        server.signedIn("feedback", call -> {
            FEEDBACK.add(call.need("content"));
            return new JsonObject();
        });
    }

    /** The feedback texts the server has received. */
    public static List<String> feedback() {
        return new ArrayList<>(FEEDBACK);
    }

    /** A user's info block as the server holds it now (field edits, mobile). */
    public static Map<String, JsonElement> info(RestServer server, String loginId) {
        return server.store.user(loginId).getAsJsonObject("info").asMap();
    }
}
