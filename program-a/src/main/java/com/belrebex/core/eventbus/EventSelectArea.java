/*
 * Carries an AppMenuVo paired with a long group id, both fixed at construction and exposed only
 * through getters.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;

public class EventSelectArea {


    private AppMenuVo menuVo;
    private long groupId;


    public EventSelectArea(AppMenuVo menuVo, long groupId) {
        this.menuVo = menuVo;
        this.groupId = groupId;
    }


    public AppMenuVo getMenuVo() {
        return menuVo;
    }

    public long getGroupId() {
        return groupId;
    }
}
