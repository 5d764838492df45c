/*
 * Route group for the activity route type whose loadInto leaves the atlas unchanged.
 */
package app.router;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import java.util.Map;

public class ActivityRouteGroup implements IRouteGroup {
    /**
     * Lowercased route type name, used by AppRouteRoot as the routes map key.
     */
    public static final String groupName = RouteType.EXTEND_ACTIVITY.toString().toLowerCase();

    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
    }
}
