/*
 * Holds the shared parts of a tab card: the context, the fragment, three views looked up by id,
 * and the selected and full tab lists. In this class, binding hides the card, and the expand,
 * refresh and activity-result hooks do nothing.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 组件卡片的基类：页签条、展开按钮和渐隐遮罩，子类决定页签的排布
 */
public class TabsBaseViewHolder extends BasePortalViewHolder {

    protected Context mContext;
    protected BaseFragment mFragment;
    protected TabLayout tabLayout;
    protected View expandLayout;
    protected View viewShader;
    protected List<ConfigVo.TabVo> selectList = new ArrayList<>();
    protected List<ConfigVo.TabVo> allList = new ArrayList<>();

    public TabsBaseViewHolder(BaseFragment fragment, View rootView) {
        super(rootView);
        mFragment = fragment;
        mContext = fragment.getContext();
        // The cast throws if the tab_layout view is not this project's TabLayout.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        expandLayout = rootView.findViewById(R.id.expand_layout);
        viewShader = rootView.findViewById(R.id.view_shader);
    }

    /**
     * Replaces both lists with the caller's instances. The cols and change arguments are not read
     * here.
     */
    protected void initView(int cols, List<ConfigVo.TabVo> selectList, List<ConfigVo.TabVo> allList, boolean change) {
        this.selectList = selectList;
        this.allList = allList;
    }

    protected void setExpandView() {
    }

    @Override
    protected void setPortalComponent(boolean showProgress) {
        hide();
    }

    public void refreshFragments() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
