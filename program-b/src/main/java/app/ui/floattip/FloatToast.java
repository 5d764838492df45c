/*
 * Shows one floating text banner above other apps through the WindowManager. The view, params and
 * cached manager live in static fields, so every call shares them. show creates the view once and
 * adds it, or updates the text and layout if the view is already attached. setMessage changes the
 * text only while a view exists, and dismiss removes the view and clears the reference so the next
 * show builds a new one.
 */
package app.ui.floattip;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public class FloatToast {

    public static TextView floatView;

    public static WindowManager.LayoutParams floatParams;

    public static WindowManager windowManager;

    public static void show(Context mContext, String text) {

        WindowManager mWindowManager = getWindowManager(mContext);

        // On API 23 and later, missing overlay permission makes show return silently without
        // creating anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                return;
            }
        }
        // The view and its window type are created only once. A later show with a view already
        // present updates its text and the layout of the attached view.
        if (floatView == null) {
            floatView = new TextView(mContext);
            floatView.setBackgroundColor(Color.parseColor("#16ABEA"));
            floatView.setTextColor(Color.WHITE);
            floatView.setText(text);
            floatView.setTextSize(20.0F);
            floatView.setPadding(30, 30, 30, 30);
            floatView.setGravity(Gravity.CENTER);

            if (floatParams == null) {
                floatParams = new WindowManager.LayoutParams();
            }
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
            // use the system overlay type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                floatParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            }
        } else {
            floatView.setText(text);
        }

        // Not touchable and not focusable, so touches and key input pass to whatever is below; the
        // banner cannot be tapped away.
        floatParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // Full width, content height, 70% opaque.
        floatParams.width = -1;
        floatParams.height = -2;
        floatParams.alpha = 0.7F;
        // A view with no parent has not been added yet. Adding a view that is already attached
        // would throw, so an attached view is updated instead.
        if (floatView.getParent() == null) {
            mWindowManager.addView(floatView, floatParams);
        } else {
            mWindowManager.updateViewLayout(floatView, floatParams);
        }

    }

    /**
     * Caches the first context's service and reuses it for all later calls.
     */
    public static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }


    /**
     * Reports whether a view object is held; only dismiss clears it.
     */
    public static boolean isShowing() {
        return floatView != null;
    }

    public static void dismiss(Context context) {
        if (floatView != null) {
            WindowManager mWindowManager = getWindowManager(context);
            // Clearing the reference after removal makes the next show create a fresh view, while
            // floatParams is kept and reused.
            mWindowManager.removeView(floatView);
            floatView = null;
        }
    }

    public static void setMessage(String message) {
        if (floatView != null) {
            floatView.setText(message);
        }
    }

}
