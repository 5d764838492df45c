package core.frame.factory;

import java.util.HashMap;

/**
 * A generated pool map (com.quaralia.valvirio.factorypool.*Pool_N): name -> class that
 * app.factory.BasePool.loadFactoryMaps merges.
 */
public interface FactoryMapProvider {
    HashMap getMapInfo();
}
