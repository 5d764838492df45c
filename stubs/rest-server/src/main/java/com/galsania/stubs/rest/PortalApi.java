// Stand-in REST server for program B's tests and start command (not part of the product): the home
// portal's cards (program B issue 10, J14).
package com.galsania.stubs.rest;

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
    }
}
