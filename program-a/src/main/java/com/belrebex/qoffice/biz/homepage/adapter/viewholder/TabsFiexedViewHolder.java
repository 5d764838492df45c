/*
 * Sets up a tab strip row on top of TabsBaseViewHolder. initView first lets the base class build
 * the tabs. It then picks a fixed, full-width strip on gray for three or fewer selected tabs, or a
 * scrollable, content-width strip on white for more, and adds a listener that bolds the selected
 * tab's text. setExpandView decides whether the expand control and its shader view show; it reads
 * the strip's measured width, so it gives a useful answer only after layout.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class TabsFiexedViewHolder extends TabsBaseViewHolder {
    public TabsFiexedViewHolder(BaseFragment fragment, View rootView) {
        super(fragment, rootView);
    }

    @Override
    protected void initView(int cols, List<ConfigVo.TabVo> selectList, List<ConfigVo.TabVo> allList, boolean change) {
        super.initView(cols, selectList, allList, change);

        // The limit of three is the same as in setExpandView, so neither method ever shows the
        // expand control for a short tab list.
        if (selectList.size() <= 3) {
            expandLayout.setVisibility(View.GONE);
            viewShader.setVisibility(View.GONE);
            // Changing LayoutParams fields alone does not relayout, hence requestLayout after the
            // branch.
            tabLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setBackgroundResource(R.color.c_gray1);
        } else {
            tabLayout.setBackgroundResource(R.color.c_white);
            // Wrap-content width lets the strip's measured width follow its tabs, which is the
            // width setExpandView compares with the screen.
            tabLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        tabLayout.requestLayout();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setTextBold(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setTextBold(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void setExpandView() {
        if (selectList.size() > 3) {
            // With more than three tabs, the control shows when the component allows tab editing
            // or the strip nearly fills the screen. For example, on a 1080-pixel screen where
            // dp2px(42) gives 126, a measured width of 954 or more shows it.
            if (mComponent.isTabsEditable() || tabLayout.getMeasuredWidth() >= CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(42)) {
                expandLayout.setVisibility(View.VISIBLE);
                viewShader.setVisibility(View.VISIBLE);
            } else {
                expandLayout.setVisibility(View.GONE);
                viewShader.setVisibility(View.GONE);
            }
        } else {
            expandLayout.setVisibility(View.GONE);
            viewShader.setVisibility(View.GONE);
        }
    }
}
