package com.quaralia.pagerouter.core.template;

import com.quaralia.pagerouter.annotation.bean.AbsMate;

import java.util.Map;

/**
 * member in a group.
 *
 */
public interface IRouteGroup {
    /**
     * Load routes to input
     *
     * @param routes input
     */
    void loadInto(Map<String, AbsMate> routes);
}
