package com.quaralia.valvirio.factorypool.rules;

import app.factory.FactoryPoolOrderTest;

import core.frame.factory.FactoryMapProvider;

import java.util.HashMap;

/** Second map: its "Greeter" replaces the first map's, as a program's _1 pool does. */
public class RulePool_1 implements FactoryMapProvider {
    @Override
    public HashMap getMapInfo() {
        HashMap map = new HashMap<>();
        map.put("Greeter", FactoryPoolOrderTest.LoudGreeter.class);
        return map;
    }
}
