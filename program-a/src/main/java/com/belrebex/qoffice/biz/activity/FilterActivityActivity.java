/*
 * A screen that shows a list of filter groups handed in by a caller, lets the user reset or
 * confirm them, and returns the list as its result. startActivityForResult wraps the list in a
 * holder under the key "filter", and onCreate reads it back, gives it to the adapter, takes the
 * last group as the activity-type group, and asks the presenter for the type list. When the types
 * arrive, onGetTypeList rebuilds that group's items while keeping earlier selections. Confirm
 * returns the same list object the adapter works on, under the same key.
 */
package com.belrebex.qoffice.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.activity.adapter.ActivityFilterAdapter;
import com.belrebex.qoffice.biz.activity.data.ActivityFilterData;
import com.belrebex.qoffice.biz.activity.data.FilterDataIntentWrap;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;
import com.belrebex.qoffice.biz.activity.presenter.ActivityFilterPresenter;
import com.belrebex.qoffice.biz.activity.presenter.ActivityFilterView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class FilterActivityActivity extends SwipeBackActivity<ActivityFilterPresenter> implements ActivityFilterView {

    @BindView(R.id.recycler_view_filter)
    RecyclerView recyclerViewFilter;
    @BindView(R.id.cb_filter_reset)
    CustomizedButton cbFilterReset;
    @BindView(R.id.cb_filter_confirm)
    CustomizedButton cbFilterConfirm;
    /**
     * mFilterDataList is the same list the adapter shows; mActivityType is its last element, which
     * the type-list reply rebuilds.
     */
    private List<ActivityFilterData> mFilterDataList;
    private ActivityFilterData mActivityType;
    private ActivityFilterAdapter mAdapter;

    /**
     * The caller must pass a non-empty list whose last group is the activity-type group; the
     * edited list comes back in onActivityResult under the same request code.
     */
    public static void startActivityForResult(Activity activity, List<ActivityFilterData> dataList, int code) {
        Intent intent = new Intent(activity, FilterActivityActivity.class);
        intent.putExtra("filter", new FilterDataIntentWrap(dataList));
        activity.startActivityForResult(intent, code);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_filter_activity;
    }

    @Override
    public ActivityFilterPresenter createPresenter() {
        return new ActivityFilterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the extra is present and is a FilterDataIntentWrap; without it this
        // line throws a NullPointerException.
        mFilterDataList = ((FilterDataIntentWrap) getIntent().getSerializableExtra("filter")).getDataList();
        // An empty list gives index -1 here and throws, so there is always at least one group.
        mActivityType = mFilterDataList.get(mFilterDataList.size() - 1);

        mAdapter = new ActivityFilterAdapter(mFilterDataList, this);
        recyclerViewFilter.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewFilter.setAdapter(mAdapter);

        // The answer arrives later through onGetTypeList.
        getPresenter().getOrgTypeList();
    }

    @OnClick({com.belrebex.push.R.id.back, R.id.cb_filter_reset, R.id.cb_filter_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.push.R.id.back:
                finish();
                break;
            case R.id.cb_filter_reset:
                mAdapter.resetFilter();
                break;
            case R.id.cb_filter_confirm:
                Intent intent = new Intent();
                // The wrapper holds the adapter's own list, so whatever the adapter changed is
                // what the caller receives.
                intent.putExtra("filter", new FilterDataIntentWrap(mFilterDataList));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onGetTypeList(List<ActivityTypeVO> list) {
        // On an empty result the type group keeps the items it arrived with.
        if (CollectionsUtil.isEmpty(list)) {
            return;
        }

        // Selections are copied first, because the two clears below wipe both the selection and
        // the items they point to.
        List<ActivityFilterData.FilterCell> tempSelectedList = new ArrayList<>(mActivityType.getSelectedItems());
        mActivityType.clearItemSelected();
        mActivityType.getItems().clear();
        // "All" always goes first with the value -1. Example: old selection {3}, types 2 and 3
        // returned, gives items [All, 2, 3] with 3 selected; a previous "All" choice is not
        // restored, since only returned type ids are compared.
        mActivityType.getItems().add(new ActivityFilterData.FilterCell(getString(R.string.activity_filter_all), -1));
        for (ActivityTypeVO typeVO : list) {
            ActivityFilterData.FilterCell cell = new ActivityFilterData.FilterCell(typeVO.getName(), typeVO.getId());
            mActivityType.getItems().add(cell);
            for (ActivityFilterData.FilterCell item : tempSelectedList) {
                if (item.getValue().equals(typeVO.getId())) {
                    mActivityType.addItemSelected(cell);
                }
            }
        }

        // A full refresh is used because the number of items in the group can change.
        mAdapter.notifyDataSetChanged();
    }
}
