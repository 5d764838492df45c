/*
 * Shows a summary of the visitor configuration and lets the user change it. On every resume it
 * reads the config from the cache and then from the server, keeps the latest one in mConfig,
 * rebuilds the receptionist selection and redraws the rows through initView. Row taps open pickers
 * or sub-screens. The approval switch, the verification mode and the receptionist choice are each
 * sent to the server through VisitorManager; after success, each is written into mConfig and saved
 * under "SP_VISIT_CONF". The mReceptionistSaving flag stops a reload from overwriting a
 * receptionist selection whose save is still in progress.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitUserIdName;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.visitor.VisitStatusUtils;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

public class VisitorSettingActivity extends SwipeBackActivity {


    @BindView(R.id.reception_item)
    ItemMenuView receptionItem;
    @BindView(R.id.address_item)
    ItemMenuView addressItem;
    @BindView(R.id.purpose_item)
    ItemMenuView purposeItem;
    @BindView(R.id.need_approved_item)
    ItemMenuView needApprovedItem;
    @BindView(R.id.id_card_item)
    ItemMenuView idCardItem;
    @BindView(R.id.hardware_access)
    ItemMenuView hardwareAccess;
    /**
     * Current organization id, read once in onCreate and passed to the person pickers.
     */
    private long orgId;
    VisitorManager manager;
    /**
     * Latest emitted config; it stays null until the first emission of onResume's load, which the
     * hardware row checks for.
     */
    private VisitConf mConfig;
    /**
     * True from the start of setVisitReceptionist until its request completes or fails.
     */
    private boolean mReceptionistSaving;

    /**
     * Current receptionist selection: passed to the picker as the preselected people and shown as
     * a count on the reception row.
     */
    ArrayList<UserVo> defaultSelectedList = new ArrayList<>();
    public static void start(Context context) {
        Intent intent = new Intent(context, VisitorSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_setting);
        ButterKnife.bind(this);
        initBack();
        orgId = AccountManager.getInstance().getCurrentOrgId();
        manager = new VisitorManager();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // concat emits the cached config and then the server's, so each resume may redraw twice.
        // Android delivers onActivityResult before onResume, so the reload after returning from
        // the picker finds mReceptionistSaving set and keeps the list just picked.
        mCompositeSubscription.add(Observable.concat(manager.getVisitConfFromSP(), manager.getVisitConf())
                .compose(TransformUtils.schedule()).subscribe(visitConf -> {
                    mConfig = visitConf;
                    // The receptionist list is rebuilt from each emitted config, unless a
                    // selection is still being saved.
                    if (!mReceptionistSaving) {
                        defaultSelectedList = new ArrayList<>();
                    }
                    if (!mReceptionistSaving && visitConf != null && CollectionsUtil.isNotEmpty(visitConf.getReceptionistList())) {
                        for (VisitUserIdName idName : visitConf.getReceptionistList()) {
                            UserVo userVo = new UserVo();
                            // The config holds uids as strings. They are parsed to long here, and
                            // setVisitReceptionist turns them back into strings with
                            // String.valueOf.
                            userVo.setUid(Long.valueOf(idName.getUid()));
                            userVo.setName(idName.getName());
                            defaultSelectedList.add(userVo);
                        }
                    }
                    initView();
                }, throwable -> ErrorCodeUtil.handleVisitor(throwable, (errorCode, errorMsg) -> VisitorSettingActivity.this.showToast(errorMsg))));

    }

    /**
     * Shows the receptionist count, e.g. visitor_member_count filled with 3 for three people, or
     * the select tip when the list is empty.
     */
    final void initReceptionItem() {
        String text = "";
        if (CollectionsUtil.isNotEmpty(defaultSelectedList)) {
            text = getString(R.string.visitor_member_count, defaultSelectedList.size());
        } else {
            text = getString(R.string.visitor_setting_select_tip);
        }
        receptionItem.setRightTv(text, true);
    }

    /**
     * Reads mConfig directly, so it is only called from the load subscriber after mConfig has been
     * set.
     */
    private void initView() {
        initReceptionItem();

        if (CollectionsUtil.isNotEmpty(mConfig.getAddressList())) {
            addressItem.setRightTv(getString(R.string.visitor_count, mConfig.getAddressList().size()), true);
        } else {
            addressItem.setRightTv("", true);
        }

        if (CollectionsUtil.isNotEmpty(mConfig.getPurposeList())) {
            purposeItem.setRightTv(getString(R.string.visitor_count, mConfig.getPurposeList().size()), true);
        } else {
            purposeItem.setRightTv("", true);
        }

        needApprovedItem.getSwitchBtn().setChecked(mConfig.getNeedApprove());
        // Reads the switch state at the time of the click and sends it as the new value. Only on
        // success is it copied into mConfig and cached, so a failed request leaves the cached flag
        // unchanged.
        needApprovedItem.setSwitchButtonClickListener(new ItemMenuView.SwitchButtonItemClick() {
            @Override
            public void onSwitchButtonItemClick(boolean isOn) {
                final boolean isChecked = needApprovedItem.getSwitchBtn().isChecked();
                showLoading();
                manager.needApprove(isChecked).compose(TransformUtils.completablesSchedule())
                        .subscribe(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                hideLoading();

                                mConfig.setNeedApprove(isChecked);
                                SharePrefsManager.getInstance().setBean("SP_VISIT_CONF", mConfig);
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                ErrorCodeUtil.handleVisitor(e, (errorCode, errorMsg) -> showToast(errorMsg));
                            }
                        });
            }
        });

        int verifyMode = mConfig.getVisitVerifyMode();
        idCardItem.setRightTv(VisitStatusUtils.getVerifyMode(verifyMode), true);

        // The hardware row text is set only when devices exist; with an empty list it is left as
        // it was.
        List lists = mConfig.getEquinfoList();
        if (!CollectionsUtil.isEmpty(lists)) {
            hardwareAccess.setRightTv(getString(R.string.visitor_equinfo_count, lists.size()), true);
        }
    }

    @OnClick({R.id.reception_item, R.id.address_item, R.id.purpose_item, R.id.id_card_item, R.id.hardware_access})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reception_item:
                // With no selection, the person picker opens with no preselection; otherwise the
                // receiver picker gets the current list. Both use request code 1001, which
                // onActivityResult handles.
                if (CollectionsUtil.isEmpty(defaultSelectedList)) {
                    SelectPersonActivity.startOrgActivityForResult(this, 1,
                            100, 0,
                            orgId, AccountManager.getInstance().getOrgNameByOid(orgId),
                            1, null, 1001);
                } else {
                    SelectReceiverActivity.startCommonActivityForResult(this, 1,
                            100, 0,
                            orgId, AccountManager.getInstance().getOrgNameByOid(orgId),
                            1, defaultSelectedList, 1001);
                }

                break;
            case R.id.address_item:
                VisitorAddressActivity.startActivity(this);
                break;
            case R.id.purpose_item:
                VisitorPurposeActivity.start(this);
                break;
            case R.id.id_card_item:
                final ListDialog dialog = new ListDialog(this, getString(R.string.select_verify_mode), getResources().getStringArray(R.array.verify_mode));

                dialog.setOnItemListener((adapterView, view1, i, l) -> {
                    dialog.dismiss();
                    // Maps the selected list position to the verify mode sent to the server
                    int verifyMode = 2;
                    if (i == 0) {
                        verifyMode = 0;
                    } else if (i == 1) {
                        verifyMode = 2;
                    } else if (i == 2) {
                        verifyMode = 1;
                    }

                    // The row shows the new mode before the server answers.
                    idCardItem.setRightTv(VisitStatusUtils.getVerifyMode(verifyMode), true);

                    final int mode = verifyMode;
                    mCompositeSubscription.add(manager.setVisitNeedVerifyMode(verifyMode).compose(TransformUtils.completablesSchedule()).subscribe(() -> {
                        mConfig.setVisitVerifyMode(mode);
                        // Mode 2 marks the identity card as required, and modes 0 and 1 clear it.
                        // The cache is written only after the server accepts the change.
                        if (mode != 2) {
                            mConfig.setNeedIdentifyCard(false);
                        } else {
                            mConfig.setNeedIdentifyCard(true);
                        }
                        SharePrefsManager.getInstance().setBean("SP_VISIT_CONF", mConfig);
                    }, throwable -> ErrorCodeUtil.handleVisitor(throwable, (errorCode, errorMsg) -> ToastUtil.show(VisitorSettingActivity.this, errorMsg))));
                });
                dialog.show();
                break;
            case R.id.hardware_access:
                // The hardware row does nothing until a config has loaded. With no devices it
                // opens the access screen; otherwise it opens the device list.
                if (mConfig == null) {
                    break;
                }
                if (CollectionsUtil.isEmpty(mConfig.getEquinfoList())) {
                    HardwareAccessActivity.startActivity(this, 1);
                } else {
                    HardwareListActivity.startActivity(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick with request code 1001 replaces the selection. It takes the
        // "userList" extra and saves it straight away.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                defaultSelectedList = IntentWrapper.getExtra(data, "userList");

                setVisitReceptionist(defaultSelectedList);
            }
        }
    }

    /**
     * Builds the request from defaultSelectedList, which onActivityResult has just set to the same
     * list it passes in. Each UserVo becomes a VisitUserIdName with its uid as a string. The flag
     * is cleared on both completion and error. On completion the saved list also goes into mConfig
     * and the cache, and the row count is redrawn.
     */
    private void setVisitReceptionist(final ArrayList<UserVo> userVoList) {
        showLoading();
        mReceptionistSaving = true;

        final ArrayList<VisitUserIdName> visitUserList = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(defaultSelectedList)) {
            for (UserVo uidName : defaultSelectedList) {
                VisitUserIdName userIdName = new VisitUserIdName();
                userIdName.setUid(String.valueOf(uidName.uid));
                userIdName.setName(uidName.name);
                visitUserList.add(userIdName);
            }
        }

        manager.setVisitReceptionist(visitUserList).compose(TransformUtils.completablesSchedule())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideLoading();
                        mReceptionistSaving = false;
                        mConfig.setReceptionistList(visitUserList);
                        SharePrefsManager.getInstance().setBean("SP_VISIT_CONF", mConfig);
                        initReceptionItem();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        mReceptionistSaving = false;
                        ErrorCodeUtil.handleVisitor(e, (errorCode, errorMsg) -> showToast(errorMsg));
                    }
                });
    }

    /**
     * Joins the selected names with commas; when the result is 12 or more characters long, it is
     * cut to 12 characters plus "…". For example, "Aaaa,Bbbb,Cccc" (14 characters) becomes
     * "Aaaa,Bbbb,Cc…". An empty selection gives the select tip.
     */
    private String setSelectName() {
        String name = "";
        if (CollectionsUtil.isNotEmpty(defaultSelectedList)) {
            for (int i = 0; i < defaultSelectedList.size(); i++) {
                if (i == defaultSelectedList.size() - 1) {
                    name += defaultSelectedList.get(i).getName();
                } else {
                    name += defaultSelectedList.get(i).getName() + ",";
                }
            }
        }

        // A result of exactly 12 characters also gets the ellipsis, appended after all 12
        // characters.
        if (!TextUtils.isEmpty(name) && name.length() >= 12) {
            name = name.substring(0, 12) + "…";
        }

        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.visitor_setting_select_tip);
        }

        return name;
    }
}
