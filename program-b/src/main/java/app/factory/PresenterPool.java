/*
 * Singleton pool of presenter classes: the constructor loads the numbered presenter map providers
 * into classes, and getInstance caches one instance through BasePool.getOrCreate.
 */
package app.factory;

import java.util.HashMap;

public class PresenterPool extends BasePool {

    public PresenterPool() {
        if (classes == null) {
            classes = new HashMap<>();
            loadFactoryMaps(0, "presenter", "PresenterPool");
        }
    }

    public static PresenterPool getInstance() {
        return (PresenterPool) getOrCreate(PresenterPool.class);
    }
}
