/*
 * PopupWindow that dims the screen behind itself. Each showAtLocation or showAsDropDown first adds
 * a full-screen translucent view as a separate panel window tied to the anchor's window token,
 * then shows the popup. dismiss removes that mask at once, closes the popup and reports to
 * dismissListener. The constructor sets the window type and soft-input mode, then the content:
 * full width, wrapped height, transparent background, bottom push animation, focusable.
 * showAtBottom anchors the popup to the activity's decor view, bottom-centred.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;

public class OverlayPopup extends PopupWindow {
    public final WindowManager windowManager;
    public Activity activity;
    public View maskView;
    /**
     * Set directly by callers; it is notified on every dismiss.
     */
    public DismissListener dismissListener;

    // 构造函数初始化
    public OverlayPopup(Activity activity, View view) {
        super(activity);
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        configureWindow();
        setContent(view);
    }

    /**
     * 显示遮罩层
     */
    public void showMask(IBinder token) {
        // A TYPE_APPLICATION_PANEL window needs its parent window's token, so the anchor must
        // already be attached to a window when the popup is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.token = token; // 关联父窗口Token
        lp.windowAnimations = android.R.style.Animation_Toast;

        maskView = new View(activity);
        // Alpha 0x7F is 127 of 255, about half opacity over black.
        maskView.setBackgroundColor(0x7F000000); // 半透明黑色
        maskView.setFitsSystemWindows(false);

        // Any key event that reaches the mask, down or up, dismisses the popup and is consumed.
        maskView.setOnKeyListener((v, keyCode, event) -> {
            dismiss();
            return true;
        });

        windowManager.addView(maskView, lp);
    }

    /**
     * 配置弹窗属性
     */
    public void configureWindow() {
        // setWindowLayoutType exists only from API 23, which is what "greater than LOLLIPOP_MR1
        // (22)" selects. The sub-panel type places the popup above the panel-type mask.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        }

        // 设置软键盘模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置内容布局
     */
    public View setContent(View view) {
        // 设置弹窗基本属性
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent));
        setAnimationStyle(R.style.Animations_BottomPush);
        setFocusable(true);
        return view;
    }

    @Override
    public void dismiss() {
        // The mask is removed first and immediately, so it disappears without waiting for the
        // popup's exit animation.
        removeMask();
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(false);
        }
    }

    /**
     * 移除遮罩层（立即生效）
     */
    public void removeMask() {
        // The null check and reset make repeat calls harmless; a second dismiss leaves the window
        // manager alone.
        if (maskView != null && windowManager != null) {
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    public void showAtBottom() {
        // Showing again while visible would add a second mask, so the call is skipped.
        if (!this.isShowing()) {
            // 使用应用主窗口的token
            View decorView = activity.getWindow().getDecorView();
            showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The mask is added before the popup so the popup's window is layered on top of it.
        showMask(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showMask(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface DismissListener {
        /**
         * This class always passes false.
         */
        void onDismiss(boolean isDataChanged);
    }
}
