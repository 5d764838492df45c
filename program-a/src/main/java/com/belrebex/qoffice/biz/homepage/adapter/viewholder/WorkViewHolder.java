/*
 * Lists a portal component's work items in a vertical RecyclerView and switches to an empty view
 * when there is nothing to show. Each bind attaches a fresh PortalWorkAdapter over the shared
 * mContentList, then asks the presenter for the component's content. The callback refills that
 * list and notifies the adapter. The more link opens the full work list only when clickChildMore
 * returns true.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.PortalWorkActivity;
import com.belrebex.qoffice.biz.homepage.adapter.PortalDivider;
import com.belrebex.qoffice.biz.homepage.adapter.PortalWorkAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class WorkViewHolder extends BasePortalViewHolder {

    private Context mContext;
    @BindView(com.belrebex.base.R.id.title_divider)
    View titleDivider;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Shared by every adapter created in setPortalComponent, so clearing and refilling it changes
     * what the current adapter shows.
     */
    private ArrayList<ItemDTOVo> mContentList = new ArrayList<>();

    public WorkViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvList.addItemDecoration(new PortalDivider(mContext, mContext.getResources().getColor(com.belrebex.push.R.color.c_gray2),
                CommonUtils.dp2px(10), CommonUtils.dp2px(10)));
    }

    @Override
    public void setPortalComponent(boolean showAll) {
        if (mComponent.isShowTitle()) {
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            titleDivider.setVisibility(View.GONE);
        }
        PortalWorkAdapter adapter = new PortalWorkAdapter(mContext, R.layout.layout_portal_work_item, mContentList);
        rvList.setAdapter(adapter);
        mPresenter.getPortalContent(mComponent.toAppRequest(), result -> {
            // A null result shows the empty view but leaves the list's contents as they were.
            if (result == null) {
                showEmptyView(true, rvList);
            } else {
                ArrayList<ItemDTOVo> dtoVos = result.getItems();
                // Cleared before the empty check, so an empty item list also drops the rows from
                // an earlier bind.
                mContentList.clear();
                if (CollectionsUtil.isEmpty(dtoVos)) {
                    showEmptyView(true, rvList);
                } else {
                    showEmptyView(false, rvList);
                    mContentList.addAll(dtoVos);
                    adapter.notifyDataSetChanged();
                    // Posted so that the list re-measures after the adapter change has been
                    // handled.
                    rvList.post(() -> rvList.requestLayout());
                }
            }
        });
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        if (clickChildMore(mContext))
            PortalWorkActivity.startActivity(mContext, mComponent);
    }
}
