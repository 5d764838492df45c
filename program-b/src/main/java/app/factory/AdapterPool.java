/*
 * Singleton pool of adapter classes: the constructor fills the class table from the numbered
 * adapter map providers through BasePool, and getInstance caches that one instance.
 */
package app.factory;

import java.util.HashMap;

public class AdapterPool extends BasePool {
    public AdapterPool() {
        if (classes == null) {
            classes = new HashMap<>();
            loadFactoryMaps(0, "adapter", "AdapterPool");
        }
    }

    public static AdapterPool getInstance() {
        return (AdapterPool) getOrCreate(AdapterPool.class);
    }
}
