package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import java.util.List;

/**
 * Opens the portal drawer with the portal menus; type 1 only shows the drawer.
 */
public class EventOpenPortalDrawer {
    public int type;
    public long originPortalId;
    public List<AppMenuVo> list;

    public EventOpenPortalDrawer(long originPortalId, List<AppMenuVo> list) {
        this.originPortalId = originPortalId;
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public long getOriginPortalId() {
        return originPortalId;
    }

    public List<AppMenuVo> getList() {
        return list;
    }
}
