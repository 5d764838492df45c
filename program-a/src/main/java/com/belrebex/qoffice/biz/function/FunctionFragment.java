/*
 * Loads all app groups from FunctionManager into FunctionAdapter's four-column grid and builds one
 * navigation entry per group. Tapping an entry scrolls the grid to that group. Scrolling selects
 * the group of the first visible item. Registers with EventBus when the view is created and
 * unregisters when it is destroyed, reloading on each EventFunctionUpdate.
 */
package com.belrebex.qoffice.biz.function;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.core.eventbus.EventFunctionUpdate;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.function.adapter.FunctionAdapter;
import com.belrebex.qoffice.biz.function.adapter.FunctionNaviAdapter;
import com.belrebex.qoffice.biz.function.data.FunctionManager;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionGroupNavi;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台（主页签 1/5，也是“全部应用”页的内容）：左边是应用分组导航，右边按分组列出组织的全部应用，点击打开应用
 */
public class FunctionFragment extends BaseFragment implements FunctionNaviClick {
    /**
     * Used for the grid's column count and for the adapter's span size lookup, so the two always
     * agree.
     */
    private static final int SPAN_COUNT = 4;
    /** 放在有自己标题栏的页面里时不显示本页标题 */
    public static final String KEY_HIDE_TITLE = "hide_title";

    private RecyclerView mRvNavi;
    private RecyclerView mRvFunction;
    private GridLayoutManager mLayoutManager;
    private FunctionAdapter mAdapter;
    private FunctionNaviAdapter mNaviAdapter;
    /**
     * Cleared and refilled from the group names on every load, in the same order as the groups
     * given to mAdapter.setGroups.
     */
    private final List<FunctionGroupNavi> mNavis = new ArrayList<>();

    @Override
    public int provideLayout() {
        return R.layout.fragment_function;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRvNavi = view.findViewById(R.id.rv_navi);
        mRvFunction = view.findViewById(R.id.rv_function);
        if (getArguments() != null && getArguments().getBoolean(KEY_HIDE_TITLE)) {
            view.findViewById(R.id.tv_function_title).setVisibility(View.GONE);
        }
        view.findViewById(R.id.search_bar).setOnClickListener(v -> SearchActivity.startActivity(getActivity()));

        mNaviAdapter = new FunctionNaviAdapter(mNavis, getActivity(), this);
        mRvNavi.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvNavi.setAdapter(mNaviAdapter);

        mAdapter = new FunctionAdapter(getActivity(), false);
        mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(mAdapter.spanSizeLookup(SPAN_COUNT));
        mRvFunction.setLayoutManager(mLayoutManager);
        mRvFunction.setAdapter(mAdapter);
        // 滚动时导航跟着选中当前分组
        mRvFunction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Returns -1 when no item is laid out, and the check skips that case.
                int first = mLayoutManager.findFirstVisibleItemPosition();
                if (first >= 0) {
                    mNaviAdapter.setGroupSelected(mAdapter.getGroupIndex(first), false);
                }
            }
        });
        // Paired with the unregister in onDestroyView, so events arrive only while this fragment's
        // view exists.
        EventBus.getDefault().register(this);
        loadFunctions();
    }

    private void loadFunctions() {
        // Kept in mCompositeSubscription with this fragment's other subscriptions. An error is
        // turned into a message shown through showError.
        mCompositeSubscription.add(FunctionManager.getInstance().getAllFunctions()
                .compose(TransformUtils.schedule())
                .subscribe(this::showGroups,
                        throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> showError(msg))));
    }

    private void showGroups(List<FunctionGroup> groups) {
        // Refills the same list, then sets a new navigation adapter over it instead of notifying
        // the old one. The first entry comes up selected.
        mNavis.clear();
        for (FunctionGroup group : groups) {
            mNavis.add(new FunctionGroupNavi(group.getGroupName()));
        }
        if (!mNavis.isEmpty()) {
            mNavis.get(0).setSelected(true);
        }
        mNaviAdapter = new FunctionNaviAdapter(mNavis, getActivity(), this);
        mRvNavi.setAdapter(mNaviAdapter);
        // Grid and navigation come from the same list, so navigation position n and grid group n
        // are the same group.
        mAdapter.setGroups(groups);
    }

    /** 点导航：滚到该分组的标题 */
    @Override
    public void naviClick(int position) {
        // Maps a group index to the group's adapter position; a negative result is ignored and
        // nothing scrolls.
        int target = mAdapter.getGroupPosition(position);
        if (target >= 0) {
            mLayoutManager.scrollToPositionWithOffset(target, 0);
        }
    }

    /** 常用应用改过后重新拉取 */
    public void onEventMainThread(EventFunctionUpdate event) {
        // Reloads everything, which also moves the navigation selection back to the first group.
        loadFunctions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
