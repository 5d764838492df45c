package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import app.main.home.MainModuleFragment;

import java.util.Map;

/**
 * Holds a single route whose key collides with the valvirio fragment group.
 */
public class PageRouter_Group_yiyang_fragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, AbsMate> atlas) {
    // This key is also registered by PageRouter_Group_valvirio_fragment with a different
    // MainModuleFragment class. If both groups load into the same atlas, Map.put keeps whichever
    // group loads last.
    atlas.put("/fragment/mainmodule", RouteMeta.build(RouteType.FRAGMENT, MainModuleFragment.class, "/fragment/mainmodule", "fragment"));
  }
}
