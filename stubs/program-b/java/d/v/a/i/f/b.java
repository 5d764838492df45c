package d.v.a.i.f;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Stand-in for QMUI 1.x's QMUIPopup under its shrunk name d.v.a.i.f.b (only QMUI 2.0.1 is served, whose
 * QMUIPopup has another API). Only the members program B calls (ContactMainFragment): constructor
 * (context, direction), x = vertical offset, o = setContentView, q = show under an anchor,
 * b = dim behind, c = dismiss.
 */
public class b {
    private final PopupWindow window;
    private int offsetY;

    public b(Context context, int direction) {
        window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    public void x(int offset) {
        offsetY = offset;
    }

    public void o(View contentView) {
        window.setContentView(contentView);
    }

    public void q(View anchor) {
        window.showAsDropDown(anchor, 0, offsetY);
    }

    public void b(float dim) {
        View root = window.getContentView().getRootView();
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = dim;
            WindowManager wm = (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(root, lp);
        }
    }

    public void c() {
        window.dismiss();
    }
}
