/*
 * Browses one level of an organization's department tree. Each level is a separate instance of
 * this activity, started with orgId, departmentId, name and contactType extras. onCreate resolves
 * the title from the local contact database for normal contacts and builds the breadcrumb
 * navigation. It also checks the favorite-department star and places an OrgStructFragment whose
 * sort flag comes from the saved contact settings. Taps inside the fragment come back through
 * onBranchItemClick: drilling into a sub-department starts a new instance, while other rows open a
 * person or the invite flow. onClick handles back, the star toggle, search and the error-report
 * entry. Rx subscriptions are collected in mCompositeSubscription.
 */
package com.belrebex.qoffice.biz.contacts.orgstruct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.contacts.InvitingPeopleActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.view.DepartmentNavigation;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.contacts.ContactsTabUtils;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

public class OrgStructActivity extends SwipeBackActivity implements BaseOrgStructFtagment.OnFragmentInteractionListener {
    /**
     * Only the normal type (0) enables the database lookups and the favorite star; the share type
     * switches the search mode to 13.
     */
    public static final int CONTACT_TYPE_NORMAL = 0;
    public static final int CONTACT_TYPE_SHARE = 1;
    public static final int CONTACT_TYPE_EDU = 2;

    private Long orgId;
    private Long departmentId;
    private String name;
    private FontIcon frequentlyDepartment;//设为常用部门
    private String uid;
    private TextView tvTitle;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private BaseOrgStructFtagment orgStructFragment;
    private ContactsSettingVO settingVO;
    private View imgSearch;
    //部门导航条
    private DepartmentNavigation departmentNavigation;
    /**
     * Matches CONTACT_TYPE_NORMAL, which is also the default when the launching intent omits the
     * extra.
     */
    private int contactType = 0;
    /**
     * Copied from the organization record only when contactType is normal; otherwise it stays 0.
     */
    private int industryType = 0;

    /**
     * Always opens in normal contact mode; use start to pass another contact type.
     */
    public static void startActivity(Context context, long orgId, long departmentId, String name) {
        Intent intent = new Intent(context, OrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("name", name);
        intent.putExtra("contactType", CONTACT_TYPE_NORMAL);
        context.startActivity(intent);
    }

    public static void start(Context context, long orgId, long departmentId, String name, int contactType) {
        Intent intent = new Intent(context, OrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("name", name);
        intent.putExtra("contactType", contactType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, because the window is created there and a
        // later theme change would not take effect.
        CommonUtils.setPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_struct);
        // initView runs before the extras are read, so the title it sets from a null name is
        // replaced by display below.
        initView();
        loadStatusMap();
        // The setting may be absent; sorting is requested only when a setting exists and its sort
        // value is 1.
        settingVO = SharePrefsManager.getInstance().getBean("contactsSetting", ContactsSettingVO.class);

        Intent intent = getIntent();
        orgId = intent.getLongExtra("orgId", 0);
        departmentId = intent.getLongExtra("departmentId", 0);
        name = intent.getStringExtra("name");
        contactType = intent.getIntExtra("contactType", CONTACT_TYPE_NORMAL);
        manager = getSupportFragmentManager();
        uid = AccountManager.getInstance().getUserId();
        // This runs before the navigation is built so both the breadcrumb and the title use the
        // database name rather than the intent's name.
        getNameByType();
        departmentNavigation.initDepartmentNavigation(orgId, departmentId, name, contactType);
        display(orgId, departmentId, name);
        transaction = manager.beginTransaction();
        orgStructFragment = OrgStructFragment.newInstance(orgId, departmentId, name, contactType,
                settingVO != null && settingVO.getSort() == 1);
        // commitAllowingStateLoss lets the fragment be placed even if state has already been
        // saved, instead of throwing.
        transaction.replace(sansec.saas.R.id.content, orgStructFragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Example: in normal mode with departmentId 0, the title becomes the organization's stored
     * name. With departmentId 5 it becomes that department's name if the record exists. In any
     * other mode both lookups are skipped and the intent's name is kept.
     */
    private void getNameByType() {
        imgSearch.setVisibility(View.VISIBLE);
        OrganizationVo vo = null;
        BranchVo branchVo = null;
        if (contactType == 0) {
            vo = DatabaseManager.getInstance().getContactManager().getOrgById(orgId);
            if (vo != null) {
                industryType = vo.industryType;
            }
        }
        if (departmentId != 0) {
            if (contactType == 0) {
                branchVo = DatabaseManager.getInstance().getContactManager().getDepartment(orgId, departmentId);
            }
            if (branchVo != null) {
                name = branchVo.name;
            }

        } else {
            if (vo != null) {
                name = vo.name;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Subscribes to loading the user status map; every callback is empty, and the subscription is
     * held in mCompositeSubscription.
     */
    private void loadStatusMap() {
        mCompositeSubscription.add(ServiceManager.getInstance().getUserStatusManager().loadUserStatusMap().subscribeWith(new DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {
            @Override
            public void onNext(Map<Long, Map<String, UserStatusVO>> map) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    private void initView() {
        initBack();
        tvTitle = (TextView) findViewById(sansec.saas.R.id.title);
        frequentlyDepartment = (FontIcon) findViewById(R.id.frequently_department);
        // The activity itself is the click listener, so each of these views is routed through
        // onClick.
        frequentlyDepartment.setOnClickListener(this);
        imgSearch = findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);
        findViewById(R.id.org_error).setOnClickListener(this);
        tvTitle.setText(name);
        //导航栏
        departmentNavigation = (DepartmentNavigation) findViewById(R.id.departmentNavigation);
        // A breadcrumb tap opens a new instance for that level and keeps the current contact type;
        // onEmpty falls back to MainActivity.
        departmentNavigation.setNavigationAction(new DepartmentNavigation.NavigationAction() {
            @Override
            public void onNavigationItemClick(long itemOrganizationId, long itemDepartmentId, String name) {
                start(OrgStructActivity.this, itemOrganizationId, itemDepartmentId, name, contactType);
            }

            @Override
            public void onEmpty() {
                Intent intent = new Intent(OrgStructActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 更新导航栏
     */
    public void updateNavigation() {

        // Org-level screens (departmentId 0) look up the organization name; the breadcrumb is then
        // rebuilt and the title is taken from its last entry.
        if (departmentId == 0) {
            AccountManager.getInstance().getOrgNameByOid(orgId);
        }
        if (departmentNavigation != null) {
            departmentNavigation.initDepartmentNavigation(orgId, departmentId, name, contactType);
            Pair<Long, String> lastData = departmentNavigation.getLastData();
            if (lastData != null) {
                tvTitle.setText(lastData.second);
            }
        }
    }

    private void display(Long orgId, Long departmentId, String name) {
        // The favorite check uses the incoming departmentId before the fields are overwritten.
        checkIsFreqDepartment(departmentId);
        tvTitle.setText(name);
        this.departmentId = departmentId;
        this.name = name;
    }

    /**
     * The parameter is final so the observer below can read it.
     */
    private void checkIsFreqDepartment(final long departmentId) {
        if (contactType == 0) {
            // The star is shown first and then adjusted once the membership check returns. It is
            // hidden at the organization root or in the user's own department. Otherwise it shows
            // the filled icon if the department is already a favorite, and the outline icon if
            // not.
            frequentlyDepartment.setVisibility(View.VISIBLE);
            mCompositeSubscription.add(ServiceManager.getInstance().getContactManager().checkIsMyDepartment(orgId, departmentId, uid).compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(Boolean isMine) {
                    if (departmentId == 0 || isMine) {
                        frequentlyDepartment.setVisibility(View.GONE);
                    } else {
                        frequentlyDepartment.setVisibility(View.VISIBLE);
                        if (ServiceManager.getInstance().getContactManager().isFreDepart(orgId, departmentId)) {
                            frequentlyDepartment.setText(R.string.icon_font_xingbiaoxuanzhong);
                        } else {
                            frequentlyDepartment.setText(R.string.icon_font_xingbiao);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            }));
        } else {
            // Outside normal mode, both the favorite star and the error-report entry are hidden.
            frequentlyDepartment.setVisibility(View.GONE);
            findViewById(R.id.org_error).setVisibility(View.GONE);
        }

    }

    @Override
    public void onBranchItemClick(final BaseOrgStructFtagment orgStructFragment, OrgViewItem item) {
        // Row types: 1 is a sub-department, 2 is a person, and 3 is the invite row.
        if (item.type == 1) {
            start(this, orgId, item.branchVo.departmentId, item.branchVo.name, contactType);
        } else if (item.type == 2) {
            DataClick.onEvent(EventConstant.org_contactdetails_click);
            //点击单个人
            PersonDetailActivity.startActivity(this, item.userVo.orgId, item.userVo.uid + "", item.userVo.name, item.userVo.mobile, SourceEnum.SOURCE_CONTACTS,"");
        } else if (item.type == 3) {
            mCompositeSubscription.add(ServiceManager.getInstance().getContactManager().getAdminStatus(orgId).compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<Integer>() {
                @Override
                public void onNext(Integer type) {
                    // Admin status 1 opens the assistant with an invite title, and 2 opens the
                    // invite screen for the fragment's current department. Any other value does
                    // nothing.
                    switch (type) {
                        case 1:
                            AppCommonUtils.callAssistant(OrgStructActivity.this, getString(R.string.inviting_people_to_join_org_title));
                            break;
                        case 2:
                            InvitingPeopleActivity.startActivity(OrgStructActivity.this, orgId, orgStructFragment.getDeptId(), orgStructFragment.getDeptName());
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.belrebex.push.R.id.back) {
            // The back button either goes through the normal back handling or simply finishes,
            // depending on CommonUtils.isHunan().
            if (CommonUtils.isHunan()) {
                onBackPressed();
            } else {
                finish();
            }
        } else if (i == R.id.frequently_department) {
            // The star icon and toast change immediately rather than waiting for the callback. The
            // callback stores the returned version only when it differs from the saved one.
            if (ServiceManager.getInstance().getContactManager().isFreDepart(orgId, departmentId)) {
                ServiceManager.getInstance().getContactManager().removeFreDepart(new BranchVo(orgId, departmentId, name), true, new DefaultCallback<Long>(this) {
                    @Override
                    public void onDataSuccess(Long version) {
                        if (SharePrefsManager.getInstance().getLong("frequDepartment_version", 0) != version) {
                            SharePrefsManager.getInstance().putLong("frequDepartment_version", version);
                        }
                    }
                });
                frequentlyDepartment.setText(R.string.icon_font_xingbiao);
                showToast(getString(R.string.unset_frequently_department));
            } else {
                // When the favorites limit is reached, a toast is shown and nothing is added or
                // changed.
                if (ServiceManager.getInstance().getContactManager().isUpToMaxSize(orgId, departmentId)) {
                    showToast(getString(R.string.over_max_frequent_department_size));
                    return;
                }
                ServiceManager.getInstance().getContactManager().addFreDepart(new BranchVo(orgId, departmentId, name), new DefaultCallback<Long>(this) {
                    @Override
                    public void onDataSuccess(Long version) {
                        if (SharePrefsManager.getInstance().getLong("frequDepartment_version", 0) != version) {
                            SharePrefsManager.getInstance().putLong("frequDepartment_version", version);
                        }
                    }
                });
                frequentlyDepartment.setText(R.string.icon_font_xingbiaoxuanzhong);
                showToast(getString(R.string.set_frequently_department));
            }
        } else if (i == R.id.img_search) {
            DataClick.onEvent(EventConstant.companycontacts_search_click);
            // The search is limited to this single organization and the current department, using
            // type 13 in share mode and 1 otherwise.
            SearchActivity.startActivity(this, true, contactType == CONTACT_TYPE_SHARE ? 13 : 1,
                    "", Lists.newArrayList(orgId), departmentId);
        } else if (i == R.id.org_error) {
            DataClick.onEvent(EventConstant.contacts_orgnizational_structure_enterprise_wrong_click);
            // The report dialog receives the organization name looked up by its id.
            String orgName = AccountManager.getInstance().getOrgNameByOid(orgId);
            ContactsTabUtils.showDialog(this, orgId, orgName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
