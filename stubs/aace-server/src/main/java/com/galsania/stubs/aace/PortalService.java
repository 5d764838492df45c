// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Fields;
import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Pack.Type;
import com.galsania.stubs.aace.Store.Account;
import com.galsania.stubs.aace.Store.Advert;
import com.galsania.stubs.aace.Store.Group;
import com.galsania.stubs.aace.Store.Menu;
import com.galsania.stubs.aace.Store.Org;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the main screen loads after login: the organisation list (BaasOrgCache), the portal groups
 * and the menu tree of an organisation (AppPortalService), and adverts (ClientService and Pandora).
 * <p>
 * Two layouts here have no client in program A yet, so the stand-in fixes them (a client written
 * later must read these): BaasOrgCache.getOrgMapByUid(long uid) -> (map&lt;long, BaasOrg {long orgId,
 * string orgName, long groupId}&gt;), and AppMenu {long menuId, string menuName, string shortName,
 * int defaultIndex, string settings, string config (the JSON AppMenuVo.getConfigVo reads), long pid,
 * int level} (AppMenuVo's fields in order).
 */
final class PortalService {
    /** ClientService's data version, sent back with every advert list. */
    private static final long ADVERT_DATA_VERSION = 1;
    /** The place (locId) of the splash screen's adverts, the ones Pandora serves. */
    private static final long SPLASH_PLACE = 1;

    private PortalService() {
    }

    static void register(AaceServer server) {
        Store s = server.store;

        server.handle("BaasOrgCache", "getOrgMapByUid", (c, a) -> {
            Account acc = s.byUid(a.str(0));
            Map<Long, Struct> orgs = new LinkedHashMap<>();
            if (acc != null) {
                for (Long orgId : acc.orgs) {
                    Org org = s.org(orgId);
                    if (org != null) {
                        orgs.put(orgId, new Struct().num(org.orgId).str(org.orgName).num(org.groupId));
                    }
                }
            }
            int r = acc != null || s.guests.containsValue(a.str(0)) ? 0 : Errors.NO_USER;
            return Pack.reply(r, new Struct().map(Type.N, Type.T, orgs));
        });

        // getGroups(int orgType, long orgId) -> (list<AppGroup {groupId, groupName, config}>)
        server.handle("AppPortalService", "getGroups", (c, a) -> {
            Org org = s.org(a.num(1));
            List<Struct> groups = new ArrayList<>();
            if (org != null) {
                for (Group g : org.groups) {
                    groups.add(new Struct().num(g.groupId).str(g.groupName).str(g.config));
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, groups));
        });
        // menuRecordsByGroupId(long orgId, long userId), middleMenus(long orgId, long portalId) -> (list<AppMenu>),
        // AppMenu {menuId, menuName, shortName, defaultIndex, settings, config, pid, level, portalId}. The program
        // sends a group id as menuRecordsByGroupId's second argument: a portal group's own menus, else the tabs.
        server.handle("AppPortalService", "menuRecordsByGroupId", (c, a) -> menus(s, a.num(0), a.num(1)));
        server.handle("AppPortalService", "middleMenus", (c, a) -> menus(s, a.num(0), 0));

        // getByTarget(ClientParam {os, appVer, orgId, uid[, target[, locId[, dataVer]]]}) -> (list<AdvDTO>, long dataVer)
        server.handle("ClientService", "getByTarget", (c, a) -> {
            Fields p = a.struct(0);
            long target = p.size() > 4 ? p.num(4) : 0;
            List<Struct> adverts = new ArrayList<>();
            for (Advert adv : live(s, p.num(2), p.str(3))) {
                if (target == 0 || adv.target == target) {
                    adverts.add(advDto(server, adv));
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, adverts).num(ADVERT_DATA_VERSION));
        });
        // getByLocId(ClientParam) -> (list<AdvDTO>)
        server.handle("ClientService", "getByLocId", (c, a) -> {
            Fields p = a.struct(0);
            long locId = p.size() > 5 ? p.num(5) : 0;
            List<Struct> adverts = new ArrayList<>();
            for (Advert adv : live(s, p.num(2), p.str(3))) {
                if (locId == 0 || adv.locId == locId) {
                    adverts.add(advDto(server, adv));
                }
            }
            return Pack.reply(0, new Struct().list(Type.T, adverts));
        });
        // Pandora.get(PandoraReq {os, appVer, list<long> orgIds, uid}) -> (map<long, list<PandoraResp {config, id, title}>>):
        // the splash screen's adverts, config the JSON of AdvertEntity (position 0, imgUrl, action, over, splashScreenTime)
        server.handle("Pandora", "get", (c, a) -> {
            Fields req = a.struct(0);
            Map<Long, List<Struct>> byOrg = new LinkedHashMap<>();
            for (Object orgId : req.list(2)) {
                List<Struct> list = new ArrayList<>();
                for (Advert adv : live(s, (Long) orgId, req.str(3))) {
                    if (adv.locId != SPLASH_PLACE) {
                        continue;
                    }
                    JsonObject config = new JsonObject();
                    config.addProperty("position", 0);
                    config.addProperty("imgUrl", imgUrl(server, adv));
                    config.addProperty("action", adv.action);
                    config.addProperty("over", 0);
                    config.addProperty("splashScreenTime", adv.showTime);
                    list.add(new Struct().str(config.toString()).str(String.valueOf(adv.id)).str(adv.name));
                }
                byOrg.put((Long) orgId, list);
            }
            return Pack.reply(0, new Struct().map(Type.N, Type.list(Type.T), byOrg));
        });
    }

    private static byte[] menus(Store s, long orgId, long groupId) {
        Org org = s.org(orgId);
        List<Struct> menus = new ArrayList<>();
        if (org != null) {
            long group = org.menus.stream().anyMatch(m -> m.groupId == groupId) ? groupId : 0;
            for (Menu m : org.menus) {
                if (m.groupId != group) {
                    continue;
                }
                menus.add(new Struct().num(m.menuId).str(m.menuName).str(m.shortName).num(m.defaultIndex).str(m.settings)
                        .str(m.config == null ? "" : m.config.toString()).num(m.pid).num(m.level)
                        .num(m.config != null && m.config.has("portalId") ? m.config.get("portalId").getAsLong() : 0));
            }
        }
        return Pack.reply(0, new Struct().list(Type.T, menus));
    }

    /** The adverts shown now to the user in the organisation (its own and those for everyone), in sort order. */
    private static List<Advert> live(Store s, long orgId, String uid) {
        long now = System.currentTimeMillis();
        List<Advert> list = new ArrayList<>();
        for (Advert adv : s.adverts) {
            if ((adv.orgId == 0 || adv.orgId == orgId) && (adv.uids.isEmpty() || adv.uids.contains(uid))
                    && adv.status == 1 && adv.startTime <= now && now < adv.endTime) {
                list.add(adv);
            }
        }
        list.sort((x, y) -> Integer.compare(x.sort, y.sort));
        return list;
    }

    /** An image of this stand-in (a path starting with "/") on its HTTP side; any other as it is. */
    private static String imgUrl(AaceServer server, Advert adv) {
        return adv.imgUrl.startsWith("/") ? server.diskUrl() + adv.imgUrl.substring(1) : adv.imgUrl;
    }

    /** An advert image of this stand-in (resources adv/), as the HTTP side's adv/{name}. */
    static void sendImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/adv/".length());
        try (InputStream in = name.contains("/") ? null : PortalService.class.getResourceAsStream("/adv/" + name)) {
            CodeHttpServer.send(ex, in == null ? 404 : 200, in == null ? new byte[0] : in.readAllBytes(), "image/png");
        }
    }

    /** advertise.AdvDTO, its 25 fields in order (Cover and Period empty). */
    private static Struct advDto(AaceServer server, Advert adv) {
        Struct cover = new Struct().str("").str("").str("");
        Struct period = new Struct().num(0).list(Type.S, new ArrayList<>()).str("").str("");
        return new Struct().num(adv.id).str(adv.name).str(imgUrl(server, adv)).str(adv.descr).str(adv.words).str(adv.icon)
                .str(adv.action).num(adv.actionType).num(adv.startTime).num(adv.endTime).str("admin").str("")
                .num(adv.startTime).num(adv.gmtModified).num(adv.status).num(adv.source).num(adv.target).num(adv.flag).num(adv.sort)
                .struct(cover).struct(period).num(0).num(adv.locId).num(adv.showTime).num(adv.isAlways);
    }
}
