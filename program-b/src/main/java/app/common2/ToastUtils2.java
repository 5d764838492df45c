/*
 * Shows toasts from any thread by running them on the main looper. A toast goes through the
 * located IToastProvider when that provider reports a toast already showing; otherwise a platform
 * Toast is shown on the application context. show, showShortToast and showLongToast all lead to
 * showToastOnMainThread, which drops empty messages.
 */
package app.common2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaralia.core.util.service.IToastProvider;

import app.common.AppContext;
import app.service2.ServiceLocator;

public class ToastUtils2 {

    /**
     * The provider is looked up once at class load. When it is null, the platform Toast is always
     * used.
     */
    public static IToastProvider toastProvider = ServiceLocator.findService(IToastProvider.class);

    static {
        // Creates an unused toast once at class load, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppContext.getApplication(), "", Toast.LENGTH_SHORT));
    }

    public static void showToast(String text, int duration) {
        if (null != toastProvider && toastProvider.isToastShowing()) {
            toastProvider.showToast(AppContext.getApplication(), text, duration);
        } else {
            Toast.makeText(AppContext.getApplication(), text, duration).show();
        }
    }

    public static void showToastOnMainThread(final String message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // On the main thread the toast is shown directly. Other threads post it, so it appears
        // later, not before this call returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToast(message, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(message, duration));
        }
    }

    public static void showLongToast(final String message) {
        showToastOnMainThread(message, Toast.LENGTH_LONG);
    }

    public static void showShortToast(final String message) {
        showToastOnMainThread(message, Toast.LENGTH_SHORT);
    }

    public static void show(final String message) {
        showShortToast(message);
    }

}
