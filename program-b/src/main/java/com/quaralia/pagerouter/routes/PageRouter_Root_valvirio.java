/*
 * Appends this module's activity group and fragment group to the "activity" and "fragment" lists
 * of the shared routes map. Each list is created on first use, so group classes from several roots
 * accumulate under the same key.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageRouter_Root_valvirio implements IRouteRoot {
  @Override
  public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
    List<Class<? extends IRouteGroup>> gList = routes.get("activity");
    if (gList == null) {
      gList =   new ArrayList<Class<? extends IRouteGroup>>();
    }
    gList.add(PageRouter_Group_valvirio_activity.class);
    routes.put("activity", gList);


    // The same get-or-create step repeats for "fragment". Calling loadInto twice appends each
    // class a second time, since ArrayList keeps duplicates.
    gList = routes.get("fragment");
    if (gList == null) {
      gList =   new ArrayList<Class<? extends IRouteGroup>>();
    }
    gList.add(PageRouter_Group_valvirio_fragment.class);
    routes.put("fragment", gList);
  }
}
