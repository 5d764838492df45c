/*
 * Adds four FUNC-type routes to the caller's map, each value built by FuncMate.build from
 * RouteType.FUNC, the function class, the key repeated as the path and the group name.
 */
package com.quaralia.pagerouter.funcs;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.FuncMate;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import com.quaralia.valvirio.route.func.AuthFunc;
import app.route.func.ScanFunc;
import app.router.func.CreateGroupFunc;
import app.router.func.SearchFunc;

import java.util.Map;

/**
 * Every entry uses group "func", the key under which PageRouter_Root_valvirio lists this
 * class.
 */
public class PageRouter_Group_valvirio_func implements IRouteGroup {
    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
        // Keys are whole strings under "/func/", so "/func/search" and "/func/auth" do not collide
        // with "/activity/search" and "/activity/auth"; each key must match its third build
        // argument.
        atlas.put("/func/createGroup", FuncMate.build(RouteType.FUNC, CreateGroupFunc.class, "/func/createGroup", "func"));
        atlas.put("/func/search", FuncMate.build(RouteType.FUNC, SearchFunc.class, "/func/search", "func"));
        atlas.put("/func/auth", FuncMate.build(RouteType.FUNC, AuthFunc.class, "/func/auth", "func"));
        atlas.put("/func/scan", FuncMate.build(RouteType.FUNC, ScanFunc.class, "/func/scan", "func"));
    }
}
