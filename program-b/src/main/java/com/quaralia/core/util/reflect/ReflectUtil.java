package com.quaralia.core.util.reflect;

import java.lang.reflect.Field;

/**
 * Reads static fields (such as a module's BuildConfig values) by class and field name.
 */
public class ReflectUtil {

    /**
     * Returns the value of the static field, or null if the class or field does not exist.
     */
    public static Object getField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
