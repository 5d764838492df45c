package app.factory;

/**
 * Creates an adapter by the name it is registered under in the adapter pool's maps.
 */
public class AdapterFactory {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public Object create(String className, Object... param) {
        return PoolHolder.adapterPool.create(className, param);
    }
}
