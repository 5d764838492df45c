package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.todotaskstruct.TodoEntryCounter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalDivider;
import com.belrebex.qoffice.biz.homepage.adapter.PortalSortTodoAdapter;
import com.belrebex.qoffice.biz.homepage.ui.TodoPresenter;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * 工作台待办列表
 */
public class SortTodoViewHolder extends BasePortalViewHolder {

    @BindView(R.id.rv_todo)
    AutoLoadRecyclerView tvTodo;

    private Context mContext;
    private BaseFragment mFragment;
    private TodoPresenter mPresenter;
    private PortalSortTodoAdapter mAdapter;
    /**
     * The adapter holds this list. It is refilled in place, so notifyDataSetChanged shows the new
     * entries.
     */
    private ArrayList<TodoEntryCounter> mContentList = new ArrayList<>();
    public SortTodoViewHolder(BaseFragment fragment, View v) {
        super(v);
        mFragment = fragment;
        mContext = fragment.getActivity();
        ButterKnife.bind(this, v);
        tvTodo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The divider is added here once. setPortalComponent adds one only when the list has none,
        // so repeated calls do not stack dividers.
        tvTodo.addItemDecoration(new PortalDivider(mContext, mContext.getResources().getColor(com.belrebex.push.R.color.c_gray2), CommonUtils.dp2px(15), CommonUtils.dp2px(15)));

        mPresenter = new TodoPresenter();
    }

    @Override
    public void setPortalComponent(boolean dsChange) {
        // Resets the label to the plain text before the count arrives, so a count from an earlier
        // bind is not left showing.
        tvMore.setText("待处理");
        if (tvTodo.getItemDecorationCount() == 0) {
            tvTodo.addItemDecoration(new PortalDivider(mContext, mContext.getResources().getColor(com.belrebex.push.R.color.c_gray2), CommonUtils.dp2px(15), CommonUtils.dp2px(15)));
        }
        mAdapter = new PortalSortTodoAdapter(mContext, R.layout.layout_portal_sort_todo_item, mContentList);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                if (mComponent.getConfigVo() != null) {
                    TodoEntryCounter entry = (TodoEntryCounter) item;
                    // The business type goes to the app as a query-style parameter. For example,
                    // type 3 becomes "type=3".
                    AppCommonUtils.startApp(mContext, mComponent.getConfigVo().getAppId(), "type=" + entry.getBusinessType());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        mAdapter.setAfterClickCallback(() -> sendAnalyticsEvent("APP#ZJ#DB#portalId#portalName#elementId#elementName"));
        tvTodo.setAdapter(mAdapter);
        tvMore.setVisibility(View.VISIBLE);
        mPresenter.getTodoCount(count -> {
            // A positive count is appended to the label. For example, 4 gives "待处理(4)", and zero
            // or below shows the plain label.
            if (count > 0) {
                tvMore.setText("待处理(" + count + ")");
            } else {
                tvMore.setText("待处理");
            }
        });
        mPresenter.getSortTodoList(list -> {
            // For an empty result, only the empty view is shown. mContentList is not cleared in
            // this branch.
            if (CollectionsUtil.isEmpty(list)) {
                showEmptyView(true, tvTodo);
            } else {
                showEmptyView(false, tvTodo);
                mContentList.clear();
                mContentList.addAll(list);
                mAdapter.notifyDataSetChanged();
                // The layout request is posted so the list re-measures after the adapter refresh.
                tvTodo.post(()-> tvTodo.requestLayout());

            }
        });
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // Without a config there is no app id, so the click does nothing.
        if (mComponent.getConfigVo() != null) {
            AppCommonUtils.startApp(mContext, mComponent.getConfigVo().getAppId());
        }
    }
}
