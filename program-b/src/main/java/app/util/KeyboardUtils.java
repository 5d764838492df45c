/*
 * Gives a view focus and shows the soft keyboard after a delay, posted to the view.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * 延迟 delayMillis 毫秒后让 view 取得焦点并弹出软键盘
     */
    public static void showSoftInput(final View view, long delayMillis) {
        // postDelayed runs the block on the view's UI thread, so even a delay of 0 runs it after
        // the current message.
        view.postDelayed(() -> {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMillis);
    }
}
