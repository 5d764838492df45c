/*
 * Groups a portal's guid and name with its child portals.
 */
package com.quaralia.app.bean;

import java.util.List;

public class PortalBean {

    public String portalguid;
    public String portalname;
    public List<PortalChildrenBean> children;
}
