/*
 * A custom-group screen that lays out the common apps in a seven-column grid and opens search from
 * the search bar. startActivity packs the component id and the two lists into the Intent under
 * "component_id", "scope_apps" and "edit_groups". setCommonApps overrides the parent's hook and
 * draws on the inherited mCommonList. The views it uses are attached by
 * CustomGroupCActivity_ViewBinding.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.function.adapter.FunctionCommonAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.uban.R;

import java.util.List;

public class CustomGroupCActivity extends CustomGroupActivity {

    @BindView(R.id.rv_common_apps)
    RecyclerView rvCommon;

    /**
     * The component id goes in as a plain string extra, but both lists go through
     * IntentWrapper.putExtra instead of Intent.putExtra.
     */
    public static void startActivity(Context context, String componentID, List<FunctionDetail> appList, List<FunctionGroup> functionGroupList) {
        Intent intent = new Intent(context, CustomGroupCActivity.class);
        intent.putExtra("component_id", componentID);
        IntentWrapper.putExtra(intent, "scope_apps", appList);
        IntentWrapper.putExtra(intent, "edit_groups", functionGroupList);
        context.startActivity(intent);
    }

    @Override
    protected void setCommonApps() {
        // Seven columns per row, so for example fourteen common apps fill two rows; each entry of
        // mCommonList is drawn with item_function_common.
        rvCommon.setLayoutManager(new GridLayoutManager(this, 7));
        FunctionCommonAdapter functionCommonAdapter = new FunctionCommonAdapter(this, R.layout.item_function_common, mCommonList);
        rvCommon.setAdapter(functionCommonAdapter);
    }

    @Override
    public int provideLayout() {
        // This layout must contain rv_common_apps and search_bar, because the binding requires
        // both and fails when either is missing.
        return R.layout.activity_custom_group;
    }

    @OnClick(R.id.search_bar)
    public void clickSearch() {
        SearchActivity.startActivityNoTab(this,15, "");
    }
}
