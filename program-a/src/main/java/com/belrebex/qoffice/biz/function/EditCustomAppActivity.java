/*
 * Lets the user pick which tools of a portal component are shown and which stay hidden, and saves
 * the choice per organisation and component. onCreate loads an EditGroup from SharePrefsManager
 * and builds both grids through showView only when a saved group exists. The adapters then call
 * addFunction and removeFunction through EditToolsListener to move tools between the two lists.
 * complete writes both lists back, updates two flags, posts a sticky EventEditGroup and finishes
 * the screen.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventEditGroup;
import com.belrebex.qoffice.biz.function.adapter.AddCustomAppAdapter;
import com.belrebex.qoffice.biz.function.adapter.CommonToolsAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.ui.EditToolsPresenter;
import com.belrebex.qoffice.biz.homepage.callback.TouchHelperCallback;
import com.belrebex.qoffice.biz.homepage.model.EditGroup;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.widget.MaxHeightRecyclerView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能自定义编辑工具（添加或者移除工具）
 */

public class EditCustomAppActivity extends AppBaseActivity<EditToolsPresenter> implements EditToolsListener {

    @BindView(R.id.rv_common_tools)
    MaxHeightRecyclerView mRvCommonTools;
    @BindView(R.id.rv_tools)
    RecyclerView          mRvTools;

    /**
     * Shown tools. They are changed here and the adapter is then notified, and drag-and-drop can
     * reorder them inside the adapter.
     */
    private List<FunctionDetail> mCommonTools;
    private List<FunctionDetail> mHideTools;

    private String componentID;
    /**
     * Passed to both adapters; it is true unless the caller explicitly passed false.
     */
    private boolean jctStyle;
    CommonToolsAdapter mCommonToolsAdapter;
    AddCustomAppAdapter mAddCustomAppAdapter;

    /**
     * This overload sets no "jct_style" extra, so onCreate falls back to true.
     */
    public static void startActivity(Context context, String componentId) {
        Intent intent = new Intent(context, EditCustomAppActivity.class);
        intent.putExtra("component_id", componentId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String componentId, boolean jctStyle) {
        Intent intent = new Intent(context, EditCustomAppActivity.class);
        intent.putExtra("component_id", componentId);
        intent.putExtra("jct_style", jctStyle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        this.jctStyle = getIntent().getBooleanExtra("jct_style", true);
        componentID = getIntent().getStringExtra("component_id");
        // The key joins the org id, a fixed tag and the component id: for org "A1" and component
        // "c9" it is "A1portal_edit_appsc9". If nothing is stored under it, showView is skipped,
        // and both lists and adapters stay null.
        EditGroup editGroup = SharePrefsManager.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentID, EditGroup.class);
        if (editGroup != null) {
            mCommonTools = editGroup.getShowApps();
            // A stored group may lack either list, so each is replaced with an empty list to give
            // add and remove something to work on.
            if (mCommonTools == null) {
                mCommonTools = new ArrayList<>();
            }
            mHideTools = editGroup.getHideApps();
            if (mHideTools == null) {
                mHideTools = new ArrayList<>();
            }
            showView();
        }
    }

    public void showView() {
        mRvCommonTools.setLayoutManager(new GridLayoutManager(this, 4));
        mCommonToolsAdapter = new CommonToolsAdapter(this, mCommonTools, this, jctStyle);
        mCommonToolsAdapter.setComponentId(componentID);
        mRvCommonTools.setAdapter(mCommonToolsAdapter);
        // The touch helper is attached only to the shown grid, so drag-reordering works there and
        // not in the hidden-tools grid.
        ItemTouchHelper.Callback callback = new TouchHelperCallback(mCommonToolsAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRvCommonTools);
        mRvTools.setLayoutManager(new GridLayoutManager(this, 4));
        mAddCustomAppAdapter = new AddCustomAppAdapter(this, mHideTools, this, jctStyle);
        mRvTools.setAdapter(mAddCustomAppAdapter);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_edit_custom_app;
    }

    @Override
    public EditToolsPresenter createPresenter() {
        return new EditToolsPresenter();
    }

    @OnClick(R.id.right_tv)
    void complete(View view) {
        // Records that this component was customised, under the same org-plus-component key scheme
        // as the saved group.
        SharePrefsManager.getInstance().putBoolean(AccountManager.getInstance().getCurrentOrgId() + "portal_function_edited" + componentID, true);
        // The stored group is read again so that its other fields, including the show-app limit,
        // keep their values; only the two lists are replaced.
        EditGroup editGroup = SharePrefsManager.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentID, EditGroup.class);
        if (editGroup == null) {
            editGroup = new EditGroup();
        }
        editGroup.setShowApps(mCommonTools);
        editGroup.setHideApps(mHideTools);
        SharePrefsManager.getInstance().setBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentID, editGroup);
        // The "portal_function_frequence" flag for this component is set to false on every save.
        SharePrefsManager.getInstance().putBoolean(AccountManager.getInstance().getCurrentOrgId() + "portal_function_frequence" + componentID, false);
        ToastUtil.show(this, "保存成功");
        // A sticky post means a subscriber that registers after this screen finishes still
        // receives the event for this component.
        EventBus.getDefault().postSticky(new EventEditGroup(componentID));
        finish();
    }

    @Override
    public void addFunction(FunctionDetail functionDetail) {
        // The limit is read from storage on every add. With a limit of 8, a ninth tool is refused
        // with a toast and nothing changes; with 7 shown, the tool is appended as the eighth.
        EditGroup editGroup = SharePrefsManager.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId() + "portal_edit_apps" + componentID, EditGroup.class);
        if (editGroup == null) {
            ToastUtil.show(this, "无法添加应用");
            return;
        } else {
            if (mCommonTools.size() >= editGroup.getShowAppNum()) {
                ToastUtil.show(this, "最多添加" + editGroup.getShowAppNum() + "个应用");
                return;
            }
        }

        mCommonTools.add(functionDetail);
        // List.remove(Object) removes the first hidden entry equal to the added tool, and both
        // grids are then redrawn.
        mHideTools.remove(functionDetail);
        mCommonToolsAdapter.notifyDataSetChanged();
        mAddCustomAppAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeFunction(FunctionDetail functionDetail) {
        // The tool is appended, so it appears last in the hidden-tools grid, and only that grid is
        // refreshed here.
        mHideTools.add(functionDetail);
        mAddCustomAppAdapter.notifyDataSetChanged();
    }
}
