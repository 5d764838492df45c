/*
 * Reuses the EditCustomAppActivity screen. startActivity passes the component id and the groups as
 * JSON in the "groups" extra, and onCreate only swaps the title.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 编辑门户应用卡片的分组：可选范围是卡片指定的分组里的应用（卡片已按分组算好展示和隐藏的应用），编辑和保存同 EditCustomAppActivity
 */
public class EditCustomGroupActivity extends EditCustomAppActivity {

    public static void startActivity(Context context, String componentId, List<FunctionGroup> groups) {
        Intent intent = new Intent(context, EditCustomGroupActivity.class);
        intent.putExtra("component_id", componentId);
        intent.putExtra("groups", CommonUtils.toJson(groups));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after the parent's setup, so this title replaces whatever title the parent set.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.portal_a23_edit_group_apps);
    }
}
