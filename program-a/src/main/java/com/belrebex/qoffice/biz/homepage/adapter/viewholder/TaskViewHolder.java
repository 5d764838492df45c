/*
 * Shows a task card in the portal list, with a count badge and a vertical list of task items taken
 * from the component's content. The constructor builds the list once, handing mContentList to the
 * adapter. setPortalComponent refills that list in place and notifies the adapter, and it hides
 * the list when there is no content or no items. The more view opens the full task screen only
 * when clickChildMore returns true.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.PortalTaskActivity;
import com.belrebex.qoffice.biz.homepage.adapter.PortalDivider;
import com.belrebex.qoffice.biz.homepage.adapter.PortalTaskAdapter;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class TaskViewHolder extends BasePortalViewHolder {
    @BindView(R.id.tv_unread)
    TextView tvUnread;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;
    private Context mContext;
    private PortalTaskAdapter mAdapter;
    private ArrayList<ItemDTOVo> mContentList = new ArrayList<>();

    public TaskViewHolder(Context context, View rootView) {
        super(rootView);
        mContext = context;
        ButterKnife.bind(this, rootView);
        rvTask.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvTask.addItemDecoration(new PortalDivider(mContext));
        mAdapter = new PortalTaskAdapter(mContext, R.layout.layout_portal_task_item, mContentList);
        rvTask.setAdapter(mAdapter);
    }

    @Override
    public void setPortalComponent(boolean show) {
        if (mComponent.getContentVo() != null) {
            ArrayList<ItemDTOVo> items = mComponent.getContentVo().getItems();
            int cnt = mComponent.getContentVo().getCount();
            // Counts above 99 are capped: 150 shows 99+ and 7 shows 7. A count of zero or less
            // hides the badge.
            if (cnt > 0) {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText(cnt > 99 ? "99+" : cnt + "");
            } else {
                tvUnread.setVisibility(View.GONE);
            }
            // Clearing before the emptiness check means a refill never appends to items from an
            // earlier bind.
            mContentList.clear();
            if (CollectionsUtil.isEmpty(items)) {
                setHide(true, rvTask);
            } else {
                setHide(false, rvTask);
                mContentList.addAll(items);
                mAdapter.notifyDataSetChanged();
                // Posting the relayout defers it past the current pass, so the list measures again
                // with the new items bound.
                rvTask.post(() -> rvTask.requestLayout());
            }
        } else {
            setHide(true, rvTask);
        }
    }

    @OnClick({R.id.tv_more})
    public void onViewClicked() {
        if (clickChildMore(mContext)) {
            PortalTaskActivity.startActivity(mContext, mComponent);
        }
    }
}
