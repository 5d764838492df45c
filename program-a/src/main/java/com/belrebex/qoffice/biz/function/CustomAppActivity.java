/*
 * Shows the apps passed in "scope_apps" in a four-column grid through FunctionCommonAdapter. The
 * right title button opens EditCustomAppActivity for the same component id. startActivity turns
 * the list into JSON with CommonUtils.toJson, and onCreate reads it back with Jsons.fromJson, so
 * both sides must agree on the JSON form of FunctionDetail.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.qoffice.biz.function.adapter.FunctionCommonAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.uban.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户应用卡片的全部应用（可选范围内）：点击打开应用，“编辑”进入卡片的应用编辑
 */
public class CustomAppActivity extends AppBaseActivity {

    public static void startActivity(Context context, String componentId, List<FunctionDetail> scopeApps) {
        Intent intent = new Intent(context, CustomAppActivity.class);
        intent.putExtra("component_id", componentId);
        intent.putExtra("scope_apps", CommonUtils.toJson(scopeApps));
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_custom_app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        String componentId = getIntent().getStringExtra("component_id");
        // The TypeToken supplies the full List of FunctionDetail type for parsing.
        List<FunctionDetail> apps = Jsons.fromJson(getIntent().getStringExtra("scope_apps"),
                new TypeToken<List<FunctionDetail>>() {
                }.getType());
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.portal_a23_all_apps);
        TextView edit = findViewById(R.id.right_tv);
        edit.setText(R.string.edit);
        edit.setOnClickListener(v -> EditCustomAppActivity.startActivity(this, componentId));
        RecyclerView rvApps = findViewById(R.id.rv_apps);
        rvApps.setLayoutManager(new GridLayoutManager(this, 4));
        // When parsing yields null, an empty list is passed instead, so the adapter never gets
        // null and the grid simply shows nothing.
        rvApps.setAdapter(new FunctionCommonAdapter(this, R.layout.item_function_common, apps == null ? new ArrayList<>() : apps));
    }
}
