// Stand-in REST server for program B's tests and start command (not part of the product): oauth and custom calls.
package com.galsania.stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.galsania.stubs.rest.RestServer.Fail;

/**
 * The oauth host (oauth-rest-url; app/login/remote/AuthRepository) and business_custom_rest_url.
 * The YBS SMS login itself (frame/mobileappclient/mobilelogin, loadtype 30) is in {@link BusinessApi}.
 */
final class OauthApi {
    private OauthApi() {
    }

    static void register(RestServer server) {
        Store store = server.store;

        // AuthRepository.sendSmsCode: {"mobile","smstype":"02"}
        server.open("oauth2mem/sendmemmessagecode", call -> {
            String mobile = call.need("mobile");
            if (store.userByMobile(mobile) == null) {
                throw new Fail(0, "该手机号未注册");
            }
            store.sendSms(mobile);
            return new JsonObject();
        });

        // AuthRepository.getDistrictCodeItem (JSON body {"params":{"codename"}}) -> {"itemlist":[{"name","value"}…]}
        server.open("yycommon/getcodeitembycodename", call -> {
            JsonElement items = store.data.getAsJsonObject("codeItems").get(call.need("codename"));
            JsonObject answer = new JsonObject();
            answer.add("itemlist", items == null ? new JsonArray() : items.deepCopy());
            return answer;
        });
    }
}
