/*
 * Shows a short Toast only when the message is non-empty and a context is given; otherwise the
 * call does nothing.
 */
package app.ui.snackbar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司工具类
 *
 */
@Deprecated
public class ToastUtil {

    /**
     * 显示Toast，消息为空或context为空时不显示
     */
    public static void showToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
