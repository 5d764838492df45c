/*
 * Shows the component's meeting items in a vertical list with dividers, plus a More link. The
 * constructor takes the activity itself as context, binds the views, attaches a
 * PortalMeetingAdapter over mContentList and sends an analytics event after any item click.
 * setPortalComponent refills mContentList from mComponent or hides the list. onViewClicked opens
 * the configured url when clickChildMore allows it.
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
import com.belrebex.qoffice.biz.homepage.adapter.PortalMeetingAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 议程卡片（类型 7）：数据源的会议（起止时间、主题、发起人）
 */
public class MeetingViewHolder extends BasePortalViewHolder {
    @BindView(R.id.rv_portal_meeting)
    RecyclerView rvMeeting;
    private final Context mContext;
    private final PortalMeetingAdapter mAdapter;
    /**
     * Owned by the holder and given to the adapter at construction. Each bind clears and refills
     * it rather than assigning a new list.
     */
    private final ArrayList<ItemDTOVo> mContentList = new ArrayList<>();

    public MeetingViewHolder(Activity context, View itemView) {
        super(itemView);
        mContext = context;
        // Assigns rvMeeting, so it must come before the layout manager, divider and adapter setup.
        ButterKnife.bind(this, itemView);
        rvMeeting.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvMeeting.addItemDecoration(new PortalDivider(mContext));
        mAdapter = new PortalMeetingAdapter(mContext, R.layout.layout_portal_meeting_item, mContentList);
        mAdapter.setAfterClickCallback(() -> sendAnalyticsEvent("APP#ZJ#YC#portalId#portalName#elementId#elementName"));
        rvMeeting.setAdapter(mAdapter);
    }

    @Override
    protected void setPortalComponent(boolean showProgress) {
        mContentList.clear();
        // With no content or no items, rvMeeting is hidden and the method returns, leaving
        // mContentList empty.
        if (mComponent.getContentVo() == null || CollectionsUtil.isEmpty(mComponent.getContentVo().getItems())) {
            setHide(true, rvMeeting);
            return;
        }
        setHide(false, rvMeeting);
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
