/*
 * Registers the activity and fragment route group classes in the routes map, each keyed by its
 * group's lowercased route type name.
 */
package app.router;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * app路由
 */

public class AppRouteRoot implements IRouteRoot {
    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {

        List<Class<? extends IRouteGroup>> activityRouteGroups = routes.get(ActivityRouteGroup.groupName);
        // A missing key gets a new list; an existing list is appended to, keeping groups already
        // stored under that name.
        if (activityRouteGroups == null) {
            activityRouteGroups = new ArrayList<>();
        }

        activityRouteGroups.add(ActivityRouteGroup.class);

        // The put is what stores a newly created list; for an existing list it writes back the
        // same reference.
        routes.put(ActivityRouteGroup.groupName, activityRouteGroups);

        List<Class<? extends IRouteGroup>> fragmentRouteGroups = routes.get(FragmentRouteGroup.groupName);
        if (fragmentRouteGroups == null) {
            fragmentRouteGroups = new ArrayList<>();
        }

        fragmentRouteGroups.add(FragmentRouteGroup.class);

        routes.put(FragmentRouteGroup.groupName, fragmentRouteGroups);
    }
}
