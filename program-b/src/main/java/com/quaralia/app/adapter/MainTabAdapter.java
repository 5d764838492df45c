/*
 * Builds the bottom tab bar by hand in a LinearLayout, without a RecyclerView. bindTabs inflates
 * one equal-width view per page into ll_tab and records it in tabViews. selectTab and
 * setBadgeCount then reach those views by index. selectTab takes colors and icon URLs from
 * tabList, which is set separately through setTabList. So bindTabs must run first, and tabList
 * must hold at least as many entries as the pages bindTabs received.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页底部tab栏的适配器
 */
public class MainTabAdapter {

    public Context context;
    public List<TabsBean> tabList;
    public List<View> tabViews = new ArrayList<>();

    public MainTabAdapter(Context context) {
        this.context = context;
    }

    public void setTabList(List<TabsBean> tabList) {
        this.tabList = tabList;
    }

    /**
     * 在ll_tab中为每个tab添加一项，点击时回调其位置
     */
    public void bindTabs(LinearLayout llBottom, List<TabsBean> pageList, OnTabClickListener listener) {
        LinearLayout llTab = llBottom.findViewById(R.id.ll_tab);
        // Clearing both the layout and tabViews lets bindTabs run again without leftover tabs or
        // indexes out of step.
        llTab.removeAllViews();
        tabViews.clear();
        for (int i = 0; i < pageList.size(); i++) {
            final int position = i;
            View tabView = LayoutInflater.from(context).inflate(R.layout.wpl_main_tab_item, llTab, false);
            TextView tvName = tabView.findViewById(R.id.tv_tab_name);
            tvName.setText(pageList.get(i).name);
            tabView.setOnClickListener(v -> listener.onTabClick(position));
            // A width of 0 with weight 1 splits the bar evenly. With four tabs, each one takes a
            // quarter of the width.
            llTab.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tabView);
        }
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            // tabList is indexed by the tabViews position, so both lists must be in the same
            // order.
            TabsBean bean = tabList.get(i);
            boolean selected = i == position;
            View tabView = tabViews.get(i);
            tabView.setSelected(selected);
            TextView tvName = tabView.findViewById(R.id.tv_tab_name);
            tvName.setTextColor(getColor(selected ? bean.selecttextcolor : bean.unselecttextcolor,
                selected ? R.color.text_blue : R.color.text_grey));
            ImageView ivIcon = tabView.findViewById(R.id.iv_tab_icon);
            String iconUrl = selected ? bean.selecticonimgurl : bean.unselecticonimgurl;
            // An empty URL leaves the icon as the layout or an earlier selection set it.
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(context).load(iconUrl).into(ivIcon);
            }
        }
    }

    /**
     * 设置tab角标，index不在tab范围内时不处理
     */
    public void setBadgeCount(int index, int count) {
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        TextView tvBadge = tabViews.get(index).findViewById(R.id.tv_tab_badge);
        if (count > 0) {
            // For example, 7 shows "7" and 150 shows "99+". Zero or a negative count hides the
            // badge.
            tvBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            tvBadge.setVisibility(View.VISIBLE);
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }

    public int getColor(String color, int defaultColorRes) {
        if (!TextUtils.isEmpty(color)) {
            // Only a null or empty string falls back to the resource. A non-empty string that is
            // not a valid color makes Color.parseColor throw IllegalArgumentException.
            return Color.parseColor(color);
        }
        return ContextCompat.getColor(context, defaultColorRes);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
