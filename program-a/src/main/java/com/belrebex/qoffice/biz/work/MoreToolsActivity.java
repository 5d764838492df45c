/*
 * Shows the current org's apps in a four-column grid and lets the user open the editor. The list
 * is fetched on create and again whenever an EventFunctionUpdate arrives on the event bus, which
 * the activity listens to between onCreate and onDestroy. Each fetch replaces the adapter's
 * backing list in place.
 */
package com.belrebex.qoffice.biz.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventFunctionUpdate;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.baasappclient.BaasAppDetail;
import com.belrebex.qoffice.biz.function.EditToolsActivity;
import com.belrebex.qoffice.biz.function.adapter.FunctionCommonAdapter;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台的常用工具：我的常用应用，点击打开；“编辑”进入常用应用编辑，保存后重新拉取
 */
public class MoreToolsActivity extends SwipeBackActivity {
    /**
     * The adapter holds this very list, so it is changed in place and never reassigned.
     */
    private final List<FunctionDetail> mTools = new ArrayList<>();
    private FunctionCommonAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MoreToolsActivity.class));
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_custom_app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.portal_a23_common_tools);
        TextView edit = findViewById(R.id.right_tv);
        edit.setText(R.string.edit);
        edit.setOnClickListener(v -> EditToolsActivity.startActivity(this));
        RecyclerView rvApps = findViewById(R.id.rv_apps);
        rvApps.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new FunctionCommonAdapter(this, R.layout.item_function_common, mTools);
        rvApps.setAdapter(mAdapter);
        // Registered before the first load, so an update posted meanwhile still triggers a reload.
        EventBus.getDefault().register(this);
        loadTools();
    }

    private void loadTools() {
        mCompositeSubscription.add(AppCenterApiWrapper.getInstance().getAllFunctions(AccountManager.getInstance().getCurrentOrgId())
                .compose(TransformUtils.schedule())
                .subscribe(container -> {
                    // Cleared first so a reload replaces rather than appends; only the second part
                    // of the result is shown.
                    mTools.clear();
                    for (BaasAppDetail detail : container.getSecond()) {
                        // Each protocol app detail becomes a FunctionDetail for the adapter.
                        mTools.add(FunctionMapper.INSTANCE.ace2Vo(detail));
                    }
                    mAdapter.notifyDataSetChanged();
                }, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> showError(msg))));
    }

    /**
     * greenrobot's EventBus calls this method by its name on the main thread, so the adapter can
     * be touched directly.
     */
    public void onEventMainThread(EventFunctionUpdate event) {
        loadTools();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with onCreate, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
