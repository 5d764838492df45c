/*
 * Shows the component's content items in a vertical list with a divider between rows, plus a More
 * link. The constructor binds the views, wires a PortalListAdapter to mContentList and sends an
 * analytics event after an item click. setPortalComponent refills that list from mComponent, or
 * hides the list when there is nothing to show. onViewClicked opens the configured url.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.adapter.PortalDivider;
import com.belrebex.qoffice.biz.homepage.adapter.PortalListAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import com.belrebex.base.core.BaseFragment;

import java.util.ArrayList;

/**
 * 列表卡片（类型 6）：数据源的条目，标题、日期、说明和可选的图片
 */
public class ListViewHolder extends BasePortalViewHolder {
    @BindView(R.id.rv_portal_list)
    RecyclerView rvList;
    private final Context mContext;
    private final PortalListAdapter mAdapter;
    /**
     * Final list handed to the adapter once. Each bind clears and refills it in place instead of
     * replacing it.
     */
    private final ArrayList<ItemDTOVo> mContentList = new ArrayList<>();

    public ListViewHolder(BaseFragment context, View itemView) {
        super(itemView);
        mContext = context.getActivity();
        // Must run before rvList is used below, since this call assigns rvList.
        ButterKnife.bind(this, itemView);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvList.addItemDecoration(new PortalDivider(mContext));
        mAdapter = new PortalListAdapter(mContext, R.layout.layout_portal_list_text_item, mContentList);
        mAdapter.setAfterClickCallback(() -> sendAnalyticsEvent("APP#ZJ#LB#portalId#portalName#elementId#elementName"));
        rvList.setAdapter(mAdapter);
    }

    @Override
    protected void setPortalComponent(boolean showProgress) {
        mContentList.clear();
        // An absent content object or an empty item list hides rvList and returns, with
        // mContentList already cleared.
        if (mComponent.getContentVo() == null || CollectionsUtil.isEmpty(mComponent.getContentVo().getItems())) {
            setHide(true, rvList);
            return;
        }
        setHide(false, rvList);
        mContentList.addAll(mComponent.getContentVo().getItems());
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // 更多：卡片配置的地址
        if (clickChildMore(mContext) && mComponent.getConfigVo() != null) {
            CommonRedirectActivity.startActivity(mContext, mComponent.getConfigVo().getUrl());
        }
    }
}
