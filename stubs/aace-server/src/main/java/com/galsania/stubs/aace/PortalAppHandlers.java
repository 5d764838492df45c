// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Fields;
import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Pack.Type;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The portal, app and one-code services of program A, on the data of portal-data.json (or the
 * file named by -Dportal.data). Custom app lists, grants and health-code registrations change in memory only.
 * <pre>
 *   AppPortalService.portalRecordById(long orgId, long portalId) -> (AppPortal {long portalId, string portalName,
 *             string config, list&lt;AppPortalElement {long eleId, string elementId, int elementType, string elementName,
 *             string settings, string config}&gt;})
 *   AppPortalService.getContentById(AppRequest {long orgId, long id, int currentPage, int pageSize, map}) -> (string:
 *             the content JSON of the element whose settings name that data source id, or of that "sources" entry,
 *             its "items" cut to the page)
 *   BaasAppClient: BaasAppDetail {int appId, string appName, string iconUrl, int type, string action, int markType,
 *             string smallApp, int authFlag}; BaasGroupApp {long groupId, string groupName, int type, list&lt;BaasAppDetail&gt;,
 *             list&lt;BaasGroupApp&gt;}
 *   LzAppAuth.checkGrantAuth(int appId) -> (int 1 granted / 0 not, string); grantAuth(int appId) -> (bool, string)
 *   CodeAceService: CodeResponse (11 fields) and HealthCodeRes (16 fields) of the logged-in user; a user verified by
 *             the face check and holding no ID code is issued one; a registered health code is that of its ID number
 *   SysDictionary.fieldList(string parentCoding) -> (list&lt;BaasDictionaryFieldDTO&gt;): the areas under "areacode"
 *   SearchContent.itemList(SearchRequest {string name, string orgId}) -> (SearchResp {bool success, int code, string msg,
 *             list&lt;SearchObj {string name, int appId, string url, string iconUrl, list&lt;AreaInfo {string name,
 *             string dicCode}&gt;}&gt;}): the organisation's items whose name holds the words, their areas from the dictionary
 *   CardCenter: getWorkCardScenes(string request) -> (string scenes JSON); saveWorkCardScenes(string request, string scenes)
 *   TodoTask: getTodoCount(long orgId) -> (int); getTodoList(long orgId, int count) -> (list&lt;AceTodoTaskDto {string title, string businessType,
 *             long createTime, string url}&gt;);
 *             getEntryCounters(long orgId) -> (list&lt;TodoEntryCounter {string businessType}&gt;)
 * </pre>
 */
final class PortalAppHandlers {
    /** No such portal, element, app or code. */
    static final int NOT_FOUND = 801;
    /** The call needs a logged-in user. */
    static final int NOT_LOGGED_IN = 802;

    static final class Data {
        List<JsonObject> portals = new ArrayList<>();
        List<JsonObject> apps = new ArrayList<>();
        List<JsonObject> groups = new ArrayList<>();
        List<JsonObject> codes = new ArrayList<>();
        List<JsonObject> healthCodes = new ArrayList<>();
        List<JsonObject> todos = new ArrayList<>();
        /** Data sources of no card of their own (e.g. a news category): {orgId, id, content}. */
        List<JsonObject> sources = new ArrayList<>();
        /** The system dictionary's fields, e.g. the areas under "areacode". */
        List<JsonObject> dictionary = new ArrayList<>();
        /** The organisations' work scenes (cards) in their default order: {orgId, cardId, cardName, isShow}. */
        List<JsonObject> scenes = new ArrayList<>();
        /** The organisations' service items (事项): {orgId, name, appId, url, iconUrl, areas: [dicCoding]}. */
        List<JsonObject> items = new ArrayList<>();
    }

    private final Data data;
    /** uid + "_" + orgId -> the user's own app list (modifyNormalApps); absent means the organisation's default. */
    private final Map<String, List<Long>> normalApps = new HashMap<>();
    /** uid + "_" + orgId -> the user's own order and visibility of the work scenes (saveWorkCardScenes). */
    private final Map<String, String> savedScenes = new HashMap<>();
    /** uid + "_" + appId of each grant the user gave. */
    private final Set<String> grants = new HashSet<>();
    /** uid + "_" + appId -> {grant id, time granted} of each grant in force. */
    private final Map<String, long[]> grantRecords = new java.util.LinkedHashMap<>();
    private long nextGrantId = 1;

    private PortalAppHandlers(Data data) {
        this.data = data;
    }

    static Data load() {
        String path = System.getProperty("portal.data");
        try (InputStream in = path != null && !path.isEmpty() ? new java.io.FileInputStream(path)
                : PortalAppHandlers.class.getResourceAsStream("/portal-data.json")) {
            return in == null ? new Data() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(AaceServer server) {
        PortalAppHandlers h = new PortalAppHandlers(load());
        h.portals(server);
        h.apps(server);
        h.grants(server);
        h.codes(server);
        h.todos(server);
        h.scenes(server);
        // fieldList(string parentCoding) -> (list<BaasDictionaryFieldDTO {long id, long parentId, string name,
        // string parentCoding, string dicCoding, long tableId}>)
        server.handle("SysDictionary", "fieldList", (c, a) -> {
            List<Struct> list = new ArrayList<>();
            for (JsonObject f : h.data.dictionary) {
                if (str(f, "parentCoding").equals(a.str(0))) {
                    list.add(new Struct().num(num(f, "id")).num(num(f, "parentId")).str(str(f, "name"))
                            .str(str(f, "parentCoding")).str(str(f, "dicCoding")).num(num(f, "tableId")));
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        server.handle("SearchContent", "itemList", (c, a) -> {
            Fields req = a.struct(0);
            List<Struct> found = new ArrayList<>();
            for (JsonObject item : h.data.items) {
                if (String.valueOf(num(item, "orgId")).equals(req.str(1)) && str(item, "name").toLowerCase().contains(req.str(0).toLowerCase())) {
                    List<Struct> areas = new ArrayList<>();
                    for (JsonElement code : item.getAsJsonArray("areas")) {
                        for (JsonObject f : h.data.dictionary) {
                            if (str(f, "dicCoding").equals(code.getAsString())) {
                                areas.add(new Struct().str(str(f, "name")).str(str(f, "dicCoding")));
                            }
                        }
                    }
                    found.add(new Struct().str(str(item, "name")).num(num(item, "appId")).str(str(item, "url"))
                            .str(str(item, "iconUrl")).list(Type.T, areas));
                }
            }
            return Pack.reply(0, new Struct().struct(new Struct().bool(true).num(0).str("").list(Type.T, found)));
        });
    }

    private static String uid(AaceServer.Connection c) {
        return c.user();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---------------------------------------------------------------- portal pages and card content

    private JsonObject portal(long orgId, long portalId) {
        for (JsonObject p : data.portals) {
            if (num(p, "orgId") == orgId && num(p, "portalId") == portalId) {
                return p;
            }
        }
        return null;
    }

    private void portals(AaceServer server) {
        server.handle("AppPortalService", "portalRecordById", (c, a) -> {
            JsonObject p = portal(a.num(0), a.num(1));
            if (p == null) {
                return Pack.reply(NOT_FOUND, new Struct().struct(new Struct().num(0).str("").str("").list(Type.T, new ArrayList<>())));
            }
            List<Struct> elements = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("elements")) {
                JsonObject el = e.getAsJsonObject();
                elements.add(new Struct().num(num(el, "eleId")).str(str(el, "elementId")).num(num(el, "elementType"))
                        .str(str(el, "elementName")).str(str(el, "settings")).str(str(el, "config")));
            }
            return Pack.reply(0, new Struct().struct(new Struct().num(num(p, "portalId")).str(str(p, "portalName"))
                    .str(str(p, "config")).list(Type.T, elements)));
        });
        server.handle("AppPortalService", "getContentById", (c, a) -> {
            Fields req = a.struct(0);
            long orgId = req.num(0);
            long dsId = req.num(1);
            int page = (int) Math.max(1, req.num(2));
            int size = (int) req.num(3);
            List<JsonObject> holders = new ArrayList<>(data.sources);
            for (JsonObject p : data.portals) {
                for (JsonElement e : p.getAsJsonArray("elements")) {
                    JsonObject el = e.getAsJsonObject().deepCopy();
                    el.addProperty("orgId", num(p, "orgId"));
                    el.addProperty("id", dataSource(el));
                    holders.add(el);
                }
            }
            for (JsonObject el : holders) {
                if (num(el, "orgId") == orgId && num(el, "id") == dsId) {
                    JsonObject content = el.has("content") ? el.getAsJsonObject("content").deepCopy() : new JsonObject();
                    if (size > 0 && content.has("items")) {
                        JsonArray all = content.getAsJsonArray("items");
                        JsonArray cut = new JsonArray();
                        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                            cut.add(all.get(i));
                        }
                        content.add("items", cut);
                        content.addProperty("total", all.size());
                    }
                    return Pack.reply(0, new Struct().str(content.toString()));
                }
            }
            return Pack.reply(NOT_FOUND, new Struct().str(""));
        });
    }

    /** The data source id in an element's settings JSON ({"id": n}); 0 when none. */
    private static long dataSource(JsonObject el) {
        try {
            JsonObject settings = new Gson().fromJson(str(el, "settings"), JsonObject.class);
            return settings != null && settings.has("id") ? settings.get("id").getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- apps of the organisation and my apps

    private static Struct appStruct(JsonObject app) {
        return new Struct().num(num(app, "appId")).str(str(app, "appName")).str(str(app, "iconUrl")).num(num(app, "type"))
                .str(str(app, "action")).num(num(app, "markType")).str(str(app, "smallApp"))
                .num(num(app, "authFlag"));
    }

    private JsonObject app(long orgId, long appId) {
        for (JsonObject app : data.apps) {
            if (num(app, "orgId") == orgId && num(app, "appId") == appId) {
                return app;
            }
        }
        return null;
    }

    /** The user's apps in the organisation: the list they saved, else the apps marked "normal". */
    private List<Struct> normal(String uid, long orgId) {
        List<Struct> list = new ArrayList<>();
        List<Long> own = normalApps.get(uid + "_" + orgId);
        if (own != null) {
            for (Long id : own) {
                JsonObject app = app(orgId, id);
                if (app != null) {
                    list.add(appStruct(app));
                }
            }
            return list;
        }
        for (JsonObject app : data.apps) {
            if (num(app, "orgId") == orgId && app.has("normal") && app.get("normal").getAsBoolean()) {
                list.add(appStruct(app));
            }
        }
        return list;
    }

    private void apps(AaceServer server) {
        server.handle("BaasAppClient", "getAllGroupApps", (c, a) -> {
            long orgId = a.num(0);
            List<Struct> groups = new ArrayList<>();
            for (JsonObject g : data.groups) {
                if (num(g, "orgId") != orgId) {
                    continue;
                }
                List<Struct> apps = new ArrayList<>();
                for (JsonObject app : data.apps) {
                    if (num(app, "orgId") == orgId && num(app, "groupId") == num(g, "groupId")) {
                        apps.add(appStruct(app));
                    }
                }
                groups.add(new Struct().num(num(g, "groupId")).str(str(g, "groupName")).num(num(g, "type"))
                        .list(Type.T, apps).list(Type.T, new ArrayList<>()));
            }
            return Pack.reply(0, new Struct().list(Type.T, groups).list(Type.T, normal(uid(c), orgId)));
        });
        server.handle("BaasAppClient", "modifyNormalApps", (c, a) -> {
            List<Long> ids = new ArrayList<>();
            for (Object id : a.list(1)) {
                if (app(a.num(0), (Long) id) == null) {
                    return Pack.reply(NOT_FOUND, new Struct());
                }
                ids.add((Long) id);
            }
            normalApps.put(uid(c) + "_" + a.num(0), ids);
            return Pack.reply(0, new Struct());
        });
        server.handle("BaasAppClient", "revertNormalApps", (c, a) -> {
            normalApps.remove(uid(c) + "_" + a.num(0));
            return Pack.reply(0, new Struct());
        });
        server.handle("BaasAppClient", "previewApp", (c, a) -> {
            JsonObject app = app(a.num(0), a.num(1));
            return app == null ? Pack.reply(NOT_FOUND, new Struct().struct(appStruct(new JsonObject())))
                    : Pack.reply(0, new Struct().struct(appStruct(app)));
        });
        server.handle("BaasAppClient", "getAppsByIdList", (c, a) -> {
            List<Struct> list = new ArrayList<>();
            for (Object id : a.list(1)) {
                JsonObject app = app(a.num(0), (Long) id);
                if (app != null) {
                    list.add(appStruct(app));
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
    }

    // ---------------------------------------------------------------- mini-app grants (asked once per user and app)

    private void grants(AaceServer server) {
        server.handle("LzAppAuth", "checkGrantAuth", (c, a) -> {
            if (uid(c).isEmpty()) {
                return Pack.reply(NOT_LOGGED_IN, new Struct().num(0).str("not logged in"));
            }
            return Pack.reply(0, new Struct().num(grants.contains(uid(c) + "_" + a.num(0)) ? 1 : 0).str(""));
        });
        server.handle("LzAppAuth", "grantAuth", (c, a) -> {
            if (uid(c).isEmpty()) {
                return Pack.reply(NOT_LOGGED_IN, new Struct().bool(false).str("not logged in"));
            }
            synchronized (grantRecords) {
                grants.add(uid(c) + "_" + a.num(0));
                grantRecords.putIfAbsent(uid(c) + "_" + a.num(0), new long[]{nextGrantId++, System.currentTimeMillis()});
            }
            return Pack.reply(0, new Struct().bool(true).str(""));
        });
        // listGrantAuths(userId, unused: the caller's) -> (list<AppAuthInfo {int appId, string appName, long createTime,
        // list<string> fields, int status (1 in force), long id, long invalidTime}>, string)
        server.handle("LzAppAuth", "listGrantAuths", (c, a) -> {
            List<Struct> list = new ArrayList<>();
            synchronized (grantRecords) {
                for (Map.Entry<String, long[]> e : grantRecords.entrySet()) {
                    if (e.getKey().startsWith(uid(c) + "_")) {
                        long appId = Long.parseLong(e.getKey().substring(uid(c).length() + 1));
                        String name = "";
                        for (JsonObject app : data.apps) {
                            if (num(app, "appId") == appId) {
                                name = str(app, "appName");
                                break;
                            }
                        }
                        list.add(new Struct().num(appId).str(name).num(e.getValue()[1]).list(Type.S, new ArrayList<>())
                                .num(1).num(e.getValue()[0]).num(0));
                    }
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, list).str(""));
        });
        // cancelGrantAuths(list<long> grant ids): the caller's grants of those ids end; the apps ask again
        server.handle("LzAppAuth", "cancelGrantAuths", (c, a) -> {
            synchronized (grantRecords) {
                List<?> ids = a.list(0);
                grantRecords.entrySet().removeIf(e -> {
                    boolean cancel = e.getKey().startsWith(uid(c) + "_") && ids.contains(e.getValue()[0]);
                    if (cancel) {
                        grants.remove(e.getKey());
                    }
                    return cancel;
                });
            }
            return Pack.reply(0, new Struct().bool(true).str(""));
        });
    }

    // ---------------------------------------------------------------- one-code pass

    private JsonObject byUid(List<JsonObject> list, String uid) {
        for (JsonObject o : list) {
            if (str(o, "uid").equals(uid)) {
                return o;
            }
        }
        return null;
    }

    private static Struct healthStruct(JsonObject h) {
        return new Struct().str(str(h, "ehealthCode")).str(str(h, "qrImage")).str(str(h, "imageType")).num(num(h, "status"))
                .str(str(h, "idNo")).str(str(h, "name")).str(str(h, "idType")).str(str(h, "cellphone"))
                .str(str(h, "refreshTime")).num(num(h, "riskLevel")).num(h.has("ehealthCode") ? 1 : 0).str(str(h, "logoUrl"))
                .num(num(h, "refresh")).num(num(h, "userDisplay")).num(num(h, "desensitization")).num(num(h, "viewDesensitization"));
    }

    private void codes(AaceServer server) {
        server.handle("CodeAceService", "getMyCode", (c, a) -> {
            JsonObject code = byUid(data.codes, uid(c));
            if (code == null) {
                code = issueCode(server, uid(c));
            }
            if (code == null) {
                return Pack.reply(NOT_FOUND, new Struct());
            }
            return Pack.reply(0, new Struct().struct(new Struct().num(num(code, "codeId")).num(num(code, "status"))
                    .str(str(code, "idCard")).str(str(code, "realName")).str(str(code, "codeStr")).str(str(code, "logoUrl"))
                    .num(num(code, "refresh")).num(num(code, "userDisplay")).num(num(code, "desensitization"))
                    .num(num(code, "viewDesensitization")).num(num(code, "takeType"))));
        });
        server.handle("CodeAceService", "updateStatus", (c, a) -> {
            JsonObject code = byUid(data.codes, uid(c));
            if (code == null) {
                return Pack.reply(NOT_FOUND, new Struct());
            }
            code.addProperty("status", 1);
            return Pack.reply(0, new Struct());
        });
        server.handle("CodeAceService", "getHealthCode", (c, a) -> {
            JsonObject h = byUid(data.healthCodes, uid(c));
            if (h == null) {
                h = registeredFor(server, uid(c));
            }
            if (h == null) {
                // isHave 0: the user has no health code yet
                h = new JsonObject();
            }
            return Pack.reply(0, new Struct().struct(healthStruct(h)));
        });
        // registerHealthCode(name, idNo, cellphone, idType) as the app sends them: a green code (shown, low risk) for
        // that person, showing its holder's rows and the time it was registered, kept as the health code of that ID number
        server.handle("CodeAceService", "registerHealthCode", (c, a) -> {
            if (uid(c).isEmpty()) {
                return Pack.reply(NOT_LOGGED_IN, new Struct());
            }
            // no uid: a code registered for another person (委托申领) is not the registering user's
            JsonObject h = new JsonObject();
            h.addProperty("name", a.str(0));
            h.addProperty("idNo", a.str(1));
            h.addProperty("cellphone", a.str(2));
            h.addProperty("idType", a.str(3));
            h.addProperty("ehealthCode", "HC" + Math.abs(a.str(1).hashCode()));
            h.addProperty("status", 1);
            h.addProperty("riskLevel", 1);
            h.addProperty("userDisplay", 1);
            h.addProperty("refreshTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            data.healthCodes.removeIf(o -> str(o, "idNo").equals(a.str(1)));
            data.healthCodes.add(h);
            return Pack.reply(0, new Struct().struct(healthStruct(h)));
        });
    }

    /** The health code registered for the user's own ID number (the one of their real name), or null. */
    private JsonObject registeredFor(AaceServer server, String uid) {
        Store.Account acc;
        synchronized (server.store) {
            acc = server.store.byUid(uid);
        }
        for (JsonObject h : data.healthCodes) {
            if (acc != null && !acc.idNumber.isEmpty() && acc.idNumber.equals(str(h, "idNo"))) {
                return h;
            }
        }
        return null;
    }

    /** A user verified by the face check (real status FACE) gets an ID code of the name and card number checked. */
    private JsonObject issueCode(AaceServer server, String uid) {
        Store.Account acc;
        synchronized (server.store) {
            acc = server.store.byUid(uid);
        }
        if (acc == null || !"FACE".equals(acc.realStatus)) {
            return null;
        }
        JsonObject code = new JsonObject();
        long codeId = 880000 + data.codes.size() + 1;
        code.addProperty("uid", uid);
        code.addProperty("codeId", codeId);
        code.addProperty("status", 1);
        // the app masks them itself (desensitization 1); its eye shows them whole
        code.addProperty("idCard", acc.idNumber);
        code.addProperty("realName", acc.idNumberName);
        code.addProperty("codeStr", "YM-" + codeId + "-" + uid);
        code.addProperty("refresh", 60);
        code.addProperty("userDisplay", 1);
        code.addProperty("desensitization", 1);
        code.addProperty("viewDesensitization", 1);
        data.codes.add(code);
        return code;
    }

    // ---------------------------------------------------------------- work scenes (card centre)

    private void scenes(AaceServer server) {
        // getWorkCardScenes(string request JSON {orgId, userId, version}) -> (string: the JSON list of the scenes,
        // the user's saved order or else the organisation's)
        server.handle("CardCenter", "getWorkCardScenes", (c, a) -> {
            long orgId = num(new Gson().fromJson(a.str(0), JsonObject.class), "orgId");
            String saved = savedScenes.get(uid(c) + "_" + orgId);
            if (saved == null) {
                JsonArray list = new JsonArray();
                for (JsonObject scene : data.scenes) {
                    if (num(scene, "orgId") == orgId) {
                        list.add(scene);
                    }
                }
                saved = list.toString();
            }
            return Pack.reply(0, new Struct().str(saved));
        });
        // saveWorkCardScenes(string request JSON, string scenes JSON) -> (): kept for that user and organisation
        server.handle("CardCenter", "saveWorkCardScenes", (c, a) -> {
            if (uid(c).isEmpty()) {
                return Pack.reply(NOT_LOGGED_IN, new Struct());
            }
            long orgId = num(new Gson().fromJson(a.str(0), JsonObject.class), "orgId");
            savedScenes.put(uid(c) + "_" + orgId, new Gson().fromJson(a.str(1), JsonArray.class).toString());
            return Pack.reply(0, new Struct());
        });
    }

    // ---------------------------------------------------------------- to-do tasks

    private List<JsonObject> todosOf(String uid, long orgId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : data.todos) {
            if (str(t, "uid").equals(uid) && num(t, "orgId") == orgId) {
                list.add(t);
            }
        }
        return list;
    }

    private void todos(AaceServer server) {
        server.handle("TodoTask", "getTodoCount", (c, a) -> Pack.reply(0, new Struct().num(todosOf(uid(c), a.num(0)).size())));
        server.handle("TodoTask", "getTodoList", (c, a) -> {
            List<Struct> list = new ArrayList<>();
            for (JsonObject t : todosOf(uid(c), a.num(0))) {
                if (list.size() < a.num(1)) {
                    list.add(new Struct().str(str(t, "title")).str(str(t, "businessType")).num(num(t, "createTime")).str(str(t, "url")));
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
        server.handle("TodoTask", "getEntryCounters", (c, a) -> {
            List<String> types = new ArrayList<>();
            for (JsonObject t : todosOf(uid(c), a.num(0))) {
                if (!types.contains(str(t, "businessType"))) {
                    types.add(str(t, "businessType"));
                }
            }
            List<Struct> list = new ArrayList<>();
            for (String type : types) {
                list.add(new Struct().str(type));
            }
            return Pack.reply(0, new Struct().list(Type.T, list));
        });
    }
}
