/*
 * Menu item read only through getters: a name, an action and an unread count that is 0 if never
 * set.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * 页面通过 menu 动作设置的右上角菜单项
 */
public class WebMenu {
    private String name;
    private String action;
    private int unreadCount;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
