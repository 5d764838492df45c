/*
 * Lets an administrator walk an organization's department tree. Each department shows its
 * subdepartments and members, which buildView loads into one list that the adapter renders.
 * Tapping a department pushes the current ID onto the depts stack and loads the child; back pops
 * to the parent and only leaves the screen once the stack is empty. Buttons add members or
 * departments, edit the current department, or delete it, the last being offered only when the
 * department has neither subdepartments nor members. EventBus events about department or user
 * changes reload the current level.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AdminOrgStructActivity extends SwipeBackActivity implements AdminOrgStructAdapter.MoreAction {

    @BindView(com.belrebex.push.R.id.back)
    FontIcon back;

    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView listView;

    @BindView(sansec.saas.R.id.title)
    TextView title;

    @BindView(R.id.add_user_btn)
    TextView addUserBtn;

    @BindView(R.id.add_dept_btn)
    TextView addDeptBtn;

    @BindView(R.id.del_dept_btn)
    View delDeptBtn;

    @BindView(R.id.edit_dept_btn)
    View editDeptLayout;

    LinearLayout editDeptBtn;
    private AdminOrgStructAdapter adapter;
    private long orgId;
    /**
     * The department on screen; 0 means the organization's top level, for which onViewClicked uses
     * orgName as the name.
     */
    private long currentDeptId;
    private String orgName;

    /**
     * Passed to the adapter as the same list object; buildView clears and refills it in place,
     * then notifies the adapter.
     */
    private List mListdata = new ArrayList();
    /**
     * Ancestors of currentDeptId, nearest on top; onBackPressed pops from it to go up one level.
     */
    private Stack<Long> depts = new Stack<>();

    /**
     * The extra keys must match those read in onCreate; deptId 0 opens the top level.
     */
    public static void startActivity(Context context, long orgId, long deptId, String orgName) {
        Intent intent = new Intent(context, AdminOrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("orgName", orgName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_org_struct);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Missing extras fall back to orgId -1 and deptId 0, the top level; the history starts
        // empty.
        depts.clear();
        orgId = getIntent().getLongExtra("orgId", -1);
        long deptId = getIntent().getLongExtra("deptId", 0);
        orgName = getIntent().getStringExtra("orgName");
        adapter = new AdminOrgStructAdapter(this, mListdata);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // An empty name makes buildView derive the title from the department lookup.
        buildView(deptId, "");
        currentDeptId = deptId;
    }

    /**
     * Shows one department: sets the title, toggles the edit button, then asynchronously replaces
     * the list with its subdepartments and members. A non-empty deptName is used as the title as
     * given; an empty one triggers a lookup, falling back to the generic title when nothing is
     * found.
     */
    private void buildView(long department, String deptName) {
        if (TextUtils.isEmpty(deptName)) {
            BranchVo branchVo = getDepartment(department);
            if (null != branchVo) {
                title.setText(branchVo.name);
            } else {
                title.setText(getString(R.string.admin_dept_and_member));
            }
        } else {
            title.setText(deptName);
        }

        // Department 0 is the organization's top level and has nothing to edit.
        if (department == 0) {
            editDeptLayout.setVisibility(View.GONE);
        } else {
            editDeptLayout.setVisibility(View.VISIBLE);
        }
        // query all
        mCompositeSubscription.add(ServiceManager.getInstance().getContactManager().queryOrgItems(orgId, department)
                .compose(TransformUtils.schedule())
                .subscribe(eventQueryOrgItems -> {
                    EventQueryOrgItems items = eventQueryOrgItems;
                    // The list is rebuilt from scratch on every load, so a reload after an event
                    // never duplicates entries.
                    mListdata.clear();
                    if (CollectionsUtil.isNotEmpty(items.branchVoList)) {
                        // A bare Object precedes each non-empty group as a marker; with 2
                        // subdepartments and 3 members the list becomes [Object, b1, b2, Object,
                        // u1, u2, u3], 7 entries.
                        mListdata.add(new Object());
                        mListdata.addAll(items.branchVoList);
                    }
                    if (CollectionsUtil.isNotEmpty(items.userVoList)) {
                        mListdata.add(new Object());
                        mListdata.addAll(items.userVoList);
                    }
                    adapter.notifyDataSetChanged();
                    // Deletion is only offered for a department with no subdepartments and no
                    // members.
                    if (CollectionsUtil.isEmpty(mListdata)) {
                        delDeptBtn.setVisibility(View.VISIBLE);
                    } else {
                        delDeptBtn.setVisibility(View.GONE);
                    }
                }, throwable -> {
                }));
    }

    /**
     * The department as the synced contacts hold it (the local database is not filled by the sync),
     * or null.
     */
    private BranchVo getDepartment(long deptId) {
        List<BranchVo> found = new ArrayList<>();
        ServiceManager.getInstance().getContactManager().queryBranchByIds(orgId, Lists.newArrayList(deptId), new ApiCallback<List<BranchVo>>() {
            @Override
            public void onDataReceived(List<BranchVo> data) {
                found.addAll(data);
            }

            // Errors are ignored, so a failed lookup returns null and callers fall back to another
            // name.
            @Override
            public void onException(int errCode, String errMsg) {
            }
        });
        return found.isEmpty() ? null : found.get(0);
    }

    @OnClick({com.belrebex.push.R.id.back, com.belrebex.base.R.id.img_search, R.id.add_user_btn, R.id.add_dept_btn, R.id.edit_dept_btn, R.id.del_dept_btn})
    public void onViewClicked(View view) {
        String deptName = orgName;
        if (currentDeptId != 0) {
            final BranchVo branchVo = getDepartment(currentDeptId);
            deptName = branchVo != null ? branchVo.name : title.getText().toString();
        }
        switch (view.getId()) {
            case com.belrebex.push.R.id.back:
                // Goes up one level if the history is not empty, rather than leaving at once.
                onBackPressed();
                break;
            case com.belrebex.base.R.id.img_search:
                SearchActivity.startForManage(this, 14, Lists.newArrayList(orgId));
                break;
            case R.id.add_user_btn:
                AppCommonUtils.addPeople(this, orgId, currentDeptId, deptName);
                break;
            case R.id.add_dept_btn:
                // The two department actions differ only in the final flag, false here and true
                // for editing.
                AddOrEditDeptmentActivity.startActivity(this, orgId, currentDeptId, deptName, false);
                break;
            case R.id.del_dept_btn:
                showDelDialog(currentDeptId, deptName);
                break;
            case R.id.edit_dept_btn:
                AddOrEditDeptmentActivity.startActivity(this, orgId, currentDeptId, deptName, true);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before deleting; only the confirm button logs the click event and
     * calls delDept.
     */
    private void showDelDialog(final long deptId, String deptName) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setConfirmListener(() -> {
            DataClick.onEvent(EventConstant.contacts_department_delete_department_confirm_click);
            delDept(deptId);
        });
        dialog.setTitle("", getString(R.string.admin_del_dept_confirm, deptName));
        dialog.setCancelText(getString(com.belrebex.base.R.string.cancel));
        dialog.setCancelListener(null);
        dialog.setConfirmText(getString(com.belrebex.base.R.string.delete));
        dialog.show();
    }

    /**
     * Deletes on the io scheduler and reports on the main thread; on success onBackPressed leaves
     * the deleted department, popping to its parent or closing the screen when there is no
     * history.
     */
    private void delDept(final long deptId) {
        AdminManager adminManager = new AdminManager();
        adminManager.delDept(orgId, deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        onBackPressed();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors go through ErrorCodeUtil, whose callback yields the message that
                        // is shown as a toast.
                        ErrorCodeUtil.handleAdminError(throwable, (code, error) -> {
                            // the server refuses while the department still has members
                            if (error.contains("请删除部门下面的人员")) {
                                error = getString(R.string.admin_del_dept_error);
                            }
                            toast(error);
                        });
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public void onDeptClick(BranchVo branchVo) {
        if (!depts.contains(currentDeptId)) {
            depts.push(currentDeptId);
        }
        buildView(branchVo.departmentId, branchVo.name);
        currentDeptId = branchVo.departmentId;
    }

    @Override
    public void onEditClick(long uid) {
        EditUserActivity.startActivity(this, orgId, String.valueOf(uid));
    }

    @Override
    public void onUserClick(UserVo userVo) {
        EditUserActivity.startActivity(this, userVo.orgId, String.valueOf(userVo.uid));
    }

    /**
     * EventBus calls this on the main thread; it reloads the level on screen with a fresh title
     * lookup.
     */
    public void onEventMainThread(EventOnUpdateDeptment event) {
        buildView(currentDeptId, "");
    }

    public void onEventMainThread(EventUserInfoChange event) {
        buildView(currentDeptId, "");
    }

    @Override
    public void onBackPressed() {
        if (depts.size() > 0) {
            currentDeptId = depts.pop();
            buildView(currentDeptId, "");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters to pair with the registration in onCreate, so events stop reaching a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
