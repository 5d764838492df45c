/*
 * Admin settings screen for one organization, keyed by the orgId and orgName passed in the launch
 * intent. onCreate closes the screen if AccountManager knows no organization for that id.
 * Otherwise it shows the user, the industry, the watermark state and a count loaded by
 * WorkApiWrapper, and it hides rows based on the organization type and CommonUtils flags. Row
 * clicks open other screens or web pages for orgId, toggle the watermark, or start a two-dialog
 * team cancellation that sends the MD5 of a typed password. An industry pick returns through
 * onActivityResult and is saved remotely. The screen registers with EventBus in onCreate and
 * unregisters in onDestroy, and organization events refresh the shown name.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.Md5Util;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.protocol.entsrv.OrgExtraData;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.qoffice.biz.contacts.InviteAllActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.OpenHelper;
import com.belrebex.qoffice.biz.open.team.data.OpenTeamManager;
import com.belrebex.qoffice.biz.open.team.data.TeamApiWrapper;
import com.belrebex.qoffice.biz.open.ui.PickIndustryActivity;
import com.belrebex.qoffice.biz.work.data.WorkApiWrapper;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AdminMainActivity extends SwipeBackActivity {
    @BindView(com.belrebex.base.R.id.head_image)
    AvatarImageView headImage;
    @BindView(com.belrebex.push.R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.watermark_item)
    ItemMenuView watermarkItem;
    @BindView(R.id.org_chat_item)
    View orgChatItem;
    @BindView(R.id.txt_industry)
    TextView mTxtIndustry;
    @BindView(R.id.manager_dept_item)
    View managerDeptItem;
    @BindView(R.id.group_layout)
    View groupLayout;
    @BindView(R.id.inactivated_item)
    ItemMenuView inactivatedItem;
    @BindView(R.id.personalise_layout)
    View personaliseLayout;
    @BindView(R.id.config_item)
    RelativeLayout configItem;
    @BindView(R.id.online_service_item)
    View onlineServiceItem;

    /**
     * Created in onCreate and used for every admin request made on this screen: setup detail,
     * watermark, industry and organization extra data.
     */
    private AdminManager mAdminManager;
    /**
     * -1 when the launch intent has no "orgId" extra.
     */
    private long orgId;
    private String orgName;
    /**
     * Passed to PickIndustryActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_PICK_INDUSTRY_CODE = 102;

    /**
     * The extra keys "orgId" and "orgName" must match the keys that onCreate reads back.
     */
    public static void startActivity(Context context, long oid, String orgNameParam) {
        Intent intent = new Intent(context, AdminMainActivity.class);
        intent.putExtra("orgId", oid);
        intent.putExtra("orgName", orgNameParam);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);
        ButterKnife.bind(this);
        // Registered before the early finish() paths; onDestroy unregisters in every case.
        EventBus.getDefault().register(this);
        initBack();
        mAdminManager = new AdminManager();
        orgId = getIntent().getLongExtra("orgId", -1);
        OrganizationVo organizationVo = AccountManager.getInstance().getOrganization(orgId);
        // If no organization is found, the screen closes before any row or request is set up.
        if (null == organizationVo) {
            finish();
            return;
        }

        // An industryType of 1 always hides the department row; for any other type the row is
        // shown only when modifyInfo is true.
        if (organizationVo.industryType == 1) {
            managerDeptItem.setVisibility(View.GONE);
        } else {
            if (organizationVo.modifyInfo) {
                managerDeptItem.setVisibility(View.VISIBLE);
            } else {
                managerDeptItem.setVisibility(View.GONE);
            }
        }
        orgName = getIntent().getStringExtra("orgName");
        if (orgId == -1) {
            finish();
            return;
        }
        getOrgExtra();
        initUI();
        // The config row stays visible only when isHunan or isCaiyun is true.
        if (!CommonUtils.isHunan() && !CommonUtils.isCaiyun()) {
            configItem.setVisibility(View.GONE);
        }
        // The online service row stays visible only when isCaiyun is true.
        if (!CommonUtils.isCaiyun()) {
            onlineServiceItem.setVisibility(View.GONE);
        }
    }

    private void setOrgName() {
        // Names over 12 characters are cut to 12 plus an ellipsis, e.g. a 15-character name shows
        // 12 characters and "…". Only the label is cut; orgName keeps the full name.
        String displayName = orgName;
        // A null or empty orgName skips the cut and is set as it is.
        if (!TextUtils.isEmpty(displayName) && displayName.length() > 12) {
            displayName = displayName.substring(0, 12) + "…";
        }
        orgNameTv.setText(displayName);
    }

    private void initUI() {
        String userName = AccountManager.getInstance().getName();
        headImage.setAvatar(userName, AccountManager.getInstance().getUserId());
        // A 5 dp corner radius, converted to pixels for this screen's density.
        headImage.setRadius(CommonUtils.dp2px(5));
        nameTv.setText(userName);
        setOrgName();

        // A setup detail of 1 turns the switch on and any other value turns it off; errors are
        // ignored, so the switch keeps its initial state.
        mAdminManager.getSetupDetail(orgId).compose(TransformUtils.schedule())
                .subscribe(setupDetail -> watermarkItem.getSwitchBtn().setChecked(setupDetail == 1), e -> {
                });
        // Toggling the switch sends its new state to the server through setWatermark.
        watermarkItem.setSwitchButtonClickListener(new ItemMenuView.SwitchButtonItemClick() {
            @Override
            public void onSwitchButtonItemClick(boolean isOn) {
                setWatermark(isOn);
            }
        });
        //商务团队
        if (OpenHelper.getInstance().getEnterpriseType(orgId) == OpenHelper.TYPE_TEAM) {
            groupLayout.setVisibility(View.VISIBLE);
            personaliseLayout.setVisibility(View.GONE);
            orgChatItem.setVisibility(View.GONE);
        } else {
            groupLayout.setVisibility(View.GONE);
            orgChatItem.setVisibility(View.VISIBLE);
            personaliseLayout.setVisibility(View.VISIBLE);
        }
        // Added to the inherited mCompositeSubscription. Each emitted integer is shown on the
        // inactivated row, and errors leave that row unchanged.
        mCompositeSubscription.add(WorkApiWrapper.getInstance().loadWorkDataById(44, orgId)
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        inactivatedItem.setRightTv(String.valueOf(integer), true);
                    }
                }));
        // Same condition as the config row: the help row stays only when isCaiyun or isHunan is
        // true.
        if (!CommonUtils.isCaiyun() && !CommonUtils.isHunan()) {
            findViewById(R.id.help_item).setVisibility(View.GONE);
        }


    }

    /**
     * A single handler for every listed row, dispatched on the view id. Most branches log a
     * DataClick event before they navigate.
     */
    @OnClick({R.id.watermark_item, R.id.org_chat_item, R.id.manager_dept_item, R.id.online_service_item,
            R.id.number_check_item, R.id.org_logo_item, R.id.org_name_item,
            R.id.org_certification_item, R.id.org_set_admin_item, R.id.ll_select_industry,R.id.group_layout
            , R.id.inactivated_item, R.id.pc_manager_item, R.id.help_item, R.id.config_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pc_manager_item:
                DataClick.onEvent(EventConstant.contacts_manage_computer_manage_click);
                PCManagerActivity.startActivity(AdminMainActivity.this);
                break;
            case R.id.org_chat_item:
                ChatConfigActivity.startActivity(AdminMainActivity.this, orgId);
                break;
            case R.id.org_logo_item:
                DataClick.onEvent(EventConstant.contacts_manage_logo_set_click);
                SetOrgLogoActivity.startActivity(AdminMainActivity.this, orgId);
                break;
            case R.id.org_name_item:
                DataClick.onEvent(EventConstant.contacts_manage_enterprise_shortname_set_click);
                SetOrgNameActivity.startActivity(AdminMainActivity.this, orgId);
                break;
            case R.id.org_certification_item:
                DataClick.onEvent(EventConstant.contacts_manage_enterprise_certificate_click);
                String url;
                // TYPE_ORG organizations open URL_MY_RESOURCE and all others open URL_ORG_AUTH,
                // both with isAdmin=1 and the encoded name.
                if (OpenHelper.getInstance().getEnterpriseType(orgId) == OpenHelper.TYPE_ORG) {
                    url = Constants.URL_MY_RESOURCE;
                } else {
                    url = Constants.URL_ORG_AUTH;
                }
                // orgName is URL encoded before it is joined into the query.
                CommonWebViewActivity.startActivity(AdminMainActivity.this, url + "?isAdmin=1" + "&orgName=" + Uri.encode(orgName), orgId);
                break;
            case R.id.org_set_admin_item:
                CommonWebViewActivity.startActivity(AdminMainActivity.this, Constants.URL_CONTACTS_CONFIG_ADMINS, orgId);
                break;
            case R.id.ll_select_industry:
                // The chosen industry comes back in onActivityResult under this request code.
                PickIndustryActivity.startActivity(this, REQUEST_PICK_INDUSTRY_CODE);
                break;
            case R.id.manager_dept_item:
                DataClick.onEvent(EventConstant.contacts_manage_member_department_click);
                AdminOrgStructActivity.startActivity(this, orgId, 0, orgName);
                break;
            case R.id.group_layout:
                // Team cancellation needs two confirmations: this dialog, and then a password
                // dialog.
                showCancelTeamDialog(orgId);
                break;
            case R.id.inactivated_item:
                InviteAllActivity.startActivity(this, orgId);
                break;
            case R.id.number_check_item:
                DataClick.onEvent(EventConstant.contacts_manage_phonenumber_view_click);
                HidePhoneActivity.startActivity(this, orgId);
                break;
            case R.id.help_item:
                DataClick.onEvent(EventConstant.contacts_manage_my_customer_service_click);
                CommonWebViewActivity.startActivity(AdminMainActivity.this, Constants.URL_ADMIN_HELP_CENTER, orgId);
                break;
            case R.id.config_item:
                CommonWebViewActivity.startActivity(AdminMainActivity.this, Constants.URL_CONFIGURATION_CENTER);
                break;
            case R.id.online_service_item:
                AppCommonUtils.callAssistant(this);
                break;
            case R.id.watermark_item:
                // The row tap flips the switch's current state and sends the flipped value to the
                // server.
                setWatermark(!watermarkItem.getSwitchBtn().isChecked());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_INDUSTRY_CODE:
                String selectIndustry = data.getStringExtra("selectIndustry");
                // The extra has the form "name,code". For example "Retail,R01" shows "Retail" and
                // saves "R01". Strings that split into anything other than two parts are ignored.
                String[] result = selectIndustry.split(",");
                if (result.length == 2) {
                    mTxtIndustry.setText(result[0]);
                    setIndustry(result[1]);
                }
                break;
        }
    }

    /**
     * The progress dialog is hidden in onComplete or onError, since a Void stream emits no item.
     */
    private void setWatermark(boolean isOn) {
        // The progress dialog covers the request until one of the terminal callbacks hides it.
        showProgressDialog();
        mAdminManager.setWatermark(orgId, isOn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Void>() {
                    @Override
                    public void onNext(Void aVoid) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        toast(R.string.admin_watermark_success);
                    }
                });
    }

    /**
     * mTxtIndustry is already updated by the caller; on error this only hides the dialog, so the
     * new label stays on screen.
     */
    private void setIndustry(String industryCode) {
        showProgressDialog();

        mAdminManager.setIndustry(orgId, industryCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        toast(R.string.admin_watermark_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }
                });
    }


    /**
     * Fills the industry label from the server's organization extra data. A null result or an
     * error leaves the label as it is.
     */
    private void getOrgExtra() {
        mAdminManager.getOrgExtra(orgId).compose(TransformUtils.schedule())
                .subscribe(new Consumer<OrgExtraData>() {
                    @Override
                    public void accept(OrgExtraData orgExtraData) throws Exception {
                        if (null != orgExtraData) {
                            mTxtIndustry.setText(orgExtraData.getIndustryName());
                        }
                    }
                }, throwable -> {
                });
    }
    private void showCancelTeamDialog(long orgId) {
        CommonDialog dialog = new CommonDialog(this);
        // Confirming opens the password dialog first and then dismisses this first dialog.
        dialog.setConfirmListener(() -> {
            showConfirmCancelDialog(orgId);
          dialog.dismiss();
        });
        dialog.setDismissDisable(true);
        dialog.setTitle(getString(com.belrebex.base.R.string.cancel_team_dialog_title), getString(com.belrebex.base.R.string.cancel_team_dialog_content));
        dialog.show();
    }
    private void showConfirmCancelDialog(long orgId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, then set as the content of the confirm dialog below.
        LinearLayout view = (LinearLayout) inflater.inflate(com.belrebex.push.R.layout.dialog_edittext_layout, null);
        EditText passwordEt = (EditText) view.findViewById(com.belrebex.push.R.id.editText);
        // Copy and paste are disabled, and the input is masked as a password.
        AppCommonUtils.disableCopyAndPaste(passwordEt);
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        CommonDialog dialog = new CommonDialog(this);
        dialog.setConfirmListener(() -> {
            String password = passwordEt.getText().toString();
            // With an empty password, confirm does nothing and the dialog stays open.
            if (!TextUtils.isEmpty(password)) {
                // The password itself is never sent; cancelTeam receives only its MD5 string.
                new OpenTeamManager(TeamApiWrapper.getInstance()).cancelTeam(orgId, Md5Util.getStringMD5(password)).compose(TransformUtils.schedule())
                        .subscribe(result -> {
                            ToastUtil.show(AdminMainActivity.this, getString(com.belrebex.base.R.string.cancel_team_success));
                            // Posts the current org structure so that listeners refresh, including
                            // this activity's own EventOrgLoaded handler, before the screen
                            // closes.
                            EventOrgLoaded eventOrgLoaded = new EventOrgLoaded();
                            eventOrgLoaded.orgList = ServiceManager.getInstance().getContactManager().getOrgStruct();
                            EventBus.getDefault().post(eventOrgLoaded);
                            dialog.dismiss();
                            // finish() is skipped if the activity is already finishing.
                            if (!AdminMainActivity.this.isFinishing()) {
                                AdminMainActivity.this.finish();
                            }
                                }, e -> ErrorCodeUtil.handleCommon(e, (i, s) ->
                                ToastUtil.show(AdminMainActivity.this, s)));
            }
        });
        dialog.setDismissDisable(true);
        dialog.setTitle("", getString(com.belrebex.base.R.string.cancel_team_confirm_content));
        passwordEt.setHint(com.belrebex.base.R.string.cancel_team_confirm_hint);
        dialog.setView(view);
        dialog.show();
    }
        /**
         * Under EventBus's onEventMainThread naming, both org events are delivered on the main
         * thread. Each one re-reads the name for orgId from AccountManager and redraws the label.
         */
        public void onEventMainThread(EventOrgUpdated eventOrgUpdated) {
        orgName = AccountManager.getInstance().getOrgNameByOid(orgId);
        setOrgName();
    }

    public void onEventMainThread(EventOrgLoaded eventOrgLoaded) {
        orgName = AccountManager.getInstance().getOrgNameByOid(orgId);
        setOrgName();
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no org event reaches the activity while it is
        // being destroyed.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
