/*
 * Returns a new single-entry map that binds MainPresenter to YBSMainPresenter, a key that
 * PresenterPool_0 binds to another class.
 */
package com.quaralia.valvirio.factorypool.presenter;

import core.frame.factory.FactoryMapProvider;

import java.util.HashMap;

public class PresenterPool_1 implements FactoryMapProvider {
    @Override
    public HashMap getMapInfo() {
        HashMap map = new HashMap<>();

        map.put("MainPresenter", com.quaralia.workarea.ybs.presenter.YBSMainPresenter.class);

        return map;
    }

}
