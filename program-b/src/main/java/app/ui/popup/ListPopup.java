/*
 * PopupMenu subclass whose popup is a full-width white ListView of the menu rows, built on first
 * show.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ListPopup extends PopupMenu {

    public ListPopup(Context context, View anchor, String[] titles, Object[] images, int selectedIndex,
            ItemSelectListener listener) {
        super(context, anchor, titles, images, selectedIndex, listener);
    }

    @Override
    public void buildPopup() {
        // The list has 20px side padding and a 20px bottom margin, and the elevation shadow is set
        // only from API 21.
        ListView lv = new ListView(context);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 0, 0, 20);
        lv.setLayoutParams(llParams);
        lv.setBackgroundColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lv.setElevation(15);
        }
        lv.setPadding(20, 0, 20, 0);
        MenuAdapter adapter = new MenuAdapter();
        lv.setAdapter(adapter);
        // Row taps go to PopupMenu.onItemClick, which dismisses the popup and reports the
        // position.
        lv.setOnItemClickListener(this);
        LinearLayout absParent = new LinearLayout(context);
        absParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        absParent.addView(lv);
        // The last argument makes the popup focusable; together with outside-touchable and a
        // background drawable, taps outside close it.
        popupWindow = new PopupWindow(absParent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    // Every dismissal, whether by row tap or outside touch, is forwarded to the
                    // PopupListener if one is set.
                    dismissListener.onDismissed(ListPopup.this);
                }
            }
        });
    }

    public void setSelectedIndex(int index) {
        // An index of titles.length or more is ignored, while smaller values, including -1 for no
        // selection, are stored and apply to rows drawn afterwards.
        if (index < titles.length) {
            selectedIndex = index;
        }
    }

}
