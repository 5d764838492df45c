/*
 * Works around the InputMethodManager holding on to a view by clearing one of its private fields
 * through reflection. The field is looked up on the manager's class on the first call, cached in
 * the static servedViewField, and then set to null. Any reflection error is printed and swallowed,
 * so the caller carries on normally.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears the view reference held by the InputMethodManager so that it cannot leak.
 */
public class ImeLeakFixer {
    /***
     * 默认修复内存泄漏
     */
    public static boolean enabled = true;

    /**
     * Cached across calls so the reflective lookup runs once per process; it is shared by every
     * caller and is not synchronized.
     */
    public static Field servedViewField;

    @SuppressLint("SoonBlockedPrivateApi")
    public static void clearServedView(Context context) {
        if (!enabled) {
            return;
        }
        InputMethodManager ims = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ims == null) {
            return;
        }
        // Only the field names listed here are cleared; the single cached Field is reused for each
        // name.
        String[] hols = new String[]{"mLastSrvView"};
        for (String leakViewName : hols) {
            try {
                if (servedViewField == null) {
                    servedViewField = ims.getClass().getDeclaredField(leakViewName);
                }
                if (servedViewField == null) {
                    enabled = false;
                }
                if (servedViewField != null) {
                    servedViewField.setAccessible(true);
                    // Passing the manager instance with a null value drops its reference to the
                    // view.
                    servedViewField.set(ims, null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
