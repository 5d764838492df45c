// Stand-in REST server for program B's tests and start command (not part of the product): the home
// portal's cards (program B issue 10, J14).
package com.galsania.stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Platform host, portal cards: system/getcardbyprotalguid answers the cards of one portal from
 * rest-data.json's "portalCards" (keyed by portalguid). A portal that is not (or no longer) there
 * answers {"portalDel":"1"}, as PortalRepository.loadPortalCards expects.
 */
final class PortalApi {
    private PortalApi() {
    }

    static void register(RestServer server) {
        Store store = server.store;
        // MobileApi.getTabDetail (PortalRepository.loadPortalCards): {"portalguid","tabguid"}
        //   -> {"cardlist":[CardDetailBean…],"hasorderbtn":"0"|"1","backgroundimgurl"}
        server.signedIn("system/getcardbyprotalguid", call -> {
            String portalGuid = call.need("portalguid");
            JsonObject portal = store.data.getAsJsonObject("portalCards").getAsJsonObject(portalGuid);
            JsonObject answer = new JsonObject();
            if (portal == null) {
                answer.addProperty("portalDel", "1");
                return answer;
            }
            answer.add("cardlist", portal.getAsJsonArray("cardlist").deepCopy());
            answer.addProperty("hasorderbtn", portal.get("hasorderbtn").getAsString());
            answer.addProperty("backgroundimgurl", portal.get("backgroundimgurl").getAsString());
            return answer;
        });
        // MobileApi.searchApplications (global search, J15): {"pagesize","pageindex","keyword"}
        //   -> {"list":[ApplicationBean…]}: the portals' apps whose name holds the keyword, once each
        server.signedIn("appcenter/getallapplicationforsearch", call -> {
            String keyword = call.str("keyword") == null ? "" : call.str("keyword");
            JsonArray list = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (java.util.Map.Entry<String, JsonElement> portal : store.data.getAsJsonObject("portalCards").entrySet()) {
                for (JsonElement card : portal.getValue().getAsJsonObject().getAsJsonArray("cardlist")) {
                    JsonElement apps = card.getAsJsonObject().get("applicationlist");
                    for (JsonElement app : apps == null ? new JsonArray() : apps.getAsJsonArray()) {
                        JsonObject a = app.getAsJsonObject();
                        if (a.get("applicationname").getAsString().contains(keyword)
                                && seen.add(a.get("applicationguid").getAsString())) {
                            list.add(a.deepCopy());
                        }
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", ContactsApi.page(list, call));
            return answer;
        });
    }
}
