package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.qoffice.biz.homepage.adapter.PortalDivider;
import com.belrebex.qoffice.biz.homepage.adapter.PortalTodoAdapter;
import com.belrebex.qoffice.biz.homepage.ui.TodoPresenter;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class TodoViewHolder extends BasePortalViewHolder {
    @BindView(R.id.rv_todo)
    AutoLoadRecyclerView tvTodo;
    private Context mContext;
    private BaseFragment mFragment;
    private PortalTodoAdapter mAdapter;
    private ArrayList<AceTodoTaskDto> mContentList = new ArrayList<>();
    private TodoPresenter mPresenter;

    public TodoViewHolder(BaseFragment fragment, View rootView) {
        super(rootView);
        mFragment = fragment;
        mContext = fragment.getActivity();
        ButterKnife.bind(this, rootView);
        tvTodo.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        tvTodo.addItemDecoration(new PortalDivider(mContext, mContext.getResources().getColor(com.belrebex.push.R.color.c_gray2), CommonUtils.dp2px(15), CommonUtils.dp2px(15)));
        mPresenter = new TodoPresenter();
    }

    @Override
    public void setPortalComponent(boolean show) {
        tvMore.setText("待处理");
        if (mComponent.isShowImage()) {
            // Image mode adds the default divider only when none is present, so repeated binds do
            // not stack dividers. Text mode removes every divider, including the gray one added in
            // the constructor.
            if (tvTodo.getItemDecorationCount() == 0) {
                tvTodo.addItemDecoration(new PortalDivider(mContext));
            }
            // The new adapter gets the same mContentList, so items from the previous fetch stay
            // visible until the next list result arrives.
            mAdapter = new PortalTodoAdapter(mContext, R.layout.layout_portal_list_image_item, mContentList);
        } else {
            while (tvTodo.getItemDecorationCount() > 0) {
                tvTodo.removeItemDecorationAt(0);
            }
            mAdapter = new PortalTodoAdapter(mContext, R.layout.layout_portal_list_text_item, mContentList);
        }

        // After an item click, the adapter's callback sends a fixed analytics key.
        mAdapter.setAfterClickCallback(() -> sendAnalyticsEvent("APP#ZJ#DB#portalId#portalName#elementId#elementName"));
        tvTodo.setAdapter(mAdapter);
        tvMore.setVisibility(View.VISIBLE);
        // The label starts as the plain text and gains the count in parentheses only when the
        // count is positive; for example, 5 makes it the label followed by (5).
        mPresenter.getTodoCount(res -> {
            if (res > 0) {
                tvMore.setText("待处理(" + res + ")");
            } else {
                tvMore.setText("待处理");
            }
        });

        if (mComponent.getConfigVo() != null) {
            mPresenter.getTodoList(mComponent.getConfigVo().getShowItemNum(), res -> {
                if (CollectionsUtil.isEmpty(res)) {
                    showEmptyView(true, tvTodo);
                } else {
                    showEmptyView(false, tvTodo);
                    // Clearing happens only on a non-empty result. An empty result shows the empty
                    // view and leaves the old items in the list.
                    mContentList.clear();
                    mContentList.addAll(res);
                    mAdapter.notifyDataSetChanged();
                    tvTodo.post(() -> tvTodo.requestLayout());
                }
            });
        } else {
            showEmptyView(true, tvTodo);
        }

    }

    @OnClick({R.id.tv_more})
    public void onViewClicked() {
        // Without a config there is no app id, so the click does nothing.
        if (mComponent.getConfigVo() != null) {
            AppCommonUtils.startApp(mContext, mComponent.getConfigVo().getAppId());
        }
    }
}
