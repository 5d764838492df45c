/*
 * Appends this module's activity group and fragment group to the shared "activity" and "fragment"
 * lists, creating a list only when that key has none yet.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageRouter_Root_yiyang implements IRouteRoot {
  @Override
  public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
    List<Class<? extends IRouteGroup>> gList = routes.get("activity");
    if (gList == null) {
      gList =   new ArrayList<Class<? extends IRouteGroup>>();
    }
    gList.add(PageRouter_Group_yiyang_activity.class);
    routes.put("activity", gList);


    gList = routes.get("fragment");
    if (gList == null) {
      gList =   new ArrayList<Class<? extends IRouteGroup>>();
    }
    // After both this root and PageRouter_Root_valvirio have run, the "fragment" list holds both
    // groups in the order the roots ran. If groups are loaded in list order, that decides which
    // class "/fragment/mainmodule" ends up mapped to.
    gList.add(PageRouter_Group_yiyang_fragment.class);
    routes.put("fragment", gList);
  }
}
