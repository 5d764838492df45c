/*
 * Shows a string array as a list of rows in a dialog anchored at the bottom of the screen, with an
 * optional title and a cancel control. The constructor stores the items, and onCreate styles the
 * status bar before it inflates the layout and binds the adapter. An item listener must be
 * registered before the dialog is first created, because it is handed to the adapter only while
 * the views are built. showTitle and showContentTextColor use those views and that adapter, so
 * they work only after onCreate has run.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.dialog.BottomDialog;
import com.belrebex.base.core.widget.dialog.DialogItem;
import com.belrebex.push.R;

import java.util.Arrays;
import java.util.List;

/**
 * @Description: 公用的底部弹出Dialog
 */
public class BottomListDialog extends BottomDialog {

    private Context mContext;

    private List mList;

    private RecyclerView lvDialog;

    private CommonAdapter.OnItemClickListener mListener;

    private BottomListDialogAdapter mAdapter;

    private TextView title_text;

    public BottomListDialog(Context context, String[] strings) {
        super(context, R.style.share_dialog);
        mContext = context;
        // Arrays.asList keeps the array's order and length, so each string becomes one row in the
        // same order.
        mList = Arrays.asList(strings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus() {
        // On Lollipop and later the layout extends under a transparent status bar, while older
        // versions get the translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //让布局延伸到系统栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏的颜色
            window.setStatusBarColor(Color.TRANSPARENT);

        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initView() {

        setContentView(com.belrebex.base.R.layout.bottom_list_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        lvDialog = findViewById(R.id.dialog_list);
        title_text = findViewById(R.id.title_text);

        lvDialog.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is built only once, so a repeated onCreate on the same dialog reuses it
        // along with any color set on it.
        if (mAdapter == null) {
            mAdapter = new BottomListDialogAdapter(mContext, com.belrebex.base.R.layout.item_dialog_list_bottom,
                    mList);
        }
        lvDialog.setAdapter(mAdapter);
        // mListener is read only here, so a listener set after the views are built never reaches
        // the adapter.
        if (mListener != null) {
            mAdapter.setOnItemClickListener(mListener);
        }
        findViewById(R.id.cancel_tv).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });

        // Tapping the view with id layout closes the dialog, the same as tapping cancel_tv.
        findViewById(R.id.layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * A null listener is ignored and leaves any earlier one in place.
     */
    public void setOnItemListener(CommonAdapter.OnItemClickListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * title_text is assigned only in initView, so calling this before the dialog is shown finds no
     * view.
     */
    public void showTitle(String title) {
        title_text.setVisibility(View.VISIBLE);
        title_text.setText(title);
    }

    /**
     * Rebinding every row applies the adapter's color switch, and mAdapter exists only once
     * onCreate has run.
     */
    public void showContentTextColor(int color) {
        mAdapter.setColor(color).notifyDataSetChanged();
    }

    private List<DialogItem> itemlist;

}
