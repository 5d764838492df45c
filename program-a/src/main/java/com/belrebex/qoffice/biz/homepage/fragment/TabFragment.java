/*
 * Portal page for one tab. Its element ids come from a ConfigVo.TabVo passed in the arguments and
 * are resolved through PortalCache. It reuses BasePortalFragment's row building with mFragmentType
 * 1. It rebuilds the rows, requests element data and sets the adapter when created visible, and
 * again each time it becomes visible. refreshByType marks every row of a type for change and
 * redraws the list once, but only while the view exists and the tab is visible.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.NestedRecycleView;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.uban.R;

public class TabFragment extends BasePortalFragment {

    /**
     * Reports that it cannot scroll vertically, so the list lays out all its rows without
     * scrolling by itself.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    @BindView(R.id.prv_tab)
    NestedRecycleView prvTab;
    private View rootView;
    private ConfigVo.TabVo mTabInfo;

    public static TabFragment newInstance(ConfigVo.TabVo tab) {
        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        IntentWrapper.putExtra(bundle, "module_content", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  super.onCreateView(inflater, container, savedInstanceState);
        mTabInfo = (ConfigVo.TabVo) IntentWrapper.getExtra(getArguments(), "module_content");
        mRecyclerView = prvTab;
        mFragmentType = 1;

        // Replaces the inherited empty list with the cached elements for this tab's component ids.
        portalComponentist = PortalCache.getInstance().getElements(mTabInfo.getComponentIds());
        // orientation 1: vertical
        prvTab.setLayoutManager(new CustomLinearLayoutManager(getContext(), 1, false));

        // The change duration is zeroed and then the animator is removed altogether, so row
        // updates redraw without animation.
        prvTab.getItemAnimator().setChangeDuration(0L);
        prvTab.setItemAnimator(null);
    
        prvTab.setNestedScrollingEnabled(false);
        // Up to 100 off-screen rows are kept built instead of being rebound.
        prvTab.setItemViewCacheSize(100);
        prvTab.setHasFixedSize(true);
        prvTab.setFocusable(false);
        LogUtil.releasePrint("tab===", this + " 00000 setAdapter");
        // A tab that starts visible is built here; otherwise setUserVisibleHint builds it later.
        // refreshComponent already sets its adapter on mRecyclerView, which is prvTab, so the
        // setAdapter below sets that same adapter again.
        if (this.getUserVisibleHint()) {
            refreshComponent();
            getPresenter().getElementDatas(portalComponentist);
            prvTab.setAdapter(mAdapter);
            prvTab.requestLayout();
        }
       

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null before onCreateView, so a visibility hint that arrives earlier is
        // skipped here and handled by the check in onCreateView.
        if (rootView != null && isVisibleToUser && prvTab != null) {
            refreshComponent();
            getPresenter().getElementDatas(portalComponentist);
            prvTab.setAdapter(mAdapter);
            prvTab.requestLayout();
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_portal_module_tab;
    }

    public void onScrollToBottom() {
        if (mAdapter != null) {
            mAdapter.onScrollToBottom();
        }
    }

    @Override
    protected void refreshByType(int type) {
        // Returns early before the view exists, without an adapter, or while the tab is not
        // visible; such a tab catches up through the full rebuild when it becomes visible.
        if (rootView == null || mAdapter == null || !getUserVisibleHint()) {
            return;
        }

        boolean shouldRefresh = false;
        for (int i = 0; i < mModulelist.size(); i++) {
            AppPortalElementVo model = mModulelist.get(i);
            if (model.getElementType() == type) {
                model.setNeedChange(true);
                shouldRefresh = true;
            }
        }
        // One notifyDataSetChanged covers all matching rows; nothing is redrawn when no row has
        // the type.
        if (shouldRefresh) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the adapter only while this tab is the visible one.
        if (this.getUserVisibleHint() && mAdapter != null) {
            mAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * A hidden tab clears its rows instead of rebuilding them; they are rebuilt when
     * setUserVisibleHint later makes it visible while its view exists.
     */
    public void refresh(){
        if (this.getUserVisibleHint()) {
            refreshComponent();
        } else {
            mModulelist.clear();
        }
    }
    
    public void setPortalInfo(AppPortalVo portalInfo) {
        if (mAdapter != null) {
            mAdapter.setPortalInfo(portalInfo);
        }
    }
}
