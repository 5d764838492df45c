/*
 * Shows the signed-in user's identity QR code, or a prompt to complete real-name verification,
 * depending on the verification state fetched from the login service. Each time the view is built
 * or the page becomes visible, initData checks whether the login is real and, if so, fetches the
 * verification status; a face-verified status then triggers getIdQrCode, which fills the name, ID
 * number, masking toggle and one of three code panels from the response. Taps on the code,
 * refresh, abnormal-retry and verification controls re-enter that same fetch or open other
 * screens, and a completed login calls initData again. The last status and code response are kept
 * in fields so click handlers can act on them later.
 */
package com.belrebex.qoffice.biz.code.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.Callback;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.listener.NoDoubleClickListener;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.baaslogin.LZUserStatus;
import com.belrebex.qoffice.biz.code.CodeRecordActivity;
import com.belrebex.qoffice.biz.code.data.CodeRespData;
import com.belrebex.qoffice.biz.code.data.OneCodeManager;
import com.belrebex.qoffice.biz.code.data.OneCodeManagerImp;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.report.idealrecorder.utils.Log;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationActivity;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationFaceActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class IDFragment extends MBaseFragment {

    /**
     * Three QR images exist because each of the normal, forbidden and abnormal panels shows its
     * own copy of the same code string.
     */
    private ImageView mCodeEyes, mCodeLogo, abnormalImageCode, forbiddenQrIv;
    private TextView mCodeName, mcardTv, retryButton, tvAuth, mAgainAbnormal;
    private LinearLayout codeNameLayout, codeIdLayout, mLinEntrust, mLinQuestion;
    private LinearLayout mViewApply, mViewNotApply, mLinRecord, mLinNormal, mfreshQrCode;
    private RelativeLayout mLinForbid, mLinAbnormal;

    private Button mButtonAuthenticationId;

    private ImageView mQrCode;

    /**
     * Last verification status from the server, read later by the verification button handler;
     * null until the first status request delivers a value.
     */
    private LZUserStatus mlzUserStatus;

    /**
     * Last code response, kept so the name and ID can be re-masked or revealed locally without
     * another request; null until the first code arrives.
     */
    private CodeRespData mCodeResponse;

    /**
     * Set once initView has found every view, so setUserVisibleHint only reloads data when the
     * views exist.
     */
    private boolean isInit;

    /**
     * Stays true until a status request completes, so the loading indicator appears on the first
     * check and after failed ones, but not on later silent refreshes.
     */
    private boolean isShowFirst = true;

    private OneCodeManager oneCodeManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached here (attachToRoot false); the fragment framework attaches
        // the returned view itself.
        View rootView = inflater.inflate(R.layout.code_fragment_id,container,false);
        initView(rootView);
        // Data loading must follow initView, because initData and the callbacks it starts write to
        // the views found there.
        initData();
        return rootView;
    }

    private void initView(View rootView){
        mViewNotApply = rootView.findViewById(R.id.view_not_apply);
        mButtonAuthenticationId = rootView.findViewById(R.id.button_authentication_ID);
        mViewApply = rootView.findViewById(R.id.view_apply);
        mCodeName = rootView.findViewById(R.id.code_name);
        mCodeEyes = rootView.findViewById(R.id.code_eyes);
        mcardTv = rootView.findViewById(R.id.text_apply_id);
        mLinNormal = rootView.findViewById(R.id.lin_normal);
        forbiddenQrIv = rootView.findViewById(R.id.forbidden_image_code);
        mLinForbid = rootView.findViewById(R.id.lin_forbid);
        mLinAbnormal = rootView.findViewById(R.id.lin_abnormal);
        mAgainAbnormal = rootView.findViewById(R.id.again_abnormal);
        mLinRecord = rootView.findViewById(R.id.lin_record);
        abnormalImageCode = rootView.findViewById(R.id.abnormal_image_code);
        codeNameLayout = rootView.findViewById(R.id.code_name_layout);
        codeIdLayout = rootView.findViewById(R.id.code_id_layout);
        mLinEntrust = rootView.findViewById(R.id.lin_entrust);
        mLinQuestion = rootView.findViewById(R.id.lin_question);
        mfreshQrCode = rootView.findViewById(R.id.fresh_qr_code);
        mQrCode = rootView.findViewById(R.id.qr_code);
        mCodeLogo = rootView.findViewById(R.id.code_logo_iv);
        tvAuth = rootView.findViewById(R.id.tv_auth);

        // Actions that open screens or make requests go through noDoubleClickListener; the name
        // and eye toggles use the plain clickListener.
        mQrCode.setOnClickListener(noDoubleClickListener);
        mButtonAuthenticationId.setOnClickListener(noDoubleClickListener);
        mCodeName.setOnClickListener(clickListener);
        mCodeEyes.setOnClickListener(clickListener);
        mLinRecord.setOnClickListener(noDoubleClickListener);
        mLinEntrust.setOnClickListener(noDoubleClickListener);
        mLinQuestion.setOnClickListener(noDoubleClickListener);
        mAgainAbnormal.setOnClickListener(noDoubleClickListener);
        mfreshQrCode.setOnClickListener(noDoubleClickListener);
        isInit = true;
        Log.d("IDFragment","initView");

    }

    /**
     * Creates the code manager lazily on first use; signed-in users get a status request, and
     * anyone else gets the verification prompt straight away.
     */
    public void initData(){

        if(oneCodeManager == null){
            oneCodeManager = new OneCodeManagerImp();
        }
        if(AccountManager.getInstance().isRealLogin()){
            checkLZUserState();
        }else{
            // Returns early if the views have not been inflated yet, for example when called
            // before onCreateView.
            if(mViewNotApply == null) return;

            mViewNotApply.setVisibility(View.VISIBLE);
            mViewApply.setVisibility(View.GONE);
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Re-runs initData each time the page becomes visible, so the status and code are
        // refreshed after returning from verification or login screens.
        if(isVisibleToUser && isInit){
            initData();
        }
    }

    /**
     * Requests the verification status for the account's phone number on the scheduler chain from
     * TransformUtils.schedule and passes each result to setUserStatus.
     */
    private void checkLZUserState() {

        if (isShowFirst) {
            showLoading();
        }

        if (mCompositeSubscription == null) {
            return;
        }

        // The subscription is added to the inherited container so it can be disposed with the
        // fragment.
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().checkLZUserState(AccountManager.getInstance().getPhone())
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<LZUserStatus>() {

                    @Override
                    public void onComplete() {
                        if (isShowFirst) {
                            hideProgressDialog();
                            isShowFirst = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog is hidden but isShowFirst stays true, so the next
                        // check shows the loading indicator again.
                        if (isShowFirst) {
                            hideProgressDialog();
                        }

                    }

                    @Override
                    public void onNext(LZUserStatus result) {
                        mlzUserStatus = result;
                        setUserStatus(result);
                    }
                }));
    }

    /**
     * Chooses the view from the status string: PERSONAL or UNVERIFIED shows the prompt, FACE shows
     * the code panel and fetches the code, and any other value leaves the visibility unchanged.
     */
    private void setUserStatus(LZUserStatus lzUserStatus) {
        if (lzUserStatus == null) {
            return;
        }
        if (lzUserStatus.getRealStatus().equals("PERSONAL") || lzUserStatus.getRealStatus().equals("UNVERIFIED")) {
            mViewNotApply.setVisibility(View.VISIBLE);
            mViewApply.setVisibility(View.GONE);
        } else if (lzUserStatus.getRealStatus().equals("FACE")) {
            mViewNotApply.setVisibility(View.GONE);
            mViewApply.setVisibility(View.VISIBLE);
            getIdQrCode();
        }
    }

    /**
     * Fetches the user's code and applies every display flag from the response; a flag equal to 1
     * turns its feature on, and any other value turns it off.
     */
    public void getIdQrCode() {
        mCompositeSubscription.add(oneCodeManager.getMyCode()
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<CodeRespData>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getContext(), "刷新失败,请重试");
                        AnalyticsManager.getInstance().sendAnalyticsDot("MP#LIGHT#CODE#IDENTITY#0");
                    }


                    @Override
                    public void onNext(CodeRespData result) {
                        // A take type of 0 and any other value send different analytics events
                        // before the response is applied.
                        if (result.getTakeType() == 0) {
                            AnalyticsManager.getInstance().sendAnalyticsDot("MP#APPLY#CODE#IDENTITY#1");
                        } else {
                            AnalyticsManager.getInstance().sendAnalyticsDot("MP#LIGHT#CODE#IDENTITY#1");
                        }
                        mCodeResponse = result;
                        if (result.getUserDisplay() == 1) {
                            codeNameLayout.setVisibility(View.VISIBLE);
                            codeIdLayout.setVisibility(View.VISIBLE);
                        } else {
                            codeNameLayout.setVisibility(View.GONE);
                            codeIdLayout.setVisibility(View.GONE);
                        }

                        // With refresh on, both the refresh control and the code image trigger a
                        // new fetch, because the image is enabled only in this case.
                        if (result.getRefresh() == 1) {
                            mfreshQrCode.setVisibility(View.VISIBLE);
                            mQrCode.setEnabled(true);
                        } else {
                            mfreshQrCode.setVisibility(View.GONE);
                            mQrCode.setEnabled(false);
                        }

                        // Masking keeps the first 6 and the characters from index 14 on; an
                        // 18-character ID becomes 6 characters, 8 stars and the last 4. For a
                        // 10-character ID, substring(14) is clamped to 10, so the result is the
                        // first 6 characters plus 8 stars, with no tail.
                        if (result.getDesensitization() == 1) {
                            mCodeName.setText(hideName(result.getRealName()));
                            if (!TextUtils.isEmpty(result.getIdCard())) {
                                String idCard = result.getIdCard();
                                mcardTv.setText(idCard.substring(0, Math.min(6, idCard.length())) + "********" + idCard.substring(Math.min(14, idCard.length())));
                            }
                        } else {
                            mCodeName.setText(result.getRealName());
                            mcardTv.setText(result.getIdCard());
                        }

                        // When the eye is hidden, the name is also disabled, so neither view can
                        // toggle masking.
                        if (result.getViewDesensitization() == 1) {
                            mCodeEyes.setVisibility(View.VISIBLE);
                            mCodeName.setEnabled(true);
                        } else {
                            mCodeEyes.setVisibility(View.GONE);
                            mCodeName.setEnabled(false);
                        }
                        long now = System.currentTimeMillis();
                        // Status 1 shows the normal panel with a usable code, 2 the forbidden
                        // panel and 3 the abnormal panel. Each of the latter two renders the code
                        // at alpha 25 of 255, so it appears faded. Any other status leaves all
                        // three panels as they were.
                        switch(result.getStatus()){
                            case 1:
                                mQrCode.setImageBitmap(CommonUtils.encodeAsBitmap(result.getCodeStr(), 195));
                                // The eye is reset to the closed icon each time a normal code is
                                // drawn.
                                mCodeEyes.setImageDrawable(getResources().getDrawable(R.mipmap.code_close_eyes));
                                mLinNormal.setVisibility(View.VISIBLE);
                                mLinForbid.setVisibility(View.GONE);
                                mLinAbnormal.setVisibility(View.GONE);
                                break;
                            case 2:
                                mLinNormal.setVisibility(View.GONE);
                                mLinForbid.setVisibility(View.VISIBLE);
                                mLinAbnormal.setVisibility(View.GONE);
                                forbiddenQrIv.setImageBitmap(CommonUtils.encodeAsBitmap(result.getCodeStr(), 195));
                                forbiddenQrIv.setImageAlpha(25);
                                break;
                            case 3:
                                mLinNormal.setVisibility(View.GONE);
                                mLinForbid.setVisibility(View.GONE);
                                mLinAbnormal.setVisibility(View.VISIBLE);
                                abnormalImageCode.setImageBitmap(CommonUtils.encodeAsBitmap(result.getCodeStr(), 195));
                                abnormalImageCode.setImageAlpha(25);
                                break;

                            default:
                                break;
                        }


                    }
                }));
    }



    /**
     * Toggles between the masked and the full name and ID; the current state is read from the
     * displayed name, which counts as masked if it contains a star.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.code_eyes:
                case R.id.code_name:
                    // Nothing to show or mask until the code request has answered.
                    if (mCodeResponse == null) {
                        break;
                    }
                    // Revealing copies the stored values back unchanged and switches to the
                    // open-eye icon; masking re-applies hideName and the ID mask.
                    if (mCodeName.getText().toString().contains("*")) {
                        mCodeName.setText(mCodeResponse.getRealName());
                        mCodeEyes.setImageDrawable(getResources().getDrawable(R.mipmap.code_open_eyes));
                        mcardTv.setText(mCodeResponse.getIdCard());
                    } else {
                        mCodeName.setText(hideName(mCodeResponse.getRealName()));
                        mCodeEyes.setImageDrawable(getResources().getDrawable(R.mipmap.code_close_eyes));
                        // Same 0..6 + 14.. mask as the initial display, and like it skipped for a
                        // missing or empty ID.
                        String idCard = mCodeResponse.getIdCard();
                        if (!TextUtils.isEmpty(idCard)) {
                            mcardTv.setText(idCard.substring(0, Math.min(6, idCard.length())) + "********" + idCard.substring(Math.min(14, idCard.length())));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Dispatches the action controls by view id; ids that are not listed fall through and do
     * nothing.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.again_abnormal:
                    updateAuthState();
                    break;
                case R.id.button_authentication_ID:
                    // Signed-in users need a known status. UNVERIFIED opens the verification form,
                    // and PERSONAL opens face verification only when both the ID number and the ID
                    // name are present. Any other status does nothing.
                    if (AccountManager.getInstance().isRealLogin()) {
                        if(mlzUserStatus == null || TextUtils.isEmpty(mlzUserStatus.getRealStatus())){
                            ToastUtil.show(getContext(),"没有获取到实名认证状态");
                            return;
                        }

                        if (mlzUserStatus.getRealStatus().equals("UNVERIFIED")) {
                            AuthenticationActivity.startActivity(getActivity());
                        }else if(mlzUserStatus.getRealStatus().equals("PERSONAL")){
                            if(!TextUtils.isEmpty(mlzUserStatus.getIdNumber()) && !TextUtils.isEmpty(mlzUserStatus.getIdNumberName())) {
                                AuthenticationFaceActivity.startActivity(getActivity(), mlzUserStatus.getIdNumberName(), mlzUserStatus.getIdNumber());
                            }else{
                                ToastUtil.show(getContext(),"没有获取到身份证信息");
                            }
                        }
                    } else {
                        // After login, the callback re-runs initData so the page reflects the new
                        // account.
                        LoginActivity.startActivity(getActivity(), new Callback() {
                            @Override
                            public void call() {
                                initData();
                            }
                        });
                    }
                    break;
                case R.id.lin_record:
                    if (AccountManager.getInstance().isRealLogin()) {
                        CodeRecordActivity.startActivity(getContext());
                    } else {
                        LoginActivity.startActivity(getActivity(), new Callback() {
                            @Override
                            public void call() {
                                initData();
                            }
                        });
                    }

                    break;
                case R.id.lin_entrust:

                    if (AccountManager.getInstance().isRealLogin()) {
                        // Starts one of two fixed app identifiers depending on CommonUtils.isPro.
                        if (CommonUtils.isPro()) {
                            AppCommonUtils.startApp(getContext(), "90775023", "", "", 1, true);
                        } else {
                            AppCommonUtils.startApp(getContext(), "37650289", "", "", 1, true);
                        }
                    } else {
                        LoginActivity.startActivity(getActivity(), new Callback() {
                            @Override
                            public void call() {
                                initData();
                            }
                        });
                    }
                    break;
                case R.id.lin_question:
                    CommonWebViewActivity.startActivity(getActivity(), Constants.COMMON_PROBLEM_URL);
                    break;
                case R.id.fresh_qr_code:
                // Both controls re-fetch the code; the image only receives taps while the last
                // response allowed refresh.
                case R.id.qr_code:
                    //刷新二维码
                    getIdQrCode();
                    break;
            }

        }
    };


    /**
     * Keeps the first character and replaces each following one with a star, so "ABCD" becomes
     * "A***" and a one-character name is returned unchanged. A null or empty name is returned as
     * is.
     */
    public String hideName(String name) {
        if (name == null || name.equals("")) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        char[] cs = name.toCharArray();
        for (int i = 0, n = cs.length; i < n; i++) {
            char c = cs[i];
            if (i >= 1) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Asks the server to update the abnormal verification state; on success the code is fetched
     * again so the panel shown can change, and on failure a toast is shown and the error logged.
     */
    public void updateAuthState(){
        mCompositeSubscription.add(oneCodeManager.updateStatus()
                .compose(TransformUtils.completablesSchedule())
                .subscribeWith(new DisposableCompletableObserver(){

                    @Override
                    public void onComplete() {
                        //触发刷新码
                        getIdQrCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getContext(),"实名异常更新失败");
                        Log.d("IDFragment",e.toString());
                    }
                }));

    }
}
