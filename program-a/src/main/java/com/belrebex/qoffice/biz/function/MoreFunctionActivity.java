/*
 * Shows all app groups of the current organisation on a separate screen. It does this by hosting a
 * FunctionFragment in the container view, with the fragment's own title hidden because the
 * activity sets its own.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.uban.R;

/**
 * 全部应用：组织的全部应用分组（工作台的内容）
 */
public class MoreFunctionActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MoreFunctionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_more_function;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.portal_a23_all_apps);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier one, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            FunctionFragment fragment = new FunctionFragment();
            Bundle args = new Bundle();
            args.putBoolean(FunctionFragment.KEY_HIDE_TITLE, true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
