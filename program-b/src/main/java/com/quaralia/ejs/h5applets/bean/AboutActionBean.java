/*
 * Holds one entry's fixed id plus icons, titles, a type and a selection flag. The getShow methods
 * choose what to display: the selected icon or title is used only while the entry is selected and
 * only when that variant is set, otherwise the plain one.
 */
package com.quaralia.ejs.h5applets.bean;

import android.text.TextUtils;

/**
 * 小程序关于菜单中的一项；选中时显示选中的图标和标题
 */
public class AboutActionBean {
    /**
     * Only id is fixed at construction; the other fields start as 0, null or false until set.
     */
    private final int id;
    private int iconResid;
    private int selectedIconResid;
    private String iconUri;
    private String title;
    private String selectedTitle;
    /**
     * 0 用户操作，1 设置操作
     */
    private int type;
    private boolean selected;

    public AboutActionBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getIconResid() {
        return iconResid;
    }

    public void setIconResid(int iconResid) {
        this.iconResid = iconResid;
    }

    public void setSelectedIconResid(int selectedIconResid) {
        this.selectedIconResid = selectedIconResid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getShowIconUri() {
        return iconUri;
    }

    public int getShowIconResid() {
        // Example: an entry that is selected but whose selectedIconResid is still 0 shows
        // iconResid, since 0 counts as unset.
        return selected && selectedIconResid != 0 ? selectedIconResid : iconResid;
    }

    public String getShowTitle() {
        // A null or empty selectedTitle falls back to title even when the entry is selected.
        return selected && !TextUtils.isEmpty(selectedTitle) ? selectedTitle : title;
    }
}
