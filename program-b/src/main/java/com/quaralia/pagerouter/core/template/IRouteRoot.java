package com.quaralia.pagerouter.core.template;

import java.util.List;
import java.util.Map;

/**
 * class in root.
 */
public interface IRouteRoot {
    /**
     * Load routes to input
     *
     * @param routes input
     */
    void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes);
}
