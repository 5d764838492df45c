/*
 * Lets a receptionist or administrator type, or scan, a visitor's check-in code and then open that
 * visit's details. The static start method works out two flags before launch: an admin flag from
 * the current user's roles in the current org, and a receptionist flag from the visit
 * configuration fetched through VisitorManager. The screen only opens after that fetch succeeds.
 * onCreate reads both flags back from the intent, and initView uses them to choose which layouts
 * to show. Users with neither flag are sent straight to VisitorRegisterActivity. Submitting
 * upper-cases the typed code and asks VisitorManager to check it in.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.qoffice.biz.visitor.ui.setting.VisitorSettingActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.functions.Consumer;

import java.util.List;

public class VisitorInputCodeActivity extends SwipeBackActivity {

    @BindView(R.id.input_code_layout)
    View inputCodeLayout;
    @BindView(R.id.top_layout)
    View topLayout;
    @BindView(R.id.reservation_item)
    View reservationItem;
    @BindView(R.id.histor_item)
    View historItem;
    @BindView(R.id.bottom_layout)
    View bottomLayout;
    @BindView(R.id.scan_icon)
    View scanIcon;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(com.belrebex.base.R.id.ib_submit)
    CustomizedButton ibSubmit;
    @BindView(com.belrebex.base.R.id.root_layout)
    View rootLayout;

    /**
     * Both flags are read from intent extras in onCreate and stay false when an extra is missing;
     * queryRole can set isAdmin to true but never back to false.
     */
    boolean isReception = false;
    boolean isAdmin = false;
    private VisitorManager manager;

    /**
     * Builds the launch intent but starts the activity only inside the success callback of
     * getVisitConf. If that call fails, the error is shown as a toast and no screen opens. isAdmin
     * is put only when true, so an absent extra means false once it is read in onCreate.
     */
    public static void start(Context context) {

        final Intent intent = new Intent(context, VisitorInputCodeActivity.class);

        AdminInfo adminInfo = AccountManager.getInstance().getAdminInfo(AccountManager.getInstance().getCurrentOrgId
                (), AccountManager.getInstance().getUserId());
        // A null admin record or an empty role list leaves the admin extra unset.
        if (adminInfo != null) {
            List<Integer> list = adminInfo.getRoles();
            if (CollectionsUtil.isNotEmpty(list)) {
                // role 0 or 5 counts as an administrator
                if (list.contains(0) || list.contains(5)) {
                    intent.putExtra("isAdmin", true);
                }
            }
        }

        VisitorManager api = new VisitorManager();

        api.getVisitConf()
                .compose(TransformUtils.schedule())
                .subscribe(new Consumer<VisitConf>() {

                    @Override
                    public void accept(VisitConf visitConf) throws Exception {
                        // The receptionist flag is captured once, at launch, from the fetched
                        // configuration; the screen does not read it again later.
                        intent.putExtra("isReception", visitConf.getIsReceptionist());
                        context.startActivity(intent);
                    }

                }, throwable -> ErrorCodeUtil.handleVisitor(throwable, (integer, s) -> ToastUtil.show(context, s)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_input_code);
        ButterKnife.bind(this);

        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        isReception = getIntent().getBooleanExtra("isReception", false);

        // Submit starts disabled and is only switched on by the text watcher added in initView.
        ibSubmit.setEnabled(false);

        manager = new VisitorManager();

        initBack();
        initView();
    }

    @SuppressLint("CheckResult")
    private void queryRole() {
        ServiceManager.getInstance().getContactManager().getMyOrgRole(AccountManager.getInstance().getCurrentOrgId()).compose(TransformUtils.schedule())
                .subscribe(list -> {
                    if (CollectionsUtil.isNotEmpty(list) && (list.contains(0) ||
                            list.contains(5))) {
                        isAdmin = true;
                    }
                    hideLoading();
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorCodeUtil.handleVisitor(throwable,
                                (code, msg) -> ToastUtil.show(VisitorInputCodeActivity.this, msg));
                    }
                });
    }


    private void initView() {
        // With neither flag set, the screen closes and the registration screen opens in its place.
        // The method still goes on to attach the text watcher after that.
        if (!isReception && !isAdmin) {
            finish();
            VisitorRegisterActivity.start(this);
        } else {
            // Layout choice by flag pair: receptionist and admin shows the code input plus the
            // bottom settings bar. Receptionist only shows just the code input. Admin only hides
            // the input and shows the top settings entry.
            if (isReception &&
                    isAdmin) {
                inputCodeLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else if (isReception && !isAdmin) {
                inputCodeLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else if (!isReception && isAdmin) {
                inputCodeLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        }

        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked, so a single character, even a space, enables submit,
                // and deleting the last character disables it again.
                if (s != null && s.length() > 0) {
                    ibSubmit.setEnabled(true);
                } else {
                    ibSubmit.setEnabled(false);
                }
            }
        });

    }

    @OnClick({R.id.top_layout, R.id.reservation_item, R.id.histor_item, com.belrebex.base.R.id.ib_submit, R.id.bottom_layout, R.id.scan_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both bars open the same settings screen; initView decides which one is visible.
            case R.id.top_layout:
            case R.id.bottom_layout:
                VisitorSettingActivity.start(this);
                break;
            case R.id.reservation_item:
                VisitorRegisterActivity.start(this);
                break;
            case R.id.histor_item:
                VisitRecordsActivity.start(this);
                break;
            case R.id.scan_icon:
                // Starts the QR scanner with request code 132; this class's onActivityResult only
                // passes the result on to the superclass.
                QrcodeActivity.startActivity(this, 132);
                break;
            case com.belrebex.base.R.id.ib_submit:

                checkCode(codeEt.getText().toString());

                break;
            default:
                break;
        }
    }

    /**
     * Upper-cases the input before sending it, so "ab12" is sent as "AB12". On success it opens
     * VisitorDetailActivity with the returned visit's did and verification code, passing -1 as the
     * last argument. On failure it shows the error message as a toast and keeps the typed text.
     */
    private void checkCode(String code) {

        code = code.toUpperCase();

        manager.checkInVisitVerificationCode(code)
                .compose(TransformUtils.schedule())
                .subscribe(new Consumer<VisitFullInfo>() {
                    @Override
                    public void accept(VisitFullInfo visitFullInfo) throws Exception {
                        // Clearing the field also triggers afterTextChanged with empty text, which
                        // disables submit again.
                        codeEt.setText("");
                        VisitorDetailActivity.start(VisitorInputCodeActivity.this, visitFullInfo.getDid(),
                                visitFullInfo.getVerificationCode(), -1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorCodeUtil.handleVisitor(throwable,
                                (errorCode, msg) -> ToastUtil.show(VisitorInputCodeActivity.this, msg));
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
