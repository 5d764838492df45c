/*
 * Shows a list of departments to pick from, in one of two modes set by the launch intent: the
 * departments the current user belongs to, or the departments the user administers. onCreate reads
 * the mode and the preselected department id, gives mList to the adapter, and then subscribes to
 * the Observable for that mode. Its onNext refills mList in place and refreshes the adapter. In
 * the admin mode, a single result is handed back to the caller at once as departmentId and
 * departmentName with RESULT_OK, so the list is never shown. The subscription is held in
 * mCompositeSubscription from the base activity.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.circle.adapter.SelectMyDepartmentAdapter;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 我的部门
 */
public class SelectMyDepartmentActivity extends AppBaseActivity {

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(sansec.saas.R.id.title)
    TextView titleTv;
    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView recyclerView;

    private SelectMyDepartmentAdapter adapter;
    /**
     * The adapter holds this same list object, so onNext must change it in place and notify the
     * adapter rather than assign a new list.
     */
    private List<BranchVo> mList = new ArrayList<>();

    /**
     * Key of the intent extra that carries the mode; TYPE_MY_DEPT and TYPE_MY_ADMIN_DEPT are its
     * two values.
     */
    private static final String SELECT_TYPE = "select_type";
    public static final int TYPE_MY_DEPT = 1;
    public static final int TYPE_MY_ADMIN_DEPT = 2;


    /**
     * Opens the screen in my-department mode and passes the currently chosen id so the adapter
     * receives it. The picked result comes back to the caller under requestCode.
     */
    public static void startActivity(Activity context, long selectDeptId, int requestCode) {
        Intent intent = new Intent(context, SelectMyDepartmentActivity.class);
        intent.putExtra("departmentId", selectDeptId);
        intent.putExtra(SELECT_TYPE, TYPE_MY_DEPT);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivitySelectAdmin(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectMyDepartmentActivity.class);
        // -1 is also the value onCreate falls back to when no department id is found.
        intent.putExtra("departmentId", -1);
        intent.putExtra(SELECT_TYPE, TYPE_MY_ADMIN_DEPT);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.belrebex.uban.R.layout.activity_select_my_department);

        ButterKnife.bind(this);

        // If the mode extra is missing, the screen runs in my-department mode.
        final int type = getIntent().getIntExtra(SELECT_TYPE, TYPE_MY_DEPT);

        if (type == TYPE_MY_DEPT) {
            titleTv.setText(com.belrebex.uban.R.string.circle_show_department);
        } else {
            titleTv.setText(com.belrebex.uban.R.string.select_department);
        }


        long selectDeptId = getIntent().getLongExtra("departmentId", -1);

        // The adapter gets mList itself, which is still empty at this point, and the id read from
        // the intent.
        adapter = new SelectMyDepartmentAdapter(this, mList, selectDeptId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backFi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });


        // Loading starts only after the adapter is attached, so the observer only has to fill
        // mList and notify.
        mCompositeSubscription.add(getDeptByType(type).compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<List<BranchVo>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onNext(List<BranchVo> branchVos) {
                        // Clearing first keeps a later emission from adding to the rows of an
                        // earlier one.
                        mList.clear();

                        if (type == TYPE_MY_DEPT) {
                            // In my-department mode a null entry is placed at index 0, ahead of
                            // the departments, so the adapter gets one extra item: three
                            // departments give four entries.
                            mList.add(null);
                        }


                        if (!CollectionsUtil.isEmpty(branchVos)) {
                            mList.addAll(branchVos);

                            // In admin mode with exactly one department there is nothing to
                            // choose, so that department is returned at once. With zero
                            // departments, or two or more, the list is shown instead.
                            if (type == TYPE_MY_ADMIN_DEPT && branchVos.size() == 1) {
                                //只有一个部门的 直接返回
                                BranchVo branchVo = branchVos.get(0);

                                Intent intent = new Intent();
                                intent.putExtra("departmentId", branchVo.departmentId);
                                intent.putExtra("departmentName", branchVo.name);
                                setResult(Activity.RESULT_OK, intent);

                                finish();

                                // Returning here skips notifyDataSetChanged, since the screen is
                                // already finishing.
                                return;
                            }
                        }


                        adapter.notifyDataSetChanged();
                    }
                }));



    }

    /**
     * Any mode value other than TYPE_MY_DEPT goes to the admin query.
     */
    private Observable<List<BranchVo>> getDeptByType(int type) {
        if (type == TYPE_MY_DEPT) {
            return getMyDept();
        } else {
            return getMyAdminDept();
        }

    }


    /**
     * Reads the current org id and asks AccountManager for this user's admin info in that org. It
     * then loads that admin's departments from the local contact database by their ids. Any
     * exception thrown on the way is passed to onError instead of onNext.
     */
    private Observable<List<BranchVo>> getMyAdminDept() {
        return Observable.create(emitter -> {
            try {
                long orgId = AccountManager.getInstance().getCurrentOrgId();
                AdminInfo admin = AccountManager.getInstance().selfIsDeptAdmin(AccountManager.getInstance().getCurrentOrgId());
                List<BranchVo> depts = DatabaseManager.getInstance()
                        .getContactManager()
                        .getDepartments(orgId, admin.getDeptIds());
                emitter.onNext(depts);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Queries the current user's departments in the current org through ServiceManager's contact
     * manager. The user id string goes through Long.valueOf, so a non-numeric id throws
     * NumberFormatException, which is caught and sent to onError.
     */
    private Observable<List<BranchVo>> getMyDept() {
        return Observable.create(emitter -> {
            try {
                List<BranchVo> depts = ServiceManager.getInstance().getContactManager() .queryMyDepartments(AccountManager.getInstance().getCurrentOrgId(), Long.valueOf(AccountManager.getInstance().getUserId()));
                // A null result is turned into an empty list, so onNext always receives a non-null
                // list from this source.
                if(depts == null){
                    depts = new ArrayList<>();
                }
                emitter.onNext(depts);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }
}
