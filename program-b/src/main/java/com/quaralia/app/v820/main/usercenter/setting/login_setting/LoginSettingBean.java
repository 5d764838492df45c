/*
 * Holds the default-login setting parsed by Gson in LoginSettingPresenter: an on/off flag and the
 * ou entries that PartInfoAdapter shows as rows.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import java.util.List;

/**
 * 条目实体类
 */
public class LoginSettingBean {

    public String isopendefault;//	是否开启默认登录域设置功能,0关闭 1开启
    /**
     * This can be null when the response lacks it, and the adapter then shows zero rows.
     */
    public List<OuList> oulist;

    public String getIsopendefault() {
        return isopendefault;
    }

    public List<OuList> getOulist() {
        return oulist;
    }

    public void setIsopendefault(String isopendefault) {
        this.isopendefault = isopendefault;
    }

    public void setOulist(List<OuList> oulist) {
        this.oulist = oulist;
    }

    public static class OuList {

        public String fullouname;
        /**
         * The adapter writes "1" to the tapped entry and "0" to every other entry, which keeps one
         * entry selected locally.
         */
        public String isdefaultlogin;//0 未选中 1:选中
        /**
         * Stored as the row view's tag and sent as defaultouguid when the row is tapped.
         */
        public String ouguid;
        /**
         * Shown after fullouname, joined by " - ", only when it is non-empty.
         */
        public String title;

        public String getFullouname() {
            return fullouname;
        }

        public String getIsdefaultlogin() {
            return isdefaultlogin;
        }

        public String getOuguid() {
            return ouguid;
        }

        public String getTitle() {
            return title;
        }

        public void setFullouname(String fullouname) {
            this.fullouname = fullouname;
        }

        public void setIsdefaultlogin(String isdefaultlogin) {
            this.isdefaultlogin = isdefaultlogin;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
