// Stand-in REST server for program B's tests and start command (not part of the product): the home
// portal's cards.
package com.galsania.stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Platform host, portal cards: system/getcardbyprotalguid answers the cards of one portal from
 * rest-data.json's "portalCards" (keyed by portalguid). A portal that is not (or no longer) there
 * answers {"portalDel":"1"}, as PortalRepository.loadPortalCards expects. Card editing
 * (usercard/getcanoperatecard, usercard/ordermycard) moves cards between the portal and its pool
 * ("portalCardPool") and orders them. The portals' apps are each user's apps until the user takes one off
 * (appcenter/delmyapplication) and puts it back (appcenter/addmyapplication).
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
            // app entrances on the stand-in itself name it as ${base}
            answer.add("cardlist", JsonParser.parseString(
                    portal.getAsJsonArray("cardlist").toString().replace("${base}", call.base)));
            answer.addProperty("hasorderbtn", portal.get("hasorderbtn").getAsString());
            answer.addProperty("backgroundimgurl", portal.get("backgroundimgurl").getAsString());
            return answer;
        });
        // MobileApi.getTabCards (CardRepository.loadCards, card editing): {"portalguid","tabguid"}
        //   -> {"add":[OrderCardBean…],"notadd":[…]}: the portal's cards in order, and those of its pool
        server.signedIn("usercard/getcanoperatecard", call -> {
            String portalGuid = call.need("portalguid");
            JsonObject portal = store.data.getAsJsonObject("portalCards").getAsJsonObject(portalGuid);
            if (portal == null) {
                throw new RestServer.Fail(0, "门户不存在");
            }
            JsonObject answer = new JsonObject();
            answer.add("add", orderCards(portal.getAsJsonArray("cardlist")));
            answer.add("notadd", orderCards(pool(store, portalGuid)));
            return answer;
        });
        // MobileApi.submitOrderResult (CardRepository.loadCardDetail): {"portalguid","orderresult":"id;id;…"}
        //   -> {}: the portal shows the named cards in that order; the others go back to its pool
        server.signedIn("usercard/ordermycard", call -> {
            String portalGuid = call.need("portalguid");
            JsonObject portal = store.data.getAsJsonObject("portalCards").getAsJsonObject(portalGuid);
            if (portal == null) {
                throw new RestServer.Fail(0, "门户不存在");
            }
            java.util.Map<String, JsonElement> all = new java.util.LinkedHashMap<>();
            for (JsonElement card : portal.getAsJsonArray("cardlist")) {
                all.put(card.getAsJsonObject().get("cardguid").getAsString(), card);
            }
            for (JsonElement card : pool(store, portalGuid)) {
                all.put(card.getAsJsonObject().get("cardguid").getAsString(), card);
            }
            JsonArray shown = new JsonArray();
            String order = call.str("orderresult") == null ? "" : call.str("orderresult");
            for (String id : order.split(";")) {
                JsonElement card = all.remove(id.trim());
                if (card != null) {
                    shown.add(card);
                }
            }
            JsonArray rest = new JsonArray();
            all.values().forEach(rest::add);
            portal.add("cardlist", shown);
            store.data.getAsJsonObject("portalCardPool").add(portalGuid, rest);
            return new JsonObject();
        });
        // MobileApi.searchApplications (global search): {"pagesize","pageindex","keyword"}
        //   -> {"list":[ApplicationBean…]}: the portals' apps whose name holds the keyword, once each; "added" unless
        //   the user took it off their apps (SearchPresenter opens an added app through its entrance)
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
                            JsonObject found = JsonParser.parseString(a.toString().replace("${base}", call.base)).getAsJsonObject();
                            found.addProperty("added", removedApps(store, call).contains(a.get("applicationguid")) ? "0" : "1");
                            list.add(found);
                        }
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", ContactsApi.page(list, call));
            return answer;
        });
        // MobileApi.getApplicationDetail / getApplicationInfo (SearchModel.cancelFollow / follow): {"applicationguid"}
        //   -> {}: the app is taken off / put back on the user's apps
        server.signedIn("appcenter/delmyapplication", call -> {
            JsonArray removed = removedApps(store, call);
            JsonPrimitive guid = new JsonPrimitive(call.need("applicationguid"));
            if (!removed.contains(guid)) {
                removed.add(guid);
            }
            return new JsonObject();
        });
        server.signedIn("appcenter/addmyapplication", call -> {
            removedApps(store, call).remove(new JsonPrimitive(call.need("applicationguid")));
            return new JsonObject();
        });
    }

    /** The guids of the apps the call's user took off their apps. */
    private static synchronized JsonArray removedApps(Store store, RestServer.Call call) {
        JsonObject all = store.data.getAsJsonObject("removedApplications");
        if (all == null) {
            all = new JsonObject();
            store.data.add("removedApplications", all);
        }
        String loginId = Store.loginId(call.user);
        if (!all.has(loginId)) {
            all.add(loginId, new JsonArray());
        }
        return all.getAsJsonArray(loginId);
    }

    private static JsonArray pool(Store store, String portalGuid) {
        JsonArray pool = store.data.getAsJsonObject("portalCardPool").getAsJsonArray(portalGuid);
        return pool == null ? new JsonArray() : pool;
    }

    /** Cards as the card editor lists them: {"portalcardguid","cardname","imgurl"}. */
    private static JsonArray orderCards(JsonArray cards) {
        JsonArray list = new JsonArray();
        for (JsonElement card : cards) {
            JsonObject item = new JsonObject();
            item.addProperty("portalcardguid", card.getAsJsonObject().get("cardguid").getAsString());
            item.addProperty("cardname", card.getAsJsonObject().get("cardname").getAsString());
            item.addProperty("imgurl", "");
            list.add(item);
        }
        return list;
    }
}
