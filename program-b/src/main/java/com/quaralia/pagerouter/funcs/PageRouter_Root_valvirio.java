/*
 * Adds the func group class to the "func" list of a shared group map.
 */
package com.quaralia.pagerouter.funcs;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageRouter_Root_valvirio implements IRouteRoot {
    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
        List<Class<? extends IRouteGroup>> tmp;

	    tmp = routes.get("func");
	    // Creates the list when absent, which the put then stores; each call appends once more.
	    if (tmp == null) {
	        tmp = new ArrayList<>();
	    }
	    tmp.add(PageRouter_Group_valvirio_func.class);
	    routes.put("func", tmp);
    }
}
