/*
 * Shows the user's health code screen and switches among three panels: a real-name verification
 * prompt, an apply form, and the issued code with its QR image. initData runs when the view is
 * created and again each time the fragment becomes visible once its views exist. For a logged-in
 * account it calls getHealthyCode; when the server reports no code, checkLZUserState fetches the
 * identity status and setUserStatus picks the verify or apply panel. The cached LZUserStatus and
 * HealthCodeRespData fields feed the click handlers, so applying, verifying and revealing details
 * all depend on those requests having delivered. Each request is added to the inherited
 * mCompositeSubscription and scheduled through TransformUtils.schedule.
 */
package com.belrebex.qoffice.biz.code.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.Callback;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.protocol.baaslogin.LZUserStatus;
import com.belrebex.qoffice.biz.code.RegisterHealthyCodeActivity;
import com.belrebex.qoffice.biz.code.data.HealthCodeRespData;
import com.belrebex.qoffice.biz.code.data.OneCodeManager;
import com.belrebex.qoffice.biz.code.data.OneCodeManagerImp;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.report.idealrecorder.utils.Log;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationActivity;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationFaceActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

/**
 * 轻码-健康码
 */
public class HealthFragment extends MBaseFragment implements View.OnClickListener {

    private TextView riskTv;
    private LinearLayout codeNameLayout;
    private LinearLayout codeIdLayout;
    private RelativeLayout qrcodeLayout;
    /**
     * Set at the end of initView; setUserVisibleHint checks it so initData never runs before the
     * views have been looked up.
     */
    private boolean isInit;

    /**
     * 是否第一次加载，仅首次加载时显示加载动画
     */
    private boolean isShowFirst = true;

    private LinearLayout mLinNotApply;

    private TextView mTextHealthName;

    private TextView mTextHealthId;

    private EditText mTextHealthPhone;

    private FontIcon mIconDelete;

    private Button mButtonApplyHealth;

    private Button mButtonAuthenticationHealth;

    private LinearLayout mLinApply;

    private TextView mTextApplyName;

    private ImageView mImgApplyEyes;

    private TextView mTextApplyId;

    private TextView mTextApplyPhone;

    private ImageView mImgHealthCode;

    private TextView mTextUpdateTime;

    /**
     * Last identity status received from checkLZUserState, kept even when updateUI is false; the
     * verification button and registerHealthyCode read it, so it stays null until that request has
     * answered.
     */
    private LZUserStatus mlzUserStatus;

    private LinearLayout mLinNotAuthentication;

    private TextView mToOtherApply;

    private TextView cardTv;
    /**
     * Created lazily in initData, so every request path goes through initData first.
     */
    private OneCodeManager oneCodeManager;

    /**
     * Last health code response, from either the query or a successful or failed registration; the
     * eye toggle reads the unmasked name and ID number from it.
     */
    private HealthCodeRespData mhealthCodeRes;

    /**
     * Request code passed when starting RegisterHealthyCodeActivity from the "换一个" link.
     */
    public static int RHCARequestCode = 90;
    private ImageView logoIv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up before initData so that the panel switching inside initData has
        // targets.
        View view = inflater.inflate(R.layout.code_fragment_health, container, false);
        initView(view);
        initData();
        return view;
    }

    private ImageView forbiddenQrIv;
    private ImageView forbiddenIconIv;
    private TextView forbiddenTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Nothing is added beyond the base class here; view and data setup happen in onCreateView.
        super.onCreate(savedInstanceState);
    }

    private void initView(View view) {
        // The three top-level containers looked up in this method (not-authenticated, not-applied,
        // applied) are mutually exclusive panels; the other views belong to one of them.
        mLinNotAuthentication = (LinearLayout) view.findViewById(R.id.lin_not_authentication);
        mButtonAuthenticationHealth = (Button) view.findViewById(R.id.button_authentication_health);
        mToOtherApply = (TextView) view.findViewById(R.id.to_other_apply);

        mLinNotApply = (LinearLayout) view.findViewById(R.id.lin_not_apply);
        mTextHealthName = (TextView) view.findViewById(R.id.text_health_name);
        mTextHealthId = (TextView) view.findViewById(R.id.text_health_id);
        mTextHealthPhone = (EditText) view.findViewById(R.id.text_health_phone);
        mIconDelete = (FontIcon) view.findViewById(R.id.icon_delete);
        mButtonApplyHealth = (Button) view.findViewById(R.id.button_apply_health);
        mLinApply = (LinearLayout) view.findViewById(R.id.lin_apply);
        mTextApplyName = (TextView) view.findViewById(R.id.text_apply_name);

        codeNameLayout = (LinearLayout) view.findViewById(R.id.code_name_layout);
        codeIdLayout = (LinearLayout) view.findViewById(R.id.code_id_layout);
        cardTv = (TextView) view.findViewById(R.id.card_tv);
        qrcodeLayout = (RelativeLayout) view.findViewById(R.id.qrcode_layout);
        riskTv = (TextView) view.findViewById(R.id.text_code_risk);


        mImgApplyEyes = (ImageView) view.findViewById(R.id.img_apply_eyes);
        mTextApplyId = (TextView) view.findViewById(R.id.text_apply_id);
        mTextApplyPhone = (TextView) view.findViewById(R.id.text_apply_phone);
        mImgHealthCode = (ImageView) view.findViewById(R.id.img_health_code);
        mTextUpdateTime = (TextView) view.findViewById(R.id.text_update_time);
        logoIv = view.findViewById(R.id.logo_iv);

        forbiddenQrIv = view.findViewById(R.id.forbidden_image_code);
        forbiddenIconIv = view.findViewById(R.id.forbidden_icon_iv);
        forbiddenTv = view.findViewById(R.id.forbidden_tv);


        // The name text and the eye icon share one click branch, so tapping either toggles
        // masking.
        mButtonApplyHealth.setOnClickListener(this);
        mTextApplyName.setOnClickListener(this);
        mButtonAuthenticationHealth.setOnClickListener(this);
        mToOtherApply.setOnClickListener(this);
        mImgApplyEyes.setOnClickListener(this);
        mIconDelete.setOnClickListener(this);
        // Marked last, after all listeners are attached, so a visibility callback only triggers
        // data loading on a fully prepared view.
        isInit = true;
    }

    public void initData() {
        if (oneCodeManager == null) {
            oneCodeManager = new OneCodeManagerImp();
        }

        //已经登录，获取用户的健康码信息
        if (AccountManager.getInstance().isRealLogin()) {
            getHealthyCode();
        } else {
            // A null container here means initData was reached before initView; skipping avoids
            // touching views that don't exist yet.
            if (mLinNotAuthentication == null) {
                return;
            }
            // Logged-out users only ever see the verification panel; its button routes them to
            // login first.
            mLinNotAuthentication.setVisibility(View.VISIBLE);
            mLinNotApply.setVisibility(View.GONE);
            mLinApply.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before onCreateView, so data loading waits for isInit; once
        // ready, each time the page becomes visible it reloads.
        if (isVisibleToUser && isInit) {
            initData();
        }
    }

    //查询用户轻码当前的身份状态
    public void checkLZUserState(Boolean updateUI) {
        // Loading is shown only while the first health code load has not completed; later
        // refreshes update silently.
        if (isShowFirst) {
            showLoading();
        }
        // The status is looked up by the phone number of the current account.
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().checkLZUserState(AccountManager.getInstance().getPhone())
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<LZUserStatus>() {
                    @Override
                    public void onNext(LZUserStatus lzUserStatus) {
                        mlzUserStatus = lzUserStatus;
                        // With updateUI false the status is only cached for later button clicks
                        // and the panels are left as they are.
                        if (updateUI) {
                            setUserStatus(lzUserStatus);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                    }
                }));
    }

    //根据用户的身份状态显示页面内容
    private void setUserStatus(LZUserStatus lzUserStatus) {
        // The issued-code panel is hidden first because this method is only reached when the user
        // holds no code.
        mLinApply.setVisibility(View.GONE);
        //未验证 显示认证信息
        if (lzUserStatus.getRealStatus().equals("UNVERIFIED")) {
            mLinNotAuthentication.setVisibility(View.VISIBLE);
            mLinNotApply.setVisibility(View.GONE);

            //实名信息可以直接获取显示可以申请健康码
        } else if (lzUserStatus.getRealStatus().equals("FACE") || lzUserStatus.getRealStatus().equals("PERSONAL")) {

            // mlzUserStatus is the same object as lzUserStatus here, because onNext stores it
            // before calling this method.
            if (TextUtils.isEmpty(mlzUserStatus.getIdNumber()) || TextUtils.isEmpty(mlzUserStatus.getIdNumberName())) {
                ToastUtil.show(getContext(), "没有获取到身份证信息");
                return;
            }

            showApplyCodeLayout(lzUserStatus.getIdNumberName(), lzUserStatus.getIdNumber());
        }
    }

    //显示申请健康码
    public void showApplyCodeLayout(String userName, String idCard) {
        mLinNotAuthentication.setVisibility(View.GONE);
        mLinNotApply.setVisibility(View.VISIBLE);
        mLinApply.setVisibility(View.GONE);
        mTextHealthName.setText(hideName(userName));
        // Keeps the first three and the characters from index 15 on; an 18-character number
        // becomes 3 visible, 12 stars and 3 visible. The number must be at least 15 characters
        // long or substring throws.
        String healthId = idCard.substring(0, 3) + "************" + idCard.substring(15);
        mTextHealthId.setText(healthId);
    }

    //获取健康码信息
    public void getHealthyCode() {

        // If the query returns no code, onNext calls checkLZUserState while isShowFirst is still
        // true, so that call shows its own loading too.
        if (isShowFirst) {
            showLoading();
        }

        // A null subscription container means nothing can be tracked, so the request is not sent
        // at all.
        if (mCompositeSubscription == null) {
            return;
        }
        mCompositeSubscription.add(oneCodeManager.getHealthCode()
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<HealthCodeRespData>() {
                    @Override
                    public void onNext(HealthCodeRespData healthCodeRes) {
                        mhealthCodeRes = healthCodeRes;
                        AnalyticsManager.getInstance().sendAnalyticsDot("MP#LIGHT#CODE#HEALTHY#1");
                        //没有申请健康码
                        if (healthCodeRes.getIsHave() == 0) {
                            checkLZUserState(true);
                            //申请了健康码更新UI
                        } else {
                            updateHealthData(healthCodeRes);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete never both fire for one RxJava stream, so after a
                        // failure isShowFirst stays true and the next load shows loading again.
                        if (isShowFirst) {
                            hideProgressDialog();
                        }
                        Log.d("HealthFragment", "获取健康码失败" + e.toString());
                        ToastUtil.show(getContext(), "获取健康码失败");
                        AnalyticsManager.getInstance().sendAnalyticsDot("MP#LIGHT#CODE#HEALTHY#0");
                        Log.d("HealthFragment", "获取健康码失败");
                        // The panels are left as they were, but the status is still fetched so the
                        // verification button has data to act on.
                        checkLZUserState(false);
                    }

                    @Override
                    public void onComplete() {
                        //首次加载完成后关闭加载动画
                        if (isShowFirst) {
                            hideProgressDialog();
                            isShowFirst = false;
                        }
                    }
                }));
    }

    //更新健康码信息
    public void updateHealthData(HealthCodeRespData healthCodeRes) {
        mLinNotAuthentication.setVisibility(View.GONE);
        mLinNotApply.setVisibility(View.GONE);
        mLinApply.setVisibility(View.VISIBLE);

        mTextApplyName.setText(hideName(healthCodeRes.getName()));
        // The eye starts closed because the name set just above is masked.
        mImgApplyEyes.setImageDrawable(getResources().getDrawable(R.mipmap.code_close_eyes));

        // getUserDisplay controls whether the name and ID rows are shown at all; the masking below
        // still fills them either way.
        if (healthCodeRes.getUserDisplay() == 1) {
            codeNameLayout.setVisibility(View.VISIBLE);
            codeIdLayout.setVisibility(View.VISIBLE);
        } else {
            codeNameLayout.setVisibility(View.GONE);
            codeIdLayout.setVisibility(View.GONE);
        }
        //脱敏
        if (healthCodeRes.getDesensitization() == 1) {
            mTextApplyName.setText(hideName(healthCodeRes.getName()));
            //获取脱敏的身份证
            String idNo = healthCodeRes.getIdNo();
            // Keeps the first 6 and the characters from index 14 on with 8 stars between; Math.min
            // keeps short numbers from throwing. An 18-character number gives 6 + 8 stars + 4 =
            // 18; a 10-character one gives 6 + 8 stars + nothing.
            String idCard = idNo.substring(0, Math.min(6, idNo.length())) + "********" + idNo.substring(Math.min(14, idNo.length()));
            mTextApplyId.setText(idCard);

            //不脱敏，拼接不脱敏的信息
        } else {
            mTextApplyName.setText(healthCodeRes.getName());
            mTextApplyId.setText(healthCodeRes.getIdNo());
        }

        //1:显示查看身份证信息/姓名的按钮（眼睛），否则隐藏按钮并设置名字不能点击
        if (healthCodeRes.getViewDesensitization() == 1) {
            mImgApplyEyes.setVisibility(View.VISIBLE);
            mTextApplyName.setEnabled(true);
        } else {
            mImgApplyEyes.setVisibility(View.GONE);
            mTextApplyName.setEnabled(false);
        }

        //证件类型
        switch (healthCodeRes.getIdType()) {

            //居民身份证
            case "01":
                cardTv.setText(getResources().getString(R.string.str_code_health_ID));
                break;

            //护照
            case "03":
                cardTv.setText(getResources().getString(R.string.card_type_passport));
                break;

            //港澳通行证
            case "06":
                cardTv.setText(getResources().getString(R.string.card_type_hongkong_macau_pass));
                break;

            //台湾通行证
            case "07":
                cardTv.setText(getResources().getString(R.string.card_type_taiwan_pass));
                break;
            default:
                break;
        }
        //健康风险 1:低风险,2:中风险,3:高风险
        switch (healthCodeRes.getRiskLevel()) {
            case 1:
                riskTv.setText("低风险");
                riskTv.setTextColor(getResources().getColor(R.color.health_green_color));
                mImgHealthCode.setImageBitmap(CommonUtils.encodeAsBitmap(String.valueOf(healthCodeRes.getEhealthCode()), 205, getResources().getColor(R.color.health_green_color)));
                qrcodeLayout.setBackground(getResources().getDrawable(R.drawable.health_code_green_frame));
                break;

            case 2:
                riskTv.setText("中风险");
                riskTv.setTextColor(getResources().getColor(R.color.health_orange_color));
                mImgHealthCode.setImageBitmap(CommonUtils.encodeAsBitmap(String.valueOf(healthCodeRes.getEhealthCode()), 205, getResources().getColor(R.color.health_orange_color)));
                qrcodeLayout.setBackground(getResources().getDrawable(R.drawable.health_code_yellow_frame));
                break;

            case 3:
                riskTv.setText("高风险");
                riskTv.setTextColor(getResources().getColor(R.color.health_red_color));
                mImgHealthCode.setImageBitmap(CommonUtils.encodeAsBitmap(String.valueOf(healthCodeRes.getEhealthCode()), 205, getResources().getColor(R.color.health_red_color)));
                qrcodeLayout.setBackground(getResources().getDrawable(R.drawable.health_code_red_frame));
                break;
            default:
                break;
        }

        mTextApplyPhone.setText(healthCodeRes.getCellphone());
        // The update label text is prefixed to the server's refresh time as-is, with no
        // formatting.
        mTextUpdateTime.setText(getResources().getString(R.string.str_code_update) + healthCodeRes.getRefreshTime());

        //1:正常显示二维码 2:禁用，显示半透明的二维码
        switch (healthCodeRes.getStatus()) {
            case 1:
                forbiddenQrIv.setVisibility(View.GONE);
                forbiddenIconIv.setVisibility(View.GONE);
                forbiddenTv.setVisibility(View.GONE);
                mImgHealthCode.setVisibility(View.VISIBLE);
                logoIv.setVisibility(View.VISIBLE);
                break;
            case 2:
                forbiddenQrIv.setVisibility(View.VISIBLE);
                forbiddenIconIv.setVisibility(View.VISIBLE);
                forbiddenTv.setVisibility(View.VISIBLE);
                mImgHealthCode.setVisibility(View.GONE);
                logoIv.setVisibility(View.GONE);

                forbiddenQrIv.setImageBitmap(CommonUtils.encodeAsBitmap(String.valueOf(healthCodeRes.getEhealthCode()), 205, getResources().getColor(R.color.black_262A30)));
                // The image alpha ranges over 0 to 255, so 25 draws the disabled code at roughly a
                // tenth of full opacity.
                forbiddenQrIv.setImageAlpha(25);
                break;
        }


    }

    //只保留第一个字，其余字符用*代替
    public String hideName(String name) {
        // Null and empty names are returned unchanged instead of becoming an empty mask.
        if (name == null || name.equals("")) {
            return name;
        }
        // Every character after the first becomes a star, so "张三丰" becomes "张**" and a
        // one-character name is returned unmasked.
        StringBuilder sb = new StringBuilder();
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char charAt = name.charAt(i);
            if (i >= 1) {
                sb.append('*');
            } else {
                sb.append(charAt);
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //申请健康码
            case R.id.button_apply_health:
                registerHealthyCode();
                break;
            //实名认证
            case R.id.button_authentication_health:
                // Verification needs a logged-in account; after login, the callback reruns
                // initData so the page reloads for the new account.
                if (!AccountManager.getInstance().isRealLogin()) {
                    LoginActivity.startActivity(getActivity(), new Callback() {
                        @Override
                        public void call() {
                            initData();
                        }
                    });
                    return;
                }
                // The status may not have arrived yet, or its request may have failed.
                if (mlzUserStatus == null || TextUtils.isEmpty(mlzUserStatus.getRealStatus())) {
                    ToastUtil.show(getContext(), "没有获取到实名认证状态");
                    return;
                }
                if (mlzUserStatus.getRealStatus().equals("UNVERIFIED")) {
                    //点击手机实名认证标签
                    AuthenticationActivity.startActivity(getActivity());
                    return;
                }
                // FACE and any other status fall through to the break and do nothing.
                if (mlzUserStatus.getRealStatus().equals("PERSONAL")) {
                    if (TextUtils.isEmpty(mlzUserStatus.getIdNumber()) || TextUtils.isEmpty(mlzUserStatus.getIdNumberName())) {
                        ToastUtil.show(getContext(), "没有获取到身份证信息");
                        return;
                    }
                    // 个人开通, 需要进行人脸实名验证
                    AuthenticationFaceActivity.startActivity(getActivity(), mlzUserStatus.getIdNumberName(), mlzUserStatus.getIdNumber());
                    return;
                }
                break;
            //换一个
            case R.id.to_other_apply:
                // Choosing another application also requires login, with the same reload after it.
                if (!AccountManager.getInstance().isRealLogin()) {
                    LoginActivity.startActivity(getActivity(), new Callback() {
                        @Override
                        public void call() {
                            initData();
                        }
                    });
                    return;
                }
                RegisterHealthyCodeActivity.startRegisterHealthyCodeActivity(getActivity(), RHCARequestCode);
                break;
            //删除手机号码
            case R.id.icon_delete:
                mTextHealthPhone.setText("");
                break;

            //切换显示/隐藏个人信息
            case R.id.img_apply_eyes:
            case R.id.text_apply_name:
                // Masking is detected by a star in the shown name, so the same tap alternates
                // between the full values from mhealthCodeRes and the masked ones, with the same
                // ID masking as updateHealthData.
                if (mTextApplyName.getText().toString().contains("*")) {
                    mTextApplyName.setText(mhealthCodeRes.getName());
                    mImgApplyEyes.setImageDrawable(getResources().getDrawable(R.mipmap.code_open_eyes));
                    mTextApplyId.setText(mhealthCodeRes.getIdNo());
                } else {
                    mTextApplyName.setText(hideName(mhealthCodeRes.getName()));
                    mImgApplyEyes.setImageDrawable(getResources().getDrawable(R.mipmap.code_close_eyes));
                    String idNo = mhealthCodeRes.getIdNo();
                    mTextApplyId.setText(idNo.substring(0, Math.min(6, idNo.length())) + "********" + idNo.substring(Math.min(14, idNo.length())));
                }
                break;
            default:
                break;
        }
    }


    //申请健康码
    public void registerHealthyCode() {
        // Registration uses the identity data cached by checkLZUserState, and both the name and
        // the ID number must be present.
        if (TextUtils.isEmpty(mlzUserStatus.getIdNumber()) || TextUtils.isEmpty(mlzUserStatus.getIdNumberName())) {
            ToastUtil.show(getContext(), "没有获取到身份证信息");
            return;
        }
        // Unlike the query, registration always calls showLoading, because it is a user-triggered
        // action.
        showLoading();
        // The name and ID number come from the identity status while the phone number comes from
        // AccountUtils; "01" is the same type code that updateHealthData labels as a resident ID
        // card.
        mCompositeSubscription.add(oneCodeManager.registerHealthCode(mlzUserStatus.getIdNumberName(), mlzUserStatus.getIdNumber(), AccountUtils.getInstance().getPhone(), "01")
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<HealthCodeRespData>() {
                    @Override
                    public void onNext(HealthCodeRespData healthCodeRes) {
                        mhealthCodeRes = healthCodeRes;
                        //申请成功
                        if (healthCodeRes.getIsHave() == 1) {
                            AnalyticsManager.getInstance().sendAnalyticsDot("MP#APPLY#CODE#HEALTHY#1");

                            updateHealthData(healthCodeRes);
                            //申领失败
                        } else {
                            AnalyticsManager.getInstance().sendAnalyticsDot("MP#APPLY#CODE#HEALTHY#0");
                            ToastUtil.show(getContext(), "没有申领到健康码");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        AnalyticsManager.getInstance().sendAnalyticsDot("MP#APPLY#CODE#HEALTHY#0");
                        Log.d("HealthFragment", "申领健康码失败");
                        ToastUtil.show(getContext(), "申领健康码失败");
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                    }
                }));
    }

}
