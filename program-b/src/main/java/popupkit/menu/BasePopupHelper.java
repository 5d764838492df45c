package popupkit.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A menu popup under an anchor (TitleBarFragment's quick-entry "more" menu): content view, position
 * beside the anchor, x offset, animation and the dimming of the screen behind it while it shows.
 */
public class BasePopupHelper extends PopupWindow {
    /** Positions beside the anchor: aligned to its left edge, centred under it, or to its right edge. */
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_CENTER = 2;
    public static final int POSITION_RIGHT = 3;

    public final Context context;
    public final int type;
    public int xOffset;
    public int position = POSITION_LEFT;

    public BasePopupHelper(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** 0 keeps the default animation; any other value shows and hides the menu as a dialog does. */
    @Override
    public void setAnimationStyle(int animationStyle) {
        super.setAnimationStyle(animationStyle == 0 ? -1 : android.R.style.Animation_Dialog);
    }

    @Override
    public void showAsDropDown(View anchor) {
        int x = xOffset;
        if (position != POSITION_LEFT && getContentView() != null) {
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = getContentView().getMeasuredWidth();
            x += position == POSITION_RIGHT ? anchor.getWidth() - width : (anchor.getWidth() - width) / 2;
        }
        super.showAsDropDown(anchor, x, 0);
    }

    /** Dims the screen behind the popup to the given alpha until it is dismissed. */
    public void setBackgroundAlpha(float alpha) {
        applyWindowAlpha(alpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        applyWindowAlpha(1f);
    }

    private void applyWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
