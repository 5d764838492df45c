/*
 * Base screen for a card's full app list. onCreate copies the "scope_apps" and "edit_groups"
 * extras into mCommonList and mGroups, and lets the subclass draw mCommonList through
 * setCommonApps. It then builds a horizontal navigation with one entry per group, the first one
 * selected. Tapping an entry replaces mCommonList with that group's apps and calls setCommonApps
 * again, so subclasses must draw from mCommonList on every call.
 */
package com.belrebex.qoffice.biz.function;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.function.adapter.FunctionNaviAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionGroupNavi;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户应用卡片的全部应用：上面是常用应用（子类决定怎么排），下面是可编辑分组的导航
 */
public abstract class CustomGroupActivity extends AppBaseActivity implements FunctionNaviClick {

    @BindView(R.id.rv_groups)
    RecyclerView rvGroups;

    protected String mComponentId;
    protected List<FunctionDetail> mCommonList = new ArrayList<>();
    /**
     * Its indexes match the navigation entries built in onCreate, and naviClick relies on that
     * match.
     */
    protected List<FunctionGroup> mGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComponentId = getIntent().getStringExtra("component_id");
        List<FunctionDetail> apps = IntentWrapper.getExtra(getIntent(), "scope_apps");
        if (apps != null) {
            mCommonList.addAll(apps);
        }
        List<FunctionGroup> groups = IntentWrapper.getExtra(getIntent(), "edit_groups");
        if (groups != null) {
            mGroups.addAll(groups);
        }
        // Called before the navigation is built, so at this point subclasses see the scope apps,
        // not any group's apps.
        setCommonApps();
        List<FunctionGroupNavi> navis = new ArrayList<>();
        for (FunctionGroup group : mGroups) {
            navis.add(new FunctionGroupNavi(group.getGroupName()));
        }
        if (!navis.isEmpty()) {
            navis.get(0).setSelected(true);
        }
        rvGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvGroups.setAdapter(new FunctionNaviAdapter(navis, this, this));
    }

    /** 显示常用应用 mCommonList */
    protected abstract void setCommonApps();

    /** 切到某个分组：常用区显示该分组的应用 */
    @Override
    public void naviClick(int position) {
        // A position past the end of mGroups, or a group with a null app list, leaves the current
        // list unchanged.
        if (position < mGroups.size() && mGroups.get(position).getAppList() != null) {
            mCommonList.clear();
            mCommonList.addAll(mGroups.get(position).getAppList());
            setCommonApps();
        }
    }
}
