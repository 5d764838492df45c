/*
 * Shows the area dictionary in a three-column grid and returns the chosen area to the caller.
 * onCreate fills mAreas from the "areacode" dictionary field. A tap runs selectArea, which looks
 * up the portal group for the area's code. It then either reports that the area is not open, or
 * sets RESULT_OK with the group id, area name and area code and finishes.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.sysdictionary.AreaItemData;
import com.belrebex.qoffice.biz.homepage.adapter.SelectAreaAdapter;
import com.belrebex.qoffice.biz.homepage.data.SelectAreaManager;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * 选择地区（门户按地区取内容）：列出地区字典，选中的地区对应的门户分组连同地区名和地区代码交回调用的页面
 */
public class SelectAreaActivity extends AppBaseActivity {
    /** MainActivity 按这个请求码取回所选地区 */
    public static final int REQUEST_CODE = 1002;

    /**
     * Backing list handed to the adapter; the load in onCreate refills it in place.
     */
    private final ArrayList<AreaItemData> mAreas = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SelectAreaActivity.class);
        // Only a caller that is an Activity can receive the result. Any other context just opens
        // the screen and gets nothing back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public int provideLayout() {
        // Reuses the portal list layout, so onCreate finds the same title, list and empty view
        // ids.
        return R.layout.activity_portal_a23b_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.portal_a23b_select_area);
        RecyclerView rvArea = findViewById(R.id.rv_list);
        rvArea.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter also receives the area name last saved under select_area_name in the common
        // preferences.
        SelectAreaAdapter adapter = new SelectAreaAdapter(this, R.layout.item_portal_a23b_area, mAreas,
                SharePrefsManager.getCommonInstance().getString("select_area_name"));
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                selectArea((AreaItemData) item);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        rvArea.setAdapter(adapter);
        mCompositeSubscription.add(SelectAreaManager.getInstance().fieldList("areacode")
                .compose(TransformUtils.schedule())
                .subscribe(areas -> {
                    // Clearing and refilling keeps the list object the adapter already holds, and
                    // notify then redraws it. An empty dictionary shows the empty view.
                    mAreas.clear();
                    mAreas.addAll(areas);
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.portal_empty_view).setVisibility(areas.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> showError(msg))));
    }

    /** 地区对应的门户分组交回；没有分组的地区还未开通 */
    private void selectArea(AreaItemData area) {
        mCompositeSubscription.add(SelectAreaManager.getInstance().hasAreaCode(area.getDicCoding())
                .subscribe(group -> {
                    // A group id of 0 keeps the screen open with an error and returns nothing to
                    // the caller.
                    if (group.getGroupId() == 0) {
                        showError(getString(R.string.portal_a23b_area_closed));
                        return;
                    }
                    // The caller reads the chosen area back under these three keys: groupId,
                    // areaName and areaCode.
                    Intent data = new Intent();
                    data.putExtra("groupId", group.getGroupId());
                    data.putExtra("areaName", area.getName());
                    data.putExtra("areaCode", area.getDicCoding());
                    setResult(RESULT_OK, data);
                    finish();
                }, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> showError(msg))));
    }
}
