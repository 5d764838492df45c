/*
 * Static tables shared by the router: GROUPS_INDEX maps group names to group classes and is filled
 * by root classes. transformGroupIndex turns those into path-to-meta entries in ROUTES and FUNCS.
 */
package com.quaralia.pagerouter.core;

import com.quaralia.pagerouter.annotation.bean.FuncMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图表
 */
public class Warehouse {

    public static final Map<String, List<Class<? extends IRouteGroup>>> GROUPS_INDEX = new HashMap<>();

    public static final Map<String, RouteMeta> ROUTES = new HashMap<>();

    public static final Map<String, FuncMate> FUNCS = new HashMap<>();
}
