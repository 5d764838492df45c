/*
 * Event carrying the menu picked in the portal drawer and the id of the portal the pick started
 * from; dataChange marks whether the portal data changed along with the pick.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;

/**
 * A portal was picked in the drawer.
 */
public class EventSelectPortal {
    public long originPortalId;
    public AppMenuVo menu;
    public boolean dataChange;

    public EventSelectPortal(long originPortalId, AppMenuVo menu, boolean dataChange) {
        this.originPortalId = originPortalId;
        this.menu = menu;
        this.dataChange = dataChange;
    }

    public long getOriginPortalId() {
        return originPortalId;
    }

    public AppMenuVo getMenu() {
        return menu;
    }

    public boolean isDataChange() {
        return dataChange;
    }
}
