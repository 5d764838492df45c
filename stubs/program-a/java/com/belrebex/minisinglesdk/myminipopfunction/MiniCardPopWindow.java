// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry):
// the bottom dialog of a mini app's page (showBottomModal): a title, the items, and "取消".
package com.belrebex.minisinglesdk.myminipopfunction;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.minisinglesdk.model.MiniCardPopBean;

public class MiniCardPopWindow extends PopupWindow {

    public interface OnConfirmClickListener {
        void onConfirmClick(int position);
    }

    private final Activity mActivity;
    private final MiniCardPopBean mBean;
    private final LinearLayout mContent;
    private OnConfirmClickListener mListener;

    private MiniCardPopWindow(Activity activity, MiniCardPopBean bean) {
        super(activity);
        mActivity = activity;
        mBean = bean;
        mContent = new LinearLayout(activity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!TextUtils.isEmpty(bean.title)) {
            addItem(bean.title, -2).setTextColor(Color.GRAY);
        }
        if (bean.items != null) {
            for (int i = 0; i < bean.items.size(); i++) {
                addItem(bean.items.get(i).label, i);
            }
        }
        addItem("取消", -1);
    }

    public static MiniCardPopWindow newInstance(Activity activity, MiniCardPopBean bean, boolean isShow) {
        return new MiniCardPopWindow(activity, bean);
    }

    public void setOnItemClickLister(OnConfirmClickListener listener) {
        mListener = listener;
    }

    private TextView addItem(String label, final int position) {
        TextView item = new TextView(mActivity);
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (mActivity.getResources().getDisplayMetrics().density * 14);
        item.setPadding(padding, padding, padding, padding);
        if (position != -2) {
            item.setOnClickListener(v -> {
                dismiss();
                if (position >= 0 && mListener != null) {
                    mListener.onConfirmClick(position);
                }
            });
        }
        mContent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void showAtBottom(View parent, String title) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
