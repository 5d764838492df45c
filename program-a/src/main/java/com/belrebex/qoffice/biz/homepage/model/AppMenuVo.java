/*
 * Models one bottom-menu entry whose behaviour is driven by the JSON text in config rather than by
 * its plain fields. getConfigVo parses that text on every call, and the result's menuType (and,
 * for menuType 1, type) picks the validity answer, the fragment class to show, its argument Bundle
 * and the analytics event to send. Those four switches are meant to agree: a menu that isValidMenu
 * accepts gets a matching fragment from getFragment and the Bundle keys that fragment reads from
 * getArgument. When config does not yield a ConfigVo, the icon and colour getters fall back to
 * empty strings, isFather falls back to its stored field and the menu counts as invalid.
 */
package com.belrebex.qoffice.biz.homepage.model;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.miniapp.HomeMiniFragment;
import com.belrebex.qoffice.biz.clouddisk.sharefilelist.ShareFileListFragment;
import com.belrebex.qoffice.biz.enterpriseserve.MyselfFragment;
import com.belrebex.qoffice.biz.function.FunctionFragment;
import com.belrebex.qoffice.biz.homepage.HomepageFragment;
import com.belrebex.qoffice.biz.homepage.fragment.PortalWebFragment;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.main.fragment.CodePassFragment;
import com.belrebex.qoffice.biz.main.fragment.MeetingContainerFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.router.service.ShengWangService;

/**
 * 底部菜单
 */
public class AppMenuVo {
    private long menuId;
    private String menuName;
    private String shortName;
    private int defaultIndex;
    private String settings;
    /**
     * Raw JSON read by getConfigVo; nearly every derived getter depends on it, so replacing it
     * changes the menu's fragment, arguments and icons on the next call.
     */
    private String config;
    private long pid;
    private int level;
    private boolean isFather;
    /**
     * Consulted only when config cannot be turned into a ConfigVo; otherwise isFather() derives
     * the answer from menuType.
     */
    private boolean isCollapsed;
    private boolean isHide;
    /**
     * Zero means "not set yet". getPortalId fills it from config on first read, so a later
     * setPortalId(0) re-enables that lookup.
     */
    private long portalId;

    public long getMenuId() {
        return menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isFather() {
        // The parsed config overrides the stored flag: every menuType except 2 counts as a parent,
        // so a menuType 1 entry reports true even after setFather(false).
        if (getConfigVo() != null) {
            return getConfigVo().getMenuType() != 2;
        } else {
            return isFather;
        }
    }

    public void setFather(boolean father) {
        isFather = father;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public long getPortalId() {
        // Lazily caches the config's int portal id, widened to long, into the field. If the config
        // value is itself 0, the lookup simply repeats on each call.
        if (portalId == 0 && getConfigVo() != null) {
            portalId = getConfigVo().getPortalId();
        }
        return portalId;
    }

    public void setPortalId(long portalId) {
        this.portalId = portalId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof AppMenuVo) {
            AppMenuVo menuVo = (AppMenuVo) obj;
            // Compares only the id, names, index and the raw settings/config strings. pid, level,
            // the flags and portalId are ignored, so two menus differing only in collapsed or
            // hidden state are equal.
            return menuId == menuVo.menuId
                    && TextUtils.equals(menuName, menuVo.menuName)
                    && TextUtils.equals(shortName, menuVo.shortName)
                    && defaultIndex == menuVo.defaultIndex
                    && TextUtils.equals(settings, menuVo.settings)
                    && TextUtils.equals(config, menuVo.config);
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Icon and colour getters all return "" rather than null when config does not parse, but may
     * still return null if the parsed config lacks the field.
     */
    public String getSelectedIcon() {
        if (getConfigVo() != null) {
            return getConfigVo().getSelectedIcon();
        } else {
            return "";
        }
    }

    public String getUnSelectedIcon() {
        if (getConfigVo() != null) {
            return getConfigVo().getUnSelectedIcon();
        } else {
            return "";
        }
    }

    public String getSelectedColor() {
        if (getConfigVo() != null) {
            return getConfigVo().getSelectedColor();
        } else {
            return "";
        }
    }

    public String getUnSelectedColor() {
        if (getConfigVo() != null) {
            return getConfigVo().getUnSelectedColor();
        } else {
            return "";
        }
    }

    /**
     * 菜单类型 1 时按 type 判断，类型 7 需要声网服务存在
     */
    public boolean isValidMenu() {
        //解析config
        if (getConfigVo() != null) {
            // menuType 2, 3, 5 and 6 are valid outright. menuType 1 is valid for type 1–6, and for
            // type 7 only when a ShengWangService is registered. Any other combination, or an
            // unparsable config, is invalid.
            switch (getConfigVo().getMenuType()) {
                case 1:
                    switch (getConfigVo().getType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            return true;
                        case 7:
                            // Looked up through the router under the "shengwang" key. If none is
                            // registered, control falls through into default and returns false.
                            ShengWangService shengWangService = Router.getService(ShengWangService.class, "shengwang");
                            if (shengWangService != null) {
                                return true;
                            }
                        default:
                            return false;
                    }
                case 2:
                case 3:
                case 5:
                case 6:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public Class<?> getFragment() {
        //解析config
        if (getConfigVo() != null) {
            // Maps the same menuType/type pairs as isValidMenu to a fragment class. menuType 2 and
            // 5 share HomepageFragment and are told apart only by the Bundle from getArgument.
            switch (getConfigVo().getMenuType()) {
                case 1:
                    switch (getConfigVo().getType()) {
                        case 1:
                            return MessageFragment.class;
                        case 2:
                            return CodePassFragment.class;
                        case 3:
                            return ContactsTab.class;
                        case 4:
                            return MyselfFragment.class;
                        case 5:
                            return FunctionFragment.class;
                        case 6:
                            return ShareFileListFragment.class;
                        case 7:
                            return MeetingContainerFragment.class;
                        default:
                            break;
                    }
                    // Reached for menuType 1 with an unknown type; it leaves the outer switch and
                    // lands on the HomepageFragment fallback below.
                    break;
                case 3:
                    return PortalWebFragment.class;
                case 2:
                case 5:
                    return HomepageFragment.class;
                case 6:
                    return HomeMiniFragment.class;
                default:
                    break;
            }
        }
        // Also the result for an unparsable config or an unknown menuType, so callers never
        // receive null here.
        LogUtil.d("tag","@@@@ getFragment return PortalWebFragment");
        return HomepageFragment.class;
    }

    /**
     * Sends at most one analytics dot per call. Only menuType 1 (types 1–7) and portal menus
     * (menuType 2 and 5) produce an event; other types send nothing.
     */
    public void sendAnalyticsEvent() {
        if (getConfigVo() != null) {
            switch (getConfigVo().getMenuType()) {
                case 1:
                    switch (getConfigVo().getType()) {
                        case 1:
                            // The event name is built by substitution, e.g. type 1 turns
                            // "APP#GN#index" into "APP#GN#11". Types 2–7 use 12–17 in the same
                            // way.
                            AnalyticsManager.getInstance().sendAnalyticsDot("APP#GN#index"
                                    .replace("index", "11"));
                            break;
                        case 2:
                            AnalyticsManager.getInstance().sendAnalyticsDot("APP#GN#index"
                                    .replace("index", "12"));
                            break;
                        case 3:
                            AnalyticsManager.getInstance().sendAnalyticsDot("APP#GN#index"
                                    .replace("index", "13"));
                            break;
                        case 4:
                            AnalyticsManager.getInstance().sendAnalyticsDot("APP#GN#index"
                                    .replace("index", "14"));
                            break;
                        case 5:
                            AnalyticsManager.getInstance().sendAnalyticsDot("APP#GN#index"
                                    .replace("index", "15"));
                            break;
                        case 6:
                            AnalyticsManager.getInstance().sendAnalyticsDot("APP#GN#index"
                                    .replace("index", "16"));
                            break;
                        case 7:
                            // Matches isValidMenu: the type 7 event is sent only when the service
                            // is registered.
                            ShengWangService shengWangService = Router.getService(ShengWangService.class, "shengwang");
                            if (shengWangService != null) {
                                AnalyticsManager.getInstance().sendAnalyticsDot("APP#GN#index"
                                        .replace("index", "17"));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                case 5:
                    // Substitutes "id" first, then "name". For example, portal id 42 and menuName
                    // "Home" give "APP#GN#MH#42#Home". String.replace rejects a null replacement,
                    // so menuName must be set for these menu types.
                    AnalyticsManager.getInstance().sendAnalyticsDot("APP#GN#MH#id#name".replace("id", getConfigVo().getPortalId() + "")
                            .replace("name", menuName));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns a new Bundle on each call, filled according to menuType. It holds portal_id for 2,
     * url for 3, group_id for 5, and app_id plus relativeUrl for 6. menuType 1 and unparsable
     * configs get an empty Bundle.
     */
    public Bundle getArgument() {
        Bundle args = new Bundle();
        if (getConfigVo() != null) {
            switch (getConfigVo().getMenuType()) {
                case 2:
                    args.putLong("portal_id", getConfigVo().getPortalId());
                    break;
                case 3:
                    args.putString("url", getConfigVo().getH5Url());
                    break;
                case 5:
                    args.putLong("group_id", getConfigVo().getGroupId());
                    break;
                case 6:
                    args.putInt("app_id", getConfigVo().getAppId());
                    args.putString("relativeUrl", getConfigVo().getRelativeUrl());
                    break;
                default:
                    break;
            }
        }
        return args;
    }

    /**
     * Parses config afresh on each call, so callers that use the result several times pay for
     * repeated parsing, and changes to config are seen immediately.
     */
    public ConfigVo getConfigVo() {
        return Jsons.fromJson(config, ConfigVo.class);
    }

    /**
     * Deserialisation target for the config JSON. Field names must match the JSON keys for
     * Jsons.fromJson to fill them.
     */
    public class ConfigVo {
        private String selectedIcon;
        private String unSelectedIcon;
        private String selectedColor;
        private String unSelectedColor;
        /**
         * Top-level menu kind that every switch in the outer class branches on. type refines it
         * only when menuType is 1.
         */
        private int menuType;
        private int type;
        /**
         * Stored as int here but exposed as long by the outer getPortalId and by the portal_id
         * Bundle entry.
         */
        private int portalId;
        private int groupId;
        private int appId;
        private String h5Url;
        private String relativeUrl;

        public String getSelectedIcon() {
            return selectedIcon;
        }

        public void setSelectedIcon(String selectedIcon) {
            this.selectedIcon = selectedIcon;
        }

        public String getUnSelectedIcon() {
            return unSelectedIcon;
        }

        public void setUnSelectedIcon(String unSelectedIcon) {
            this.unSelectedIcon = unSelectedIcon;
        }

        public String getSelectedColor() {
            return selectedColor;
        }

        public void setSelectedColor(String selectedColor) {
            this.selectedColor = selectedColor;
        }

        public String getUnSelectedColor() {
            return unSelectedColor;
        }

        public void setUnSelectedColor(String unSelectedColor) {
            this.unSelectedColor = unSelectedColor;
        }

        public int getMenuType() {
            return menuType;
        }

        public void setMenuType(int menuType) {
            this.menuType = menuType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPortalId() {
            return portalId;
        }

        public void setPortalId(int portalId) {
            this.portalId = portalId;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public String getRelativeUrl() {
            return relativeUrl;
        }

        public void setRelativeUrl(String relativeUrl) {
            this.relativeUrl = relativeUrl;
        }
    }

}
