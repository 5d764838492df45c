/*
 * Lists the component's news items vertically with dividers and offers a More link. The
 * constructor binds the views, creates a PortalNewsTextAdapter over mContentList and reports an
 * analytics event after an item is clicked. setPortalComponent refills that list from mComponent
 * or hides rvNews. onViewClicked redirects to the configured url.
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
import com.belrebex.qoffice.biz.homepage.adapter.PortalNewsTextAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import com.belrebex.base.core.BaseFragment;

import java.util.ArrayList;

/**
 * 新闻卡片（类型 4）：数据源的新闻标题和日期
 */
public class NewsViewHolder extends BasePortalViewHolder {
    @BindView(R.id.rv_portal_news)
    RecyclerView rvNews;
    private final Context mContext;
    private final PortalNewsTextAdapter mAdapter;
    private final ArrayList<ItemDTOVo> mContentList = new ArrayList<>();

    public NewsViewHolder(BaseFragment context, View itemView) {
        super(itemView);
        // Context is the fragment's activity, used for the layout manager, divider, adapter and
        // redirects.
        mContext = context.getActivity();
        ButterKnife.bind(this, itemView);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvNews.addItemDecoration(new PortalDivider(mContext));
        mAdapter = new PortalNewsTextAdapter(mContext, R.layout.layout_portal_news_text_item, mContentList);
        mAdapter.setAfterClickCallback(() -> sendAnalyticsEvent("APP#ZJ#XW#portalId#portalName#elementId#elementName"));
        rvNews.setAdapter(mAdapter);
    }

    @Override
    protected void setPortalComponent(boolean showProgress) {
        // Cleared before the check, so both paths leave only this component's items, or none, in
        // mContentList.
        mContentList.clear();
        if (mComponent.getContentVo() == null || CollectionsUtil.isEmpty(mComponent.getContentVo().getItems())) {
            setHide(true, rvNews);
            return;
        }
        setHide(false, rvNews);
        // Fills the shared list in item order, then notifies the adapter to redraw.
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
