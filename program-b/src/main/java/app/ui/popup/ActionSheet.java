/*
 * Bottom sheet popup that lists text rows above a cancel row and dims the screen behind itself.
 * The constructor sets up the window and inflates the layout, and populateItems rebuilds the rows
 * from an optional title and a string array, tagging each row with its index. Showing the sheet
 * first adds a translucent backdrop window through WindowManager. Every dismissal removes that
 * backdrop and reports to the dismiss listener whether the sheet was cancelled. onClick sets the
 * cancelled flag from the tapped view's tag before dismissing, and only then notifies the item
 * listener.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

import app.common.util.DensityUtil;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * 弹窗样式类似微信功能菜单
 */
public class ActionSheet extends PopupWindow implements View.OnClickListener {
    public LinearLayout itemContainer;
    public ScrollView scrollView;
    public DismissListener dismissListener;
    public ItemClickListener itemClickListener;
    public Activity activity;
    public TextView cancelView;
    public String title;
    /**
     * Starts true and is set back to true on every showAtLocation; only a tap on a tagged item row
     * sets it false before dismissal.
     */
    public boolean cancelled = true;
    public WindowManager windowManager;
    public View backgroundView;
    /**
     * 45dp converted to pixels; it is the fixed row height for the title and for every item.
     */
    public int itemHeight;

    public interface DismissListener {
        void onDismiss(boolean isCanceled);
    }

    public interface ItemClickListener {
        void onItemClick(int itemPosition, View v);
    }

    public ActionSheet(Activity context) {
        super(context);
        activity = context;
        // The window manager must be resolved before any show call, because attachBackground and
        // removeBackground use it to add and remove the backdrop.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        itemHeight = DensityUtil.dp2px(context, 45.0F);
        configureWindow();
        inflateMenu();
    }

    public final void configureWindow() {
        // The sub-panel window type is applied only above API 22; older versions keep the
        // PopupWindow default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public View inflateMenu() {
        View menuView = LayoutInflater.from(activity).inflate(R.layout.frm_popup_actionsheet_menu, null);
        itemContainer = (LinearLayout) menuView.findViewById(R.id.ll_item);
        scrollView = (ScrollView) menuView.findViewById(R.id.sv);
        cancelView = (TextView) menuView.findViewById(R.id.tv_cancel_item);
        // The cancel view has no tag, so onClick treats a tap on it as a cancellation with
        // position -1.
        cancelView.setOnClickListener(this);
        setContentView(menuView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent));
        setAnimationStyle(R.style.Animations_BottomPush);
        return menuView;
    }

    /**
     * @param item 菜单项
     */
    public void addItem(String item) {
        // Goes through populateItems, so it replaces any rows already present instead of appending
        // to them.
        populateItems(new String[] {item});
    }

    /**
     * @param item1 菜单项
     * @param item2 菜单项
     */
    public void addTwoItems(String item1, String item2) {
        populateItems(new String[] {item1, item2});
    }

    /**
     * @param item1 菜单项
     * @param item2 菜单项
     * @param item3 菜单项
     */
    public void addThreeItems(String item1, String item2, String item3) {
        populateItems(new String[] {item1, item2, item3});
    }

    /**
     * @param addedItems 菜单项
     */
    public void populateItems(String[] addedItems) {
        // Registers a layout listener that sizes the scroll view after the rows added below have
        // been laid out.
        adjustScrollHeight(scrollView);
        // Each call clears the container first, so the array passed here becomes the full list of
        // rows.
        itemContainer.removeAllViews();
        // A null or empty array leaves the container empty, and showSheet then refuses to show.
        if (addedItems != null && addedItems.length != 0) {
            List<String> items = Arrays.asList(addedItems);
            if (!TextUtils.isEmpty(title)) {
                addTitleView();
            }
            for (int i = 0; i < items.size(); i++) {
                // A 1px divider goes before each item except the first, so n items get n-1
                // dividers.
                if (i > 0) {
                    LinearLayout line = new LinearLayout(activity);
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundResource(R.color.line);
                    itemContainer.addView(line);
                }
                int viewBg = R.drawable.frm_click_item_bg;
                LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        itemHeight);
                TextView tv = new TextView(activity);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(txtParams);
                tv.setBackgroundResource(viewBg);
                tv.setTextSize(16);
                tv.setText(items.get(i));
                tv.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
                // The tag is the index in the array, and the title is not counted: with a title
                // and items {"A","B"}, tapping B reports position 1.
                tv.setTag(i);
                tv.setOnClickListener(this);
                itemContainer.addView(tv);
            }
        }

    }

    /**
     * Adds a full-screen window tied to the anchor's token, painted black at alpha 127 out of 255
     * (about half opacity), to dim the content under the sheet.
     */
    public final void attachBackground(IBinder token) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = token;
        p.windowAnimations = android.R.style.Animation_Toast;
        // 创建一个黑色背景
        backgroundView = new View(activity);
        backgroundView.setBackgroundColor(Color.argb(127, 0, 0, 0));
        backgroundView.setFitsSystemWindows(false);
        backgroundView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key on the backdrop counts as a cancellation, and the event is
                // consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelled = true;
                    ActionSheet.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The added view is kept in backgroundView so that removeBackground can take exactly this
        // window away again.
        windowManager.addView(backgroundView, p);
    }

    /**
     * 添加弹窗标题View
     */
    public final void addTitleView() {
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(tvParams);
        tv.setBackgroundResource(R.drawable.frm_click_cardtop_bg);
        tv.setTextSize(14);
        tv.setText(title);
        tv.setTextColor(ContextCompat.getColor(activity, R.color.text_grey));
        itemContainer.addView(tv);
        // 添加线
        LinearLayout line = new LinearLayout(activity);
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundResource(R.color.line);
        itemContainer.addView(line);
    }

    public final void removeBackground() {
        if (backgroundView != null && windowManager != null) {
            // Clearing the field afterwards makes any further call do nothing until a new backdrop
            // is attached.
            windowManager.removeViewImmediate(backgroundView);
            backgroundView = null;
        }
    }

    @Override
    public void dismiss() {
        // The backdrop goes away first, then the popup itself, and the listener runs last with
        // whatever cancelled value onClick or the back key left.
        removeBackground();
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(cancelled);
        }
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Counts the TextView children (the title and the items, but not the dividers, which are
     * LinearLayouts) and multiplies by the laid-out height of the first child. Example: 4 rows of
     * 120px give 4*120+4 = 484px, the extra pixel per row allowing for the 1px lines. Above 10
     * rows the height is capped at 10 rows and the rest scroll. With no rows the height is 0.
     */
    public final void adjustScrollHeight(final ScrollView sv) {
        sv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onGlobalLayout() {
                int tvItemCount = 0;
                int itemCount = itemContainer.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    if (itemContainer.getChildAt(i) instanceof TextView) {
                        tvItemCount++;
                    }
                }
                int sumHeight = 0;
                if (tvItemCount != 0) {
                    // Child 0 is always a TextView when any exist, either the title or the first
                    // item, because dividers only follow rows.
                    int itemHeight = itemContainer.getChildAt(0).getHeight();
                    if (tvItemCount <= 10) { // 总数小于10条，需要根据条目算实际高度
                        sumHeight = tvItemCount * itemHeight + tvItemCount;// 算top和action项的line
                    } else { // 超过10条，就直接显示10条
                        sumHeight = 10 * itemHeight;
                    }
                }
                sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sumHeight));
                // Removes itself, so each registration resizes the scroll view only once.
                sv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tagged view is an item row, and an untagged one is the cancel view; the flag is set
        // before dismiss so the dismiss listener sees the right value.
        int position;
        if (v.getTag() != null) {
            position = (Integer)v.getTag();
            cancelled = false;
        } else {
            cancelled = true;
            position = -1;
        }
        // Dismissal happens before the item callback, so the sheet is already gone when
        // onItemClick runs.
        dismiss();
        if (itemClickListener != null && v.getTag() != null) {
            itemClickListener.onItemClick(position, v);
        }
    }

    public void showSheet() {
        // Shows only when there is at least one row and the sheet is not already up, anchored to
        // the bottom centre of the activity's decor view.
        if (itemContainer.getChildCount() > 0 && !isShowing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Drop-down showing also gets the dim backdrop, but unlike showAtLocation it does not
        // reset cancelled.
        attachBackground(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        attachBackground(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
        // Reset after showing, so the sheet counts as cancelled until an item row is tapped.
        cancelled = true;
    }

}
