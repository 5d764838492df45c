/*
 * Bottom popup that hosts the choice adapter, with a title, a close icon, and a submit button that
 * is shown only in multiple-choice mode. The constructor must call configureWindow, initView and
 * initList in that order, because initList uses the recycler view found by initView. Showing the
 * sheet through showAtLocation or the three-argument showAsDropDown first adds a full-screen dim
 * overlay window. dismiss removes that overlay and then, in single mode, reports the selected
 * index to the listener. In single mode a row tap closes the sheet at once. In multiple mode the
 * toggled maps are passed out only when submit is pressed.
 */
package app.popmenu.singlechoice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.popmenu.single_choice.MaxHeightRecyclerView;
import com.qmuiteam.qmui.layout.QMUIButton;

import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SingleChoiceSheet extends PopupWindow implements View.OnClickListener {

    public MaxHeightRecyclerView recyclerView;
    public SingleChoiceAdapter adapter;
    public TextView titleView;
    public ImageView closeView;
    public QMUIButton submitButton;

    public final boolean singleChoice;
    public final WindowManager windowManager;
    /**
     * Dim window added through windowManager while the sheet is showing. It is null when none is
     * attached, and removeOverlay relies on that.
     */
    public View overlayView;
    public Activity activity;
    /**
     * Only the list that matches the mode is created and the other stays null. So addItems needs
     * single mode, and addMultiItems needs multiple mode.
     */
    public List<String> singleItems;
    public List<HashMap<String, Object>> multiItems;
    public ChoiceListener listener;


    public SingleChoiceSheet(Activity context, Boolean focusable, boolean singleChoice) {
        super(context);
        this.activity = context;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.singleChoice = singleChoice;
        if (singleChoice) {
            singleItems = new ArrayList<>();
        } else {
            multiItems = new ArrayList<>();
        }
        configureWindow();
        initView(focusable);
        initList();

    }

    public void addItems(String[] item) {
        if (item != null && item.length != 0) {
            // The adapter holds this same list, so appending to it and notifying is enough to show
            // the new rows.
            singleItems.addAll(Arrays.asList(item));
            adapter.notifyDataSetChanged();
        }

    }

    public final void showOverlay(IBinder windowToken) {

        // The overlay is a separate application-panel window attached to the given token. It fills
        // the screen and uses a translucent pixel format.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.token = windowToken;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;

        overlayView = new View(activity);
        // semi-transparent black dim behind the sheet
        overlayView.setBackgroundColor(0x7F000000);
        overlayView.setFitsSystemWindows(false);
        // Pressing back on the overlay closes the whole sheet, and dismiss removes the overlay
        // along with it.
        overlayView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
        windowManager.addView(overlayView, layoutParams);

    }

    public void addMultiItems(List<HashMap<String, Object>> item) {
        if (item != null && item.size() != 0) {
            multiItems.addAll(item);
            adapter.notifyDataSetChanged();
        }

    }

    public final void initList() {
        adapter = new SingleChoiceAdapter(activity, singleChoice);

        if (singleChoice) {
            adapter.setItems(singleItems);
        } else {
            adapter.setMultiItems(multiItems);
        }
        // The adapter calls this after it has stored the tapped index. In single mode dismiss then
        // reports that index.
        adapter.setItemClickListener(v -> {
            if (singleChoice) {
                dismiss();
            }
        });
        // The list grows with its content up to three fifths of the screen height. For example, on
        // a 2000-pixel screen the cap is 1200 pixels.
        recyclerView.setMaxHeight(ScreenUtils.getScreenHeight(activity) * 3 / 5);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        // removeOverlay does nothing if no overlay was added, so dismiss works on either show
        // path.
        removeOverlay();
        super.dismiss();
        // The single-choice result is reported on every dismiss, including close and back. It is
        // -1 if no row was ever chosen or set.
        if (listener != null && singleChoice) {
            listener.onSingleSelected(adapter.getSelectedIndex());
        }
    }

    /**
     * 配置对话框
     */
    public final void configureWindow() {
        // On API levels above 22 the popup is given the sub-panel window type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        }

        //设置软键盘
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public View initView(Boolean focusable) {
        View menuView = LayoutInflater.from(activity).inflate(R.layout.frm_popup_singlechoicesheet_menu, null);
        recyclerView = menuView.findViewById(R.id.rv_item);
        titleView = menuView.findViewById(R.id.tv_title);
        closeView = menuView.findViewById(R.id.iv_close);
        submitButton = menuView.findViewById(R.id.qmbt_submit);
        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        setContentView(menuView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A null flag falls back to true. The flag sets only outside touch, not focusability.
        if (focusable == null) {
            setOutsideTouchable(true);
        } else {
            setOutsideTouchable(focusable);
        }

        if (singleChoice) {
            submitButton.setVisibility(View.GONE);
            titleView.setText(activity.getString(R.string.single_title));
        } else {
            titleView.setText(activity.getString(R.string.multiple_title));
            submitButton.setVisibility(View.VISIBLE);
        }
        setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent));
        setAnimationStyle(R.style.Animations_BottomPush);
        return menuView;
    }

    public final void removeOverlay() {
        if (overlayView != null && windowManager != null) {
            windowManager.removeViewImmediate(overlayView);
            // Cleared so that a later dismiss does not try to remove the same view a second time.
            overlayView = null;
        }
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is not asked to redraw, so rows that are already bound keep their old marks
     * until they are bound again.
     */
    public void setSelected(int index) {
        adapter.setSelectedIndex(index);
    }

    @SuppressLint("SetTextI18n")
    public void appendTitle(String text) {
        // Puts the text and a space in front of the current title. For example, "Color" with the
        // title "Pick" gives "Color Pick", and each call adds another prefix.
        titleView.setText(text + " " + titleView.getText());
    }

    public void showPopup() {
        if (!isShowing()) {
            // The guard keeps repeated calls from adding a second dim overlay, because
            // showAtLocation always adds one.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Close only dismisses the sheet. In multiple mode no onSubmit is sent, but toggles
        // already written into the maps stay in place.
        if (v == closeView) {
            dismiss();
        } else if (v == submitButton) {
            // Submit passes the sheet's own list, whose maps the adapter has toggled in place, and
            // then dismisses the sheet.
            if (listener != null) {
                listener.onSubmit(multiItems);
            }
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showOverlay(anchor.getWindowToken());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // From API 24 the height is set to the space below the anchor. This is the display
            // height minus the bottom of the anchor's visible area, for example 1920 − 600 = 1320
            // pixels.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showOverlay(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Uses the same height rule, but this overload adds no dim overlay before showing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Results from the sheet: onSingleSelected is called with the index on every dismiss in single
     * mode, and onSubmit with the item list when submit is pressed.
     */
    public interface ChoiceListener {
        void onSingleSelected(int index);

        void onSubmit(List<HashMap<String, Object>> multiItems);
    }
}
