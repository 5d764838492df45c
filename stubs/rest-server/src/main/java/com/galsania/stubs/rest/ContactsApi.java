// Stand-in REST server for program B's tests and start command (not part of the product): address book calls.
package com.galsania.stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.galsania.stubs.rest.RestServer.Fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The business host's address book (AddressRequests / ContactService): dimensions, the
 * department tree and its people, person details, search, frequent ("star") contacts, my contact
 * groups and their members, and the full lists the offline directory syncs from. Organisation and
 * people come from contacts-data.json; groups and star users are kept per user while the server runs,
 * so a group created is one the next list shows.
 */
final class ContactsApi {
    final JsonObject data;

    private ContactsApi(JsonObject data) {
        this.data = data;
    }

    static JsonObject load() {
        try (InputStream in = ContactsApi.class.getResourceAsStream("/contacts-data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("contacts-data.json", e);
        }
    }

    static void register(RestServer server) {
        ContactsApi api = new ContactsApi(load());

        // dimensions (v8): {} -> {"dimensionslist":[{dimensiongguid,title,oulists:[top departments]}]}
        server.signedIn("address_getdimensionlist_v8", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : api.data.getAsJsonArray("dimensions")) {
                JsonObject dim = e.getAsJsonObject().deepCopy();
                dim.add("oulists", api.children("", dim.get("dimensiongguid").getAsString()));
                list.add(dim);
            }
            return obj("dimensionslist", list);
        });
        // one level of a dimension: {dimensionguid, parentouguid} -> {oulists, userlist}
        // (OrganizationRemoteDataSource and the picker's OuDataSourceImpl read "oulists")
        server.signedIn("address_getouanduserlist_dimension_v8", call -> {
            String dim = call.need("dimensionguid");
            String parent = call.str("parentouguid") == null ? "" : call.str("parentouguid");
            JsonObject answer = obj("oulists", api.children(parent, dim));
            answer.add("userlist", api.usersOf(parent));
            return answer;
        });
        // one level of the organisation: {ouguid} ("" = top) -> {oulist, userlist}
        RestServer.Handler level = call -> {
            String ouguid = call.str("ouguid") == null ? "" : call.str("ouguid");
            if (!ouguid.isEmpty() && api.ou(ouguid) == null) {
                throw new Fail(0, "部门不存在");
            }
            JsonObject answer = obj("oulist", api.children(ouguid, "dim-01"));
            answer.add("userlist", api.usersOf(ouguid));
            return answer;
        };
        server.signedIn("address_getoulistwithuser_v7", level);
        server.signedIn("address_getoulistwithuser_v8", level);
        // parents of a department, top first: {ouguid} -> {"parentoulist":[…]}
        server.signedIn("address_getallparentou_v7", call -> {
            JsonArray parents = new JsonArray();
            JsonObject ou = api.ou(call.need("ouguid"));
            List<JsonObject> chain = new ArrayList<>();
            while (ou != null) {
                chain.add(0, api.ouRow(ou));
                ou = api.ou(ou.get("parentouguid").getAsString());
            }
            chain.forEach(parents::add);
            return obj("parentoulist", parents);
        });

        // a person: {userguid} or {sequenceid}
        // a person's details, with the signed-in user's groups the person is in
        server.signedIn("address_getuserdetail_v7", call -> api.withGroups(
                api.detail(api.person("userguid", call.need("userguid"))), call.user));
        server.signedIn("address_getuserdetail_seqid_v7", call -> api.withGroups(
                api.detail(api.person("sequenceid", call.need("sequenceid"))), call.user));
        server.signedIn("address_getuserdetail_dimension_v8", call -> {
            String guid = call.str("userguid");
            return api.withGroups(api.detail(guid == null || guid.isEmpty()
                    ? api.person("sequenceid", call.need("sequenceid")) : api.person("userguid", guid)), call.user);
        });
        server.signedIn("address_getuserinfolist_v7", call -> {
            JsonArray list = new JsonArray();
            for (String guid : split(call.str("userguid"))) {
                list.add(api.detail(api.person("userguid", guid)));
            }
            for (String seq : split(call.str("sequenceid"))) {
                list.add(api.detail(api.person("sequenceid", seq)));
            }
            return obj("userlist", list);
        });

        // search by name, mobile or pinyin-free keyword: {keyword, currentpageindex, pagesize}
        RestServer.Handler search = call -> {
            String keyword = call.str("keyword") == null ? "" : call.str("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement e : api.data.getAsJsonArray("people")) {
                JsonObject p = e.getAsJsonObject();
                if (!keyword.isEmpty() && (p.get("displayname").getAsString().contains(keyword)
                        || p.get("mobile").getAsString().contains(keyword)
                        || p.get("loginid").getAsString().contains(keyword))) {
                    found.add(api.userRow(p));
                }
            }
            JsonObject answer = obj("userlist", page(found, call));
            answer.addProperty("usercount", found.size());
            JsonArray ous = new JsonArray();
            for (JsonElement e : api.data.getAsJsonArray("ous")) {
                if (!keyword.isEmpty() && e.getAsJsonObject().get("ouname").getAsString().contains(keyword)) {
                    ous.add(api.ouRow(e.getAsJsonObject()));
                }
            }
            answer.add("oulist", ous);
            return answer;
        };
        server.signedIn("address_searchuserbycondition_v7", search);
        server.signedIn("address_searchouoruserbycondition_dimension_v8", search);

        // frequent contacts
        server.signedIn("staruser_list_v8", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement guid : api.stars(call.user)) {
                list.add(api.userRow(api.person("userguid", guid.getAsString())));
            }
            return obj("userlist", page(list, call));
        });
        server.signedIn("staruser_add_v8", call -> {
            String guid = api.person("userguid", call.need("objectguid")).get("userguid").getAsString();
            JsonArray stars = api.stars(call.user);
            if (!contains(stars, guid)) {
                stars.add(guid);
            }
            return new JsonObject();
        });
        server.signedIn("staruser_delete_v8", call -> {
            remove(api.stars(call.user), call.need("objectguid"));
            return new JsonObject();
        });

        // my contact groups, in their order
        RestServer.Handler groupList = call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : api.groups(call.user)) {
                JsonObject g = e.getAsJsonObject();
                String type = call.str("type");
                if (type != null && !type.isEmpty() && !type.equals(g.get("type").getAsString())) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String key : new String[]{"groupguid", "groupname", "type", "ordernumber"}) {
                    row.add(key, g.get(key));
                }
                row.addProperty("addresscount", String.valueOf(g.getAsJsonArray("members").size()));
                list.add(row);
            }
            return obj("grouplist", list);
        };
        server.signedIn("frame_myaddressgrouplist_v7", groupList);
        server.signedIn("frame_myaddressgrouplist_v8", groupList);
        server.signedIn("frame_myaddressgroup_add_v7", call -> {
            String name = call.need("groupname");
            JsonArray groups = api.groups(call.user);
            for (JsonElement e : groups) {
                if (e.getAsJsonObject().get("groupname").getAsString().equals(name)) {
                    throw new Fail(0, "分组名称已存在");
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("groupguid", "g-" + UUID.randomUUID());
            group.addProperty("groupname", name);
            group.addProperty("type", call.str("type") == null || call.str("type").isEmpty() ? "personal" : call.str("type"));
            group.addProperty("ordernumber", String.valueOf(groups.size() + 1));
            group.add("members", new JsonArray());
            groups.add(group);
            return obj("groupguid", group.get("groupguid"));
        });
        server.signedIn("frame_myaddressgroup_edit_v7", call -> {
            api.group(call.user, call.need("groupguid")).addProperty("groupname", call.need("groupname"));
            return new JsonObject();
        });
        server.signedIn("frame_myaddressgroup_delete_v7", call -> {
            JsonObject group = api.group(call.user, call.need("groupguid"));
            api.groups(call.user).remove(group);
            return new JsonObject();
        });
        // new order: {"grouporder":"guid1;guid2;…"} (or a JSON list of guids)
        server.signedIn("frame_myaddressgroup_order_v8", call -> {
            String order = call.need("grouporder");
            List<String> guids = new ArrayList<>();
            if (order.trim().startsWith("[")) {
                for (JsonElement e : JsonParser.parseString(order).getAsJsonArray()) {
                    guids.add(e.isJsonObject() ? e.getAsJsonObject().get("groupguid").getAsString() : e.getAsString());
                }
            } else {
                guids.addAll(split(order));
            }
            JsonArray groups = api.groups(call.user);
            JsonArray sorted = new JsonArray();
            for (String guid : guids) {
                JsonObject g = api.group(call.user, guid);
                g.addProperty("ordernumber", String.valueOf(sorted.size() + 1));
                sorted.add(g);
            }
            for (JsonElement e : groups) {
                if (!sorted.contains(e)) {
                    e.getAsJsonObject().addProperty("ordernumber", String.valueOf(sorted.size() + 1));
                    sorted.add(e);
                }
            }
            while (groups.size() > 0) {
                groups.remove(0);
            }
            groups.addAll(sorted);
            return new JsonObject();
        });
        // members of a group: {groupguid, keyword, currentpageindex, pagesize} -> {"userlist":[…]}
        server.signedIn("frame_myaddressbooklist_v7", call -> {
            JsonObject group = api.group(call.user, call.need("groupguid"));
            String keyword = call.str("keyword") == null ? "" : call.str("keyword");
            JsonArray list = new JsonArray();
            for (JsonElement guid : group.getAsJsonArray("members")) {
                JsonObject p = api.person("userguid", guid.getAsString());
                if (p.get("displayname").getAsString().contains(keyword)) {
                    JsonObject row = api.userRow(p);
                    row.addProperty("objectguid", p.get("userguid").getAsString());
                    row.addProperty("objectname", p.get("displayname").getAsString());
                    row.add("groupguid", group.get("groupguid"));
                    list.add(row);
                }
            }
            return obj("userlist", page(list, call));
        });
        // add / remove members: {groupguid, objectguid (";"-separated)}
        server.signedIn("frame_myaddressbook_add_v7", call -> {
            JsonArray members = api.group(call.user, call.need("groupguid")).getAsJsonArray("members");
            for (String guid : split(call.need("objectguid"))) {
                api.person("userguid", guid);
                if (!contains(members, guid)) {
                    members.add(guid);
                }
            }
            return new JsonObject();
        });
        server.signedIn("frame_myaddressbook_delete_v7", call -> {
            JsonArray members = api.group(call.user, call.need("groupguid")).getAsJsonArray("members");
            for (String guid : split(call.need("objectguid"))) {
                remove(members, guid);
            }
            return new JsonObject();
        });
        // the groups a person is in: {selectactivegroupguid: "g1;g2", userguid}
        server.signedIn("address_editusergrouplist_v8", call -> {
            String userguid = api.person("userguid", call.need("userguid")).get("userguid").getAsString();
            List<String> selected = split(call.str("selectactivegroupguid"));
            for (JsonElement e : api.groups(call.user)) {
                JsonObject g = e.getAsJsonObject();
                JsonArray members = g.getAsJsonArray("members");
                if (selected.contains(g.get("groupguid").getAsString())) {
                    if (!contains(members, userguid)) {
                        members.add(userguid);
                    }
                } else {
                    remove(members, userguid);
                }
            }
            return new JsonObject();
        });

        // offline directory: everything at once (org sync)
        server.signedIn("address_getalloulist_v7", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : api.data.getAsJsonArray("ous")) {
                if ("dim-01".equals(e.getAsJsonObject().get("dimensiongguid").getAsString())) {
                    list.add(api.ouRow(e.getAsJsonObject()));
                }
            }
            return obj("oulist", list);
        });
        server.signedIn("address_getalluserlist_v7", call -> {
            String parent = call.str("parentouguid");
            JsonArray list = new JsonArray();
            for (JsonElement e : api.data.getAsJsonArray("people")) {
                JsonObject p = e.getAsJsonObject();
                if (parent == null || parent.isEmpty() || parent.equals(p.get("ouguid").getAsString())) {
                    list.add(api.detail(p));
                }
            }
            JsonObject answer = obj("userlist", page(list, call));
            answer.addProperty("usercount", list.size());
            return answer;
        });
        // what changed since the client's copy: {"oulist"/"userlist": [{guid, version}…]} -> rows to
        // add or update and guids to delete
        server.signedIn("org_makesame_ou_v7", call -> api.makeSame(call, "ous", "ouguid"));
        server.signedIn("org_makesame_user_v7", call -> api.makeSame(call, "people", "userguid"));
    }

    JsonObject makeSame(RestServer.Call call, String table, String idKey) {
        List<String> known = new ArrayList<>();
        JsonElement sent = call.params.get(table.equals("ous") ? "oulist" : "userlist");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                known.add(e.isJsonObject() ? e.getAsJsonObject().get(idKey).getAsString() : e.getAsString());
            }
        }
        JsonArray update = new JsonArray();
        List<String> current = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            current.add(row.get(idKey).getAsString());
            update.add(table.equals("ous") ? ouRow(row) : detail(row));
        }
        JsonArray delete = new JsonArray();
        for (String guid : known) {
            if (!current.contains(guid)) {
                delete.add(guid);
            }
        }
        JsonObject answer = obj("updatelist", update);
        answer.add("deletelist", delete);
        return answer;
    }

    JsonObject ou(String ouguid) {
        for (JsonElement e : data.getAsJsonArray("ous")) {
            if (e.getAsJsonObject().get("ouguid").getAsString().equals(ouguid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject person(String key, String value) throws Fail {
        for (JsonElement e : data.getAsJsonArray("people")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(0, "人员不存在");
    }

    /** Departments directly under parent ("" = the dimension's top), in their order. */
    JsonArray children(String parent, String dimension) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("ous")) {
            JsonObject ou = e.getAsJsonObject();
            if (ou.get("parentouguid").getAsString().equals(parent)
                    && (!parent.isEmpty() || ou.get("dimensiongguid").getAsString().equals(dimension))) {
                rows.add(ouRow(ou));
            }
        }
        rows.sort((a, b) -> Integer.compare(a.get("ordernum").getAsInt(), b.get("ordernum").getAsInt()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    JsonObject ouRow(JsonObject ou) {
        JsonObject row = ou.deepCopy();
        String guid = ou.get("ouguid").getAsString();
        boolean hasChild = false;
        for (JsonElement e : data.getAsJsonArray("ous")) {
            hasChild |= e.getAsJsonObject().get("parentouguid").getAsString().equals(guid);
        }
        row.addProperty("haschildou", hasChild ? "1" : "0");
        row.addProperty("haschilduser", usersOf(guid).size() > 0 ? "1" : "0");
        row.addProperty("usercount", String.valueOf(countUnder(guid)));
        row.addProperty("fullouname", fullName(ou));
        return row;
    }

    private String fullName(JsonObject ou) {
        JsonObject parent = ou(ou.get("parentouguid").getAsString());
        return parent == null ? ou.get("ouname").getAsString() : fullName(parent) + "/" + ou.get("ouname").getAsString();
    }

    /** People in a department (its own, or by a project dimension's membership), in their order. */
    JsonArray usersOf(String ouguid) {
        JsonArray list = new JsonArray();
        if (ouguid.isEmpty()) {
            return list;
        }
        for (JsonElement e : data.getAsJsonArray("people")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("ouguid").getAsString().equals(ouguid) || contains(p.getAsJsonArray("dimensionous"), ouguid)) {
                list.add(userRow(p));
            }
        }
        return list;
    }

    private int countUnder(String ouguid) {
        int count = usersOf(ouguid).size();
        for (JsonElement e : data.getAsJsonArray("ous")) {
            if (e.getAsJsonObject().get("parentouguid").getAsString().equals(ouguid)) {
                count += countUnder(e.getAsJsonObject().get("ouguid").getAsString());
            }
        }
        return count;
    }

    JsonObject userRow(JsonObject p) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userguid", "loginid", "displayname", "ouguid", "ouname", "title", "mobile",
                "sequenceid", "photourl", "backgroundcolor", "ordernum"}) {
            row.add(key, p.get(key));
        }
        row.add("username", p.get("displayname"));
        row.add("baseouname", p.get("ouname"));
        row.addProperty("photoexist", false);
        return row;
    }

    JsonObject detail(JsonObject p) {
        JsonObject row = p.deepCopy();
        row.remove("dimensionous");
        row.add("username", p.get("displayname"));
        row.add("baseouguid", p.get("ouguid"));
        row.add("baseouname", p.get("ouname"));
        row.addProperty("photoexist", false);
        JsonObject ou = ou(p.get("ouguid").getAsString());
        row.addProperty("fullouname", ou == null ? "" : fullName(ou));
        return row;
    }

    /**
     * {"grouplist":{"groupguids":"g1,g2","groupnames":"n1,n2"}}: the user's groups the person of the details is in
     * (none: no grouplist); {"isstaruser":"1"|"0"}: whether the person is one of the user's frequent contacts.
     */
    JsonObject withGroups(JsonObject detail, JsonObject user) {
        detail.addProperty("isstaruser", contains(stars(user), detail.get("userguid").getAsString()) ? "1" : "0");
        List<String> guids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonElement e : groups(user)) {
            JsonObject g = e.getAsJsonObject();
            if (contains(g.getAsJsonArray("members"), detail.get("userguid").getAsString())) {
                guids.add(g.get("groupguid").getAsString());
                names.add(g.get("groupname").getAsString());
            }
        }
        if (!guids.isEmpty()) {
            JsonObject list = new JsonObject();
            list.addProperty("groupguids", String.join(",", guids));
            list.addProperty("groupnames", String.join(",", names));
            detail.add("grouplist", list);
        }
        return detail;
    }

    JsonArray groups(JsonObject user) {
        JsonObject all = data.getAsJsonObject("groups");
        String id = Store.loginId(user);
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    JsonObject group(JsonObject user, String groupguid) throws Fail {
        for (JsonElement e : groups(user)) {
            if (e.getAsJsonObject().get("groupguid").getAsString().equals(groupguid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(0, "分组不存在");
    }

    JsonArray stars(JsonObject user) {
        JsonObject all = data.getAsJsonObject("starusers");
        String id = Store.loginId(user);
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** currentpageindex starts at 1 (0 is taken as 1); pagesize 0 or absent = all. */
    static JsonArray page(JsonArray all, RestServer.Call call) {
        int index = intOf(call.str("currentpageindex"), 1);
        int size = intOf(call.str("pagesize"), 0);
        if (size <= 0) {
            return all;
        }
        JsonArray out = new JsonArray();
        for (int i = (Math.max(index, 1) - 1) * size; i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static int intOf(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static List<String> split(String text) {
        List<String> out = new ArrayList<>();
        if (text != null) {
            for (String part : text.split("[;,]")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
            }
        }
    }
}
