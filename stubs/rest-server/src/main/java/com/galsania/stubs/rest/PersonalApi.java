// Stand-in (program B): the "me", security and login-setting calls of the REST server.
package com.galsania.stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Personal settings of the signed-in user, kept on the user's record while the server runs:
 * <pre>
 *   business personal_getdetail_v7                  {} -> the user's info block, editable fields and sex ("" when unset)
 *   business personalinfo_edit_v7                   {field: value} (telephoneoffice, shortmobile, telephonehome, email, mobile)
 *   business personal_sendshellsmsverifycode_mobile_v8  {phonenum} -> {"phone": masked}, code kept per phone
 *   business personal_updatephonenum_v8             {pwd, mobile, verifycode}: password and SMS code checked
 *   business user_getdefaultsecondoulist_v8         {} -> {isopendefault, oulist:[{ouguid, fullouname, title, isdefaultlogin}]}
 *   business user_updatedefaultsecondou_v8          {defaultouguid}: the login department
 *   platform feedback                               {userid, content, ...}: kept in the feedback list
 *   platform error/uploaderror                      multipart: params (URI-encoded device JSON) + file (the crash
 *                                                   log; SM2 cipher text is decrypted): kept in the error list
 *   platform point/uploadpoint                      multipart: params {replaynoticeid, reqtime, reqsign} + file (the
 *                                                   daily records JSON); reqsign must be the SM3 hex of
 *                                                   "replaynoticeid;reqtime;file length": kept in the point list
 * </pre>
 */
public final class PersonalApi {
    static final String[] EDITABLE = {"telephoneoffice", "shortmobile", "telephonehome", "email", "mobile"};

    /** Crash logs received by error/uploaderror (decrypted when sent as SM2 cipher text), in order. */
    static final List<String> ERRORS = Collections.synchronizedList(new ArrayList<>());

    /** Daily record files received by point/uploadpoint, in order. */
    static final List<String> POINTS = Collections.synchronizedList(new ArrayList<>());

    /** Feedback texts received, in order. */
    static final List<String> FEEDBACK = Collections.synchronizedList(new ArrayList<>());

    private PersonalApi() {
    }

    static void register(RestServer server) {
        Store store = server.store;
        server.signedIn("personal_getdetail_v7", call -> {
            JsonObject detail = call.user.getAsJsonObject("info").deepCopy();
            for (String field : EDITABLE) {
                if (!detail.has(field)) {
                    detail.addProperty(field, "");
                }
            }
            if (!detail.has("sex")) {
                detail.addProperty("sex", "");
            }
            return detail;
        });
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
        server.open("error/uploaderror", call -> {
            String log = call.need("file");
            String plain = store.sm2.decrypt(log.trim());
            ERRORS.add(plain != null ? plain : log);
            return new JsonPrimitive("");
        });
        server.open("point/uploadpoint", call -> {
            String file = call.need("file");
            String signed = call.need("replaynoticeid") + ";" + call.need("reqtime") + ";"
                    + file.getBytes(StandardCharsets.UTF_8).length;
            byte[] data = signed.getBytes(StandardCharsets.UTF_8);
            SM3Digest sm3 = new SM3Digest();
            sm3.update(data, 0, data.length);
            byte[] digest = new byte[sm3.getDigestSize()];
            sm3.doFinal(digest, 0);
            if (!Hex.toHexString(digest).equalsIgnoreCase(call.need("reqsign"))) {
                throw new RestServer.Fail(0, "签名校验失败");
            }
            POINTS.add(file);
            return new JsonObject();
        });
        server.signedIn("feedback", call -> {
            FEEDBACK.add(call.need("content"));
            return new JsonObject();
        });
    }

    /** The daily record files the server has received (JSON texts). */
    public static List<String> points() {
        return new ArrayList<>(POINTS);
    }

    /** The crash logs the server has received. */
    public static List<String> errors() {
        return new ArrayList<>(ERRORS);
    }

    /**
     * A multipart/form-data body as call parameters: the JSON of the "params" part (URI-encoded by the
     * client), plus each other part's text under its name (the file part's text under "file").
     */
    static JsonObject multipart(String body, String contentType) {
        JsonObject params = new JsonObject();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return params;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (name.group(1).equals("params")) {
                String json = URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8);
                JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            } else {
                params.addProperty(name.group(1), value);
            }
        }
        return params;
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
