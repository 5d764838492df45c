/*
 * Returns a one-entry factory map that binds the key "Late" to FactoryPoolOrderTest's PlainGreeter
 * class, building a new HashMap on each call.
 */
package com.quaralia.valvirio.factorypool.rules;

import app.factory.FactoryPoolOrderTest;

import core.frame.factory.FactoryMapProvider;

import java.util.HashMap;

/** After a gap (no RulePool_2): never loaded. */
public class RulePool_3 implements FactoryMapProvider {
    @Override
    public HashMap getMapInfo() {
        HashMap map = new HashMap<>();
        map.put("Late", FactoryPoolOrderTest.PlainGreeter.class);
        return map;
    }
}
