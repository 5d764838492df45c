/*
 * Resolves resource IDs from string names at runtime, looking in the application context's own
 * package through Resources.getIdentifier. Each typed helper only fixes the resource type that is
 * passed in.
 */
package com.quaralia.core.util.reflect;

import android.content.Context;

import com.quaralia.core.application.FrmApplication;

/**
 * Looks resources up by name in the application's package; a name that does not exist gives 0.
 */
public class ResManager {

    /**
     * Requires FrmApplication's instance to be available. Returns 0 when no resource of that type
     * and name exists, so callers must check for 0 before use.
     */
    public static int getResourseIdByName(String type, String name) {
        Context context = FrmApplication.getInstance();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringInt(String name) {
        return getResourseIdByName("string", name);
    }

    public static int getMipmapInt(String name) {
        return getResourseIdByName("mipmap", name);
    }

    public static int getDrawableInt(String name) {
        return getResourseIdByName("drawable", name);
    }

    public static int getColorInt(String name) {
        return getResourseIdByName("color", name);
    }

    public static int getIdInt(String name) {
        return getResourseIdByName("id", name);
    }
}
