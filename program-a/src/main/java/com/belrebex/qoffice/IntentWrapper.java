/*
 * putExtra stores the object in a singleton SparseArray under a fresh key drawn from the
 * AtomicInteger this class extends, and writes only that int into the Intent or Bundle. getExtra
 * reads the key back and removes the entry, so each stored object can be taken once and later
 * reads return null.
 */
package com.belrebex.qoffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在同一进程内通过整数键传递对象，避免序列化
 */
public class IntentWrapper extends AtomicInteger {

    private SparseArray<Object> array = new SparseArray<>();

    private IntentWrapper() {
        super(0);
    }

    /**
     * Holder idiom: the singleton is built on the first getInstance call, and JVM class
     * initialization ensures only one is made.
     */
    private static class LazyHolder {
        private static final IntentWrapper INSTANCE = new IntentWrapper();
    }

    private static IntentWrapper getInstance() {
        return LazyHolder.INSTANCE;
    }

    private int pack(Object object) {
        // The counter starts at 0 and is incremented before use, so keys begin at 1 and never
        // equal the -1 used for a missing extra.
        int rst = incrementAndGet();
        array.put(rst, object);
        return rst;
    }

    private <T> T unpack(int key) {
        Object rst = array.get(key);
        if (rst != null) {
            // Removing on read drops the array's reference; a second getExtra with the same key
            // finds nothing and returns null.
            array.delete(key);
        }
        // The cast is unchecked, so a type mismatch shows up as a ClassCastException at the
        // caller's assignment.
        return (T) rst;
    }

    public static void putExtra(Intent intent, String key, Object object) {
        if (intent != null && object != null) {
            intent.putExtra(key, getInstance().pack(object));
        }
    }

    @Nullable
    public static <T> T getExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        int mapKey = intent.getIntExtra(key, -1);
        if (mapKey != -1) {
           return getInstance().unpack(mapKey);
        }
        return null;
    }

    public static void putExtra(Bundle bundle, String key, Object object) {
        if (bundle != null) {
            // Unlike the Intent overload, this packs a null object too; reading it back returns
            // null.
            bundle.putInt(key, getInstance().pack(object));
        }
    }

    @Nullable
    public static <T> T getExtra(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        int mapKey = bundle.getInt(key, -1);
        if (mapKey != -1) {
            return getInstance().unpack(mapKey);
        }
        return null;
    }

}
