/*
 * Route entry built in one of two ways. At runtime it is built from a destination class and has no
 * Element. During annotation processing it is built from a Route annotation and its Element,
 * taking path and group from the annotation and leaving destination null.
 */
package com.quaralia.pagerouter.annotation.bean;

import com.quaralia.pagerouter.annotation.Route;

import javax.lang.model.element.Element;

public class RouteMeta extends AbsMate {

    public RouteMeta() {
    }

    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group) {
        return new RouteMeta(type, null, destination, path, group);
    }

    public RouteMeta(RouteType type, Route route, Element element) {
        this(type, element, null, route.path(), route.group());
    }

    public RouteMeta(RouteType type, Element element, Class<?> destination, String path,
                     String group) {
        setDestination(destination);
        setElement(element);
        setPath(path);
        setGroup(group);
        setType(type);
    }
}
