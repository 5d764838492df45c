/*
 * Appends one group class to the "activity" list of the shared routes map, keeping any groups
 * other roots already placed there.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageRouter_Root_ui implements IRouteRoot {
  @Override
  public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
    List<Class<? extends IRouteGroup>> gList = routes.get("activity");
    if (gList == null) {
      // The list is created only when no root has filled "activity" yet; the put below is what
      // stores a new list.
      gList =   new ArrayList<Class<? extends IRouteGroup>>();
    }
    gList.add(PageRouter_Group_ui_activity.class);
    routes.put("activity", gList);
  }
}
