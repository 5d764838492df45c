/*
 * Lets the user review and reorder the work-card scenes: it loads the scene list from
 * CardCenterApi, shows it in a RecyclerView whose rows can be dragged but not swiped, and on the
 * right_tv tap sends that same list back to be saved. If every scene is marked hidden, a
 * confirmation dialog must be accepted before saving. A successful save sets RESULT_OK and closes
 * the screen, so a caller that opened it with a request code learns the scenes changed.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.NewFunctionDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.work.adapter.WorkSceneAdapter;
import com.belrebex.qoffice.biz.work.data.CardCenterApi;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.util.WorkUtils;
import com.belrebex.uban.R;

import java.util.List;

public class WorkSceneSettingActivity extends SwipeBackActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * Stays null until loading succeeds; until then save does nothing. It is the same list object
     * given to the adapter, and it is what saveSetting sends.
     */
    private List<HomeCardVo> mHomeCardVos;
    /**
     * Created in showScene; the drag callback reads this field when a drag starts, not when the
     * adapter is built, so it is already set by then.
     */
    private ItemTouchHelper mTouchHelper;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WorkSceneSettingActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, WorkSceneSettingActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_work_scene_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();

        // The progress dialog is hidden in both the success and the error paths below.
        showProgressDialog();
        mCompositeSubscription.add(CardCenterApi.getInstance().getWorkCardScenes(WorkUtils.getRequestVo())
                .compose(TransformUtils.schedule())
                .subscribe(homeCardVos -> {
                            hideProgressDialog();
                            mHomeCardVos = homeCardVos;
                            showScene(homeCardVos);
                        },
                        throwable -> ErrorCodeUtil.handleCommon(throwable, (integer, s) -> {
                            hideProgressDialog();
                            showError(s);
                        })));

    }

    /**
     * Called once, after loading succeeds; the adapter's drag-start callback hands the touched row
     * to the ItemTouchHelper.
     */
    private void showScene(List<HomeCardVo> homeCardVos) {
        WorkSceneAdapter adapter = new WorkSceneAdapter(this, homeCardVos,
                viewHolder -> mTouchHelper.startDrag(viewHolder));
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);
        // Swiping is turned off, so rows can be reordered by dragging but never swiped out of the
        // list.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        };
        mTouchHelper = new ItemTouchHelper(callback);
        mTouchHelper.attachToRecyclerView(mRvList);
    }

    @OnClick({R.id.right_tv})
    void save() {
        if (mHomeCardVos != null) {
            // Starts true and flips on the first visible scene: isShow values [0,0,0] keep it true
            // and the dialog appears, [0,1,0] stop at the second item and save directly; an empty
            // list also counts as all hidden.
            boolean allHidden = true;
            for (HomeCardVo vo : mHomeCardVos) {
                if (vo.getIsShow() == 1) {
                    allHidden = false;
                    break;
                }
            }
            if (allHidden) {
                NewFunctionDialog dialog = new NewFunctionDialog(this);
                dialog.setTitle("您将隐藏所有场景", "隐藏后，场景将以下方形式展现，且无法恢复现有形式，确定隐藏？", R.drawable.work_hide_scene);
                // Saving happens only if the user confirms; dismissing the dialog leaves the
                // screen open with nothing saved.
                dialog.setConfirmListener(this::saveSetting);
                dialog.show();
            } else saveSetting();
        }
    }

    private void saveSetting() {
        showProgressDialog();
        mCompositeSubscription.add(CardCenterApi.getInstance().saveWorkCardScenes(WorkUtils.getRequestVo(), mHomeCardVos)
                .compose(TransformUtils.completableTaskSchedule())
                .subscribe(() -> {
                            hideProgressDialog();
                            setResult(RESULT_OK);
                            finish();
                        },
                        throwable -> {
                            hideProgressDialog();
                            ErrorCodeUtil.handleCommon(throwable, (integer, s) -> showError(s));
                        }));
        // The click event is recorded as soon as the request is sent, whether or not the save
        // later succeeds.
        DataClick.onEvent(EventConstant.worktab_wok_scene_finish_click);

    }
}
