// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.myminipopfunction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.myminipopfunction.data.MiniPopBean;
import com.belrebex.minisinglesdk.myminipopfunction.data.PopFragmentDataBean;

import java.util.List;

/**
 * 小程序右上角菜单（体验版）：一列菜单项，点击后发 mini_action_type 广播给小程序页面
 * （7 重新进入，8 分享，其余带 actionBean）
 */
public class MiniPopWindow extends PopupWindow {
    public static final String ACTION = "mini_action_type";
    protected final Activity mActivity;
    protected final PopFragmentDataBean mDataBean;
    protected final LinearLayout mContent;

    protected MiniPopWindow(Activity activity, PopFragmentDataBean dataBean) {
        super(activity);
        mActivity = activity;
        mDataBean = dataBean;
        mContent = new LinearLayout(activity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addItems();
    }

    public static MiniPopWindow newInstance(Activity activity, PopFragmentDataBean dataBean, boolean isShow) {
        return new MiniPopWindow(activity, dataBean);
    }

    protected void addItems() {
        addItem("重新进入小程序", 7, null);
        addItem("分享", 8, null);
        addActions(mDataBean.systemList);
        addActions(mDataBean.customList);
        addItem("取消", -2, null);
    }

    protected void addActions(List<PopActionBean> list) {
        if (list == null) {
            return;
        }
        for (PopActionBean bean : list) {
            MiniPopBean popBean = new MiniPopBean();
            popBean.label = bean.label;
            popBean.icon = bean.icon;
            popBean.action = bean.action;
            addItem(bean.label, -1, popBean);
        }
    }

    protected void addItem(String label, final int type, final MiniPopBean bean) {
        TextView item = new TextView(mActivity);
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (mActivity.getResources().getDisplayMetrics().density * 14);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            dismiss();
            if (type == -2) {
                return;
            }
            Intent intent = new Intent(ACTION);
            intent.setPackage(mActivity.getPackageName());
            Bundle bundle = new Bundle();
            bundle.putInt(ACTION, type);
            if (bean != null) {
                bundle.putSerializable("actionBean", bean);
            }
            intent.putExtras(bundle);
            mActivity.sendBroadcast(intent);
        });
        mContent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showAtBottom(View parent, String title) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
