/*
 * Parsed element settings holding one id, which is 0 when the JSON omits it.
 */
package com.belrebex.qoffice.biz.homepage.model;

/**
 * 门户组件的设置，id 为组件的数据源
 */
public class SettingsVo {
    private long id;

    public long getId() {
        return id;
    }
}
