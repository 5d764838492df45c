package com.belrebex.minisinglesdk.model;

/**
 * 小程序右上角菜单项
 */
public class WebMenu {
    private String name;
    private String action;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }
}
