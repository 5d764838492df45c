/*
 * Static handles to the shared presenter and adapter pools, both created when this class loads.
 */
package app.factory;

public class PoolHolder {
    public static PresenterPool presenterPool = PresenterPool.getInstance();
    public static AdapterPool adapterPool = AdapterPool.getInstance();
}
