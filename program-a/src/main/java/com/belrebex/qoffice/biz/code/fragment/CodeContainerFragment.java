/*
 * Shows a card with an optional title, a horizontal tab row and one code page, all driven by a
 * JSON config string. newInstance stores config and name as arguments, onCreateView builds the
 * views and replays them through updataData, and updataData refills the tabs and swaps in the
 * child page of the chosen tab. Calls made before the view exists only update the arguments.
 */
package com.belrebex.qoffice.biz.code.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.adapter.CodeTabAdapter;
import com.belrebex.qoffice.biz.homepage.model.CodeContainerEntity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 门户里的一码通卡片：标题、码的页签（配置里的 tabList），下面是选中页签的码（身份码或健康码）
 */
public class CodeContainerFragment extends MBaseFragment {

    private static final String KEY_CONFIG = "config";
    private static final String KEY_NAME = "name";

    private TextView mTitle;
    private CodeTabAdapter mTabAdapter;
    private CodeContainerEntity mEntity;

    public static CodeContainerFragment newInstance(String config, String name) {
        CodeContainerFragment fragment = new CodeContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONFIG, config);
        bundle.putString(KEY_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.code_container_fragment, container, false);
        mTitle = view.findViewById(R.id.code_container_title);
        RecyclerView tabs = view.findViewById(R.id.code_container_tabs);
        tabs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTabAdapter = new CodeTabAdapter(getActivity(), null, 0);
        tabs.setAdapter(mTabAdapter);
        // Arguments are applied only after mTabAdapter is set, because updataData stops early
        // while it is null.
        Bundle args = getArguments();
        if (args != null) {
            updataData(args.getString(KEY_CONFIG), args.getString(KEY_NAME));
        }
        return view;
    }

    /** 新的卡片配置：标题和页签；选中的页签（selected == 1，没有时取第一个）决定下面显示哪个码 */
    public void updataData(String config, String name) {
        // Writing the new values back means a rebuilt view or recreated fragment replays the
        // latest config instead of the one given to newInstance.
        if (getArguments() != null) {
            getArguments().putString(KEY_CONFIG, config);
            getArguments().putString(KEY_NAME, name);
        }
        if (mTabAdapter == null) {
            return;
        }
        // A null or empty config yields no entity, which hides the title and clears the tabs.
        mEntity = TextUtils.isEmpty(config) ? null : CommonUtils.parseJson(config, CodeContainerEntity.class);
        mTitle.setText(name);
        mTitle.setVisibility(mEntity != null && mEntity.isShowTitle() ? View.VISIBLE : View.GONE);
        // Without an entity or tab config the tab list empties, but the child page already shown
        // stays in place.
        if (mEntity == null || mEntity.getTabConfig() == null) {
            mTabAdapter.setData(null);
            mTabAdapter.notifyDataSetChanged();
            return;
        }
        List<CodeContainerEntity.TabConfigEntity.TabListEntity> tabList = mEntity.getTabConfig().getTabList();
        mTabAdapter.setStyleType(mEntity.getTabConfig().getStyleType());
        mTabAdapter.setData(tabList);
        mTabAdapter.notifyDataSetChanged();
        // The first tab with selected == 1 wins, else the first tab: flags 0,1,1 choose the second
        // tab, flags 0,0 the first; a null or empty list chooses none and leaves the page as is.
        CodeContainerEntity.TabConfigEntity.TabListEntity selected = null;
        if (tabList != null) {
            for (CodeContainerEntity.TabConfigEntity.TabListEntity tab : tabList) {
                if (tab.getSelected() == 1) {
                    selected = tab;
                    break;
                }
            }
            if (selected == null && !tabList.isEmpty()) {
                selected = tabList.get(0);
            }
        }
        // isAdded guards getChildFragmentManager; commitAllowingStateLoss lets the swap run after
        // state is saved, and a lost swap is redone when onCreateView replays the arguments. Each
        // call builds a fresh page, even for an unchanged tab.
        if (selected != null && isAdded()) {
            // 页签 key 2 为健康码，其余为身份码
            MBaseFragment page = selected.getKey() == 2 ? new HealthFragment() : new IDFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.code_container_page, page).commitAllowingStateLoss();
        }
    }
}
