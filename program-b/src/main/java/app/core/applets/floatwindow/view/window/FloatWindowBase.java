/*
 * Puts a view built by a subclass into a system overlay window at the end edge, centred
 * vertically, and takes it away again. show calls createView only on first use and reuses that
 * view afterwards. The showing flag makes repeated show or hide calls do nothing extra.
 */
package app.core.applets.floatwindow.view.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗：以系统悬浮窗的方式显示一个视图
 */
public abstract class FloatWindowBase {
    public final Context context;
    public final WindowManager windowManager;
    public View contentView;
    public boolean showing = false;

    public FloatWindowBase(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract View createView();

    public void show() {
        if (showing) {
            return;
        }
        if (contentView == null) {
            contentView = createView();
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY, and older versions use TYPE_PHONE.
        // Both need the overlay-window permission.
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and the soft keyboard stay with the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(contentView, params);
        showing = true;
    }

    public void hide() {
        if (showing && contentView != null) {
            windowManager.removeView(contentView);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
