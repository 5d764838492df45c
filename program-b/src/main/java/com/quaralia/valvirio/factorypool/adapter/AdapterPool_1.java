/*
 * Returns a new two-entry map that binds the MainPagerAdapter and MineModuleAdapter keys to YBS
 * work-area classes, names that AdapterPool_0 also registers.
 */
package com.quaralia.valvirio.factorypool.adapter;

import core.frame.factory.FactoryMapProvider;

import java.util.HashMap;

public class AdapterPool_1 implements FactoryMapProvider {
    @Override
    public HashMap getMapInfo() {
        HashMap map = new HashMap<>();

        map.put("MainPagerAdapter", com.quaralia.workarea.ybs.adapter.YBSMainPagerAdapter.class);
        map.put("MineModuleAdapter", com.quaralia.workarea.ybs.adapter.YBSMineModuleAdapter.class);

        return map;
    }

}
