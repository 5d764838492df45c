/*
 * Adds four ACTIVITY-type routes to the caller's map, each value built by RouteMeta.build from the
 * route type, the activity class, the key repeated as the path and the group name.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;

import java.util.Map;

/**
 * These keys share the "/activity/" prefix and the "activity" group with
 * PageRouter_Group_valvirio_activity. If both fill one map, a repeated key keeps only the
 * entry put last.
 */
public class PageRouter_Group_ui_activity implements IRouteGroup {
    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
        // No key here is also put by PageRouter_Group_valvirio_activity, whose gesture keys start
        // with "security", so loading both groups into one map in either order keeps all entries;
        // each key must still equal its third build argument.
        atlas.put("/activity/fileChoose2Activity", RouteMeta.build(RouteType.ACTIVITY, FileChoose2Activity.class, "/activity/fileChoose2Activity", "activity"));
        atlas.put("/activity/fingerLoginActivity", RouteMeta.build(RouteType.ACTIVITY, FingerLoginActivity.class, "/activity/fingerLoginActivity", "activity"));
        atlas.put("/activity/createGestureActivity", RouteMeta.build(RouteType.ACTIVITY, CreateGestureActivity.class, "/activity/createGestureActivity", "activity"));
        atlas.put("/activity/gestureLoginActivity", RouteMeta.build(RouteType.ACTIVITY, GestureLoginActivity.class, "/activity/gestureLoginActivity", "activity"));
    }
}
