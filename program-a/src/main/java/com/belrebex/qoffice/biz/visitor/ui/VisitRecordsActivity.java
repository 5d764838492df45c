/*
 * Shows visit records in tabs whose set depends on the user's standing in the current
 * organisation. The user's roles are fetched asynchronously and combined with the receptionist
 * flag from the stored VisitConf, and the pager adapter is attached only when that result arrives.
 * If the lookup fails, an error toast is shown and the pager never gets an adapter.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.visitor.ui.adapter.TabAdapter;
import com.belrebex.qoffice.common.ServiceManager;

public class VisitRecordsActivity extends SwipeBackActivity {

    /**
     * These role categories are handed to TabAdapter; TYPE_OTHER is the default when no admin role
     * matches.
     */
    public static final int TYPE_IS_ORG_ADMIN = 1;
    public static final int TYPE_IS_DEPT_ADMIN = 2;
    public static final int TYPE_OTHER = 3;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private TabAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VisitRecordsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_visit_records);
        ButterKnife.bind(this);
        initBack();
        initView();
    }

    private void initView() {

        ServiceManager.getInstance().getContactManager()
                .getMyOrgRole(AccountManager.getInstance().getCurrentOrgId())
                .compose(TransformUtils.schedule())
                .subscribe(roles -> {
                    boolean isReceptionist = false;
                    int role = TYPE_OTHER;
                    // If no visit configuration is stored, the user is treated as not a
                    // receptionist.
                    VisitConf visitConf = SharePrefsManager.getInstance().getBean("SP_VISIT_CONF", VisitConf.class);
                    if (visitConf != null) {
                        isReceptionist = visitConf.getIsReceptionist();
                    }

                    // 角色 0、5 视为单位管理员，角色 3 视为部门管理员
                    if (CollectionsUtil.isNotEmpty(roles)) {
                        // The organisation-admin check runs first, so roles [3, 5] give
                        // TYPE_IS_ORG_ADMIN.
                        if (roles.contains(0) || roles.contains(5)) {
                            role = TYPE_IS_ORG_ADMIN;
                        } else if (roles.contains(3)) {
                            role = TYPE_IS_DEPT_ADMIN;
                        }
                    }

                    // The adapter is built only here, so the tabs stay empty until the role lookup
                    // succeeds.
                    adapter = new TabAdapter(this,getSupportFragmentManager(), isReceptionist, role);
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                }, this::transError);
    }

    /**
     * Shows why the role lookup failed (the visitor screens' error messages).
     */
    private void transError(Throwable throwable) {
        // Only the success path sets an adapter, so after this toast the pager stays empty.
        ErrorCodeUtil.handleVisitor(throwable, (code, msg) -> ToastUtil.show(this, msg));
    }
}
