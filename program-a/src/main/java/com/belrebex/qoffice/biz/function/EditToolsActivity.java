/*
 * Edits the user's common tools against the remaining apps. The presenter loads both lists: the
 * top grid shows mCommonTools with drag reordering, and the lower grid shows mOtherTools. The
 * adapters move apps between the two lists through addFunction and removeFunction. Complete passes
 * mCommonTools to saveTools and revert calls revertTools; both use the callback from saved(). On
 * success that callback posts EventFunctionUpdate, which FunctionFragment answers by reloading,
 * then sets RESULT_OK and finishes.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventFunctionUpdate;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.function.adapter.AddCustomAppAdapter;
import com.belrebex.qoffice.biz.function.adapter.CommonToolsAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.ui.EditToolsPresenter;
import com.belrebex.qoffice.biz.homepage.callback.TouchHelperCallback;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑常用工具：常用应用可移除、拖动排序，其余应用可加入常用；“完成”保存到应用中心，“恢复默认”还原组织的默认常用应用
 */
public class EditToolsActivity extends AppBaseActivity<EditToolsPresenter> implements EditToolsListener {

    /**
     * Filled in place once loading succeeds and changed in place by addFunction and
     * removeFunction, each change followed by notifyDataSetChanged.
     */
    private final List<FunctionDetail> mCommonTools = new ArrayList<>();
    private final List<FunctionDetail> mOtherTools = new ArrayList<>();
    private CommonToolsAdapter mCommonToolsAdapter;
    private AddCustomAppAdapter mAddAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EditToolsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_edit_custom_app;
    }

    @Override
    public EditToolsPresenter createPresenter() {
        return new EditToolsPresenter();
    }

    /** 页面标题 */
    protected int titleRes() {
        // Protected so a subclass can supply a different title; onCreate reads it once.
        return R.string.portal_a23_edit_tools;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(titleRes());
        TextView complete = findViewById(R.id.right_tv);
        complete.setText(R.string.complete);
        complete.setOnClickListener(v -> save());
        View revert = findViewById(R.id.tv_revert);
        revert.setVisibility(View.VISIBLE);
        // Revert reuses the save callback, so a successful revert also shows the saved toast,
        // posts the update event and closes the screen.
        revert.setOnClickListener(v -> getPresenter().revertTools(saved()));

        RecyclerView rvCommon = findViewById(R.id.rv_common_tools);
        rvCommon.setLayoutManager(new GridLayoutManager(this, 4));
        mCommonToolsAdapter = new CommonToolsAdapter(this, mCommonTools, this, false);
        rvCommon.setAdapter(mCommonToolsAdapter);
        // Only the common grid gets drag support through TouchHelperCallback; the lower grid
        // cannot be reordered.
        new ItemTouchHelper(new TouchHelperCallback(mCommonToolsAdapter)).attachToRecyclerView(rvCommon);
        RecyclerView rvTools = findViewById(R.id.rv_tools);
        rvTools.setLayoutManager(new GridLayoutManager(this, 4));
        mAddAdapter = new AddCustomAppAdapter(this, mOtherTools, this, false);
        rvTools.setAdapter(mAddAdapter);

        // The dialog stays up until processData or processError hides it.
        showProgressDialog();
        getPresenter().loadTools(new BaseRxPresenter.Callback<TwoContainer<List<FunctionDetail>, List<FunctionDetail>>>() {
            @Override
            public void processData(TwoContainer<List<FunctionDetail>, List<FunctionDetail>> tools) {
                hideProgressDialog();
                // Appends rather than replaces, so both lists are expected to be empty when the
                // load returns.
                mCommonTools.addAll(tools.getFirst());
                mOtherTools.addAll(tools.getSecond());
                mCommonToolsAdapter.notifyDataSetChanged();
                mAddAdapter.notifyDataSetChanged();
            }

            @Override
            public void processError(Throwable e) {
                hideProgressDialog();
                ErrorCodeUtil.handleCommon(e, (code, msg) -> showError(msg));
            }
        });
    }

    private void save() {
        showProgressDialog();
        // Saves mCommonTools in its current order; the shared callback hides the dialog.
        getPresenter().saveTools(mCommonTools, saved());
    }

    private BaseRxPresenter.Callback<Boolean> saved() {
        return new BaseRxPresenter.Callback<Boolean>() {
            @Override
            public void processData(Boolean ok) {
                hideProgressDialog();
                ToastUtil.show(EditToolsActivity.this, getString(R.string.portal_a23_saved));
                // Posted before finishing, so listeners such as FunctionFragment reload their app
                // list.
                EventBus.getDefault().post(new EventFunctionUpdate());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void processError(Throwable e) {
                hideProgressDialog();
                ErrorCodeUtil.handleCommon(e, (code, msg) -> showError(msg));
            }
        };
    }

    @Override
    public void addFunction(FunctionDetail functionDetail) {
        mCommonTools.add(functionDetail);
        // List.remove matches by equals, so the first entry in the lower list equal to the added
        // app is removed.
        mOtherTools.remove(functionDetail);
        mCommonToolsAdapter.notifyDataSetChanged();
        mAddAdapter.notifyDataSetChanged();
    }

    /** CommonToolsAdapter 已从常用中去掉 */
    @Override
    public void removeFunction(FunctionDetail functionDetail) {
        // Appends to the end, so a removed app shows up last in the lower grid.
        mOtherTools.add(functionDetail);
        mAddAdapter.notifyDataSetChanged();
    }
}
