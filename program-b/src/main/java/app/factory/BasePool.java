/*
 * Base for reflective object pools: each subclass is kept as a single instance per class in a
 * static concurrent map and fills its name-to-class table by loading numbered map-provider
 * classes. Objects are built by looking a name up and picking a public constructor whose parameter
 * count and types fit the given arguments. Callers go through a subclass's getInstance and then
 * create or createPresenter; failures are logged and give null instead of an exception.
 */
package app.factory;

import android.annotation.SuppressLint;

import app.common2.AppLog;
import app.logging.Logger;
import core.frame.factory.FactoryMapProvider;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BasePool {
    /**
     * Concurrent map behind a volatile reference, so puts from different threads are coordinated
     * by the map itself.
     */
    public static volatile Map<Class<? extends BasePool>, BasePool> instances = new ConcurrentHashMap<>();
    /**
     * Name-to-class table; it stays null until a subclass constructor creates it and fills it with
     * loadFactoryMaps, so a lookup before that point fails.
     */
    public HashMap<String, Class> classes = null;

    /**
     * Returns the cached pool for tClass and builds it through its no-argument constructor on
     * first use; a reflective failure is logged and returns null, nothing is cached, and the next
     * call tries again.
     */
    public static BasePool getOrCreate(Class<? extends BasePool> tClass) {
        BasePool t = null;

        try {
            t = instances.get(tClass);
            if (t == null) {
                // Locking on the Class object serializes creation for one pool type while
                // different types can be created in parallel.
                synchronized (tClass) {
                    // Re-read under the lock so an instance created by another thread is reused.
                    t = instances.get(tClass);
                    if (t == null) {
                        // Runs the subclass constructor, which loads its class table before the
                        // instance is put in the map.
                        t = tClass.getDeclaredConstructor().newInstance();
                        instances.put(tClass, t);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logVerbose(() -> "Factory info 工厂类创建失败");
        }

        return t;
    }


    /**
     * Alias for createPresenter; T is inferred from the caller's target, so a mismatched target
     * type surfaces as a ClassCastException at the call site.
     */
    public <T> T create(String className, Object... param) {
        return createPresenter(className, param);
    }

    @SuppressLint("LongLogTag")
    public <T> T createPresenter(String className, Object... param) {
        // Scans the public constructors for the first one whose arity matches and whose parameters
        // accept each non-null argument, then instantiates it. Example: create("X", 5, null)
        // matches X(int, String), because 5 arrives as an Integer and is accepted for int, and the
        // null skips its check.
        T newObject = null;
        try {
            Class<?> clazz = findClass(className);
            //构造函数
            Constructor<?>[] constructors = clazz.getConstructors();

            // Replaced by the matched constructor's parameter types; if none fits, it keeps its
            // null entries for the lookup below.
            Class<?>[] cl = new Class[param.length];
            for (Constructor<?> constructor : constructors) {
                // Only arity filters here, and the first constructor that passes the type checks
                // wins; getConstructors returns constructors in no specified order.
                if (constructor.getParameterTypes().length == param.length) {
                    Class<?>[] types = constructor.getParameterTypes();
                    Boolean fixed = true;

                    for (int i = 0; i < param.length; i++) {
                        // A null matches any parameter type here, but a null passed for a
                        // primitive parameter is rejected later by newInstance and ends in a null
                        // result.
                        if (param[i] == null) {
                            continue;
                        }
                        final Class<?> paramType = types[i];
                        final Class<?> argType = param[i].getClass();
                        // java 自动装箱提示
                        if (paramType.equals(int.class) && argType.equals(Integer.class)) {
                            param[i] = ((Integer) param[i]).intValue();
                            continue;
                        } else if (paramType.equals(byte.class) && argType.equals(Byte.class)) {
                            param[i] = ((Byte) param[i]).byteValue();
                            continue;
                        } else if (paramType.equals(short.class) && argType.equals(Short.class)) {
                            param[i] = ((Short) param[i]).shortValue();
                            continue;
                        } else if (paramType.equals(long.class) && argType.equals(Long.class)) {
                            param[i] = ((Long) param[i]).longValue();
                            continue;
                        } else if (paramType.equals(float.class) && argType.equals(Float.class)) {
                            param[i] = ((Float) param[i]).floatValue();
                            continue;
                        } else if (paramType.equals(double.class) && argType.equals(Double.class)) {
                            param[i] = ((Double) param[i]).doubleValue();
                            continue;
                        } else if (paramType.equals(boolean.class) && argType.equals(Boolean.class)) {
                            param[i] = ((Boolean) param[i]).booleanValue();
                            continue;
                        } else if (paramType.equals(char.class) && argType.equals(Character.class)) {
                            param[i] = ((Character) param[i]).charValue();
                            continue;
                        }
                        // A reference parameter accepts the argument's class or any subclass or
                        // implementation; a mismatch rejects this constructor and the scan moves
                        // on.
                        if (!paramType.isAssignableFrom(argType)) {
                            fixed = false;
                            break;
                        }
                    }
                    if (fixed) {
                        cl = types;
                        break;
                    }
                }
            }
            // The exact matched types select that same constructor, and newInstance unwraps
            // wrapper arguments for primitive parameters.
            final Constructor<?> declaredConstructor = clazz.getDeclaredConstructor(cl);
            newObject = (T) declaredConstructor.newInstance(param);

        } catch (Exception e) {
            // An unknown name (findClass returns null), no fitting constructor, or a constructor
            // that throws all end up here and give null.
            e.printStackTrace();
            AppLog.logDebug("create presenter 创建失败");
        }
        return newObject;
    }

    /**
     * Loads provider classes named category package + "." + factoryName + "_" + i, merges each
     * provider's map into classes and recurses to the next index; the first missing index throws
     * ClassNotFoundException, which is caught and ends the chain. Example: AdapterPool loads
     * AdapterPool_0 and AdapterPool_1 and stops when AdapterPool_2 is absent.
     */
    public void loadFactoryMaps(int i, String category, String factoryName) {
        final String path = "com.quaralia.valvirio.factorypool." + category;
        // 依次加载带编号的映射类，找不到下一个编号时结束
        try {
            String finalFactoryName = path + "." + factoryName + "_" + i;
            Class<?> classInstance = Class.forName(finalFactoryName);
            if (classInstance != null) {
                FactoryMapProvider instance = (FactoryMapProvider) classInstance.getDeclaredConstructor().newInstance();
                HashMap map = instance.getMapInfo();
                // putAll lets a later-numbered provider override an earlier one for the same name.
                classes.putAll(map);
                loadFactoryMaps(i + 1, category, factoryName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact-name lookup; an unknown name returns null, which createPresenter turns into a logged
     * null result.
     */
    public Class findClass(String className) {
        return classes.get(className);
    }
}
