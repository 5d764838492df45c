/*
 * Registers six activity routes of the "activity" group. loadInto puts a RouteMeta per path into
 * the caller's atlas, built from RouteType.ACTIVITY, the activity class, the key again as path,
 * and the group "activity". PageRouter_Root_yiyang adds this class to the "activity" group list.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.workarea.ybs.view.YBSGovLoginActivity;
import com.quaralia.workarea.ybs.view.YBSLoginAccountActivity;
import com.quaralia.workarea.ybs.view.YBSMainActivity;
import com.quaralia.workarea.ybs.view.YBSQuickLoginBindActivity;
import com.quaralia.workarea.ybs.view.YBSSelectAreaActivity;
import com.quaralia.workarea.ybs.view.YBSSystemSettingActivity;

import java.util.Map;

public class PageRouter_Group_yiyang_activity implements IRouteGroup {
  /**
   * Entries are written with Map.put, so a path that a group loaded earlier already placed in the
   * atlas is overwritten by these classes.
   */
  @Override
  public void loadInto(Map<String, AbsMate> atlas) {
    atlas.put("/activity/loginbygov", RouteMeta.build(RouteType.ACTIVITY, YBSGovLoginActivity.class, "/activity/loginbygov", "activity"));
    // Three keys here end in "/new"; the suffix is part of the exact key, so
    // "/activity/loginaccount" is a different path.
    atlas.put("/activity/loginaccount/new", RouteMeta.build(RouteType.ACTIVITY, YBSLoginAccountActivity.class, "/activity/loginaccount/new", "activity"));
    atlas.put("/activity/mainActivity/new", RouteMeta.build(RouteType.ACTIVITY, YBSMainActivity.class, "/activity/mainActivity/new", "activity"));
    atlas.put("/activity/quicklogin_bind", RouteMeta.build(RouteType.ACTIVITY, YBSQuickLoginBindActivity.class, "/activity/quicklogin_bind", "activity"));
    atlas.put("/activity/area_select", RouteMeta.build(RouteType.ACTIVITY, YBSSelectAreaActivity.class, "/activity/area_select", "activity"));
    atlas.put("/activity/systemsetting/new", RouteMeta.build(RouteType.ACTIVITY, YBSSystemSettingActivity.class, "/activity/systemsetting/new", "activity"));
  }
}
