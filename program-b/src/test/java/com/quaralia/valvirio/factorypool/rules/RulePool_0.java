package com.quaralia.valvirio.factorypool.rules;

import app.factory.FactoryPoolOrderTest;

import core.frame.factory.FactoryMapProvider;

import java.util.HashMap;

/** First numbered map of the test category "rules" (loaded by BasePool.loadFactoryMaps). */
public class RulePool_0 implements FactoryMapProvider {
    @Override
    public HashMap getMapInfo() {
        HashMap map = new HashMap<>();
        map.put("Greeter", FactoryPoolOrderTest.PlainGreeter.class);
        map.put("Counter", FactoryPoolOrderTest.Counter.class);
        return map;
    }
}
