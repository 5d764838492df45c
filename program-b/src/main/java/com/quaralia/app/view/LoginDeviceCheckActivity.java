/*
 * Lets a user whose device is not yet trusted choose how to verify it. It reads the login context
 * from the launching intent, builds one tappable row per available method, and routes each tap.
 * The device-code row opens the code-entry page with the login id and password, while the SMS and
 * face rows hand the login id to a presenter taken from the shared pool. The presenter reports
 * back through the ScanView callbacks. These either finish the login and open the main page, open
 * the SMS validation page with request code 1002, or show a message.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCheck;
import com.quaralia.app.widget.view.OtherLoginWayItemView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import com.bumptech.glide.Glide;
import app.ui.binding2.LoginDeviceCheckBinding;
import app.callback.ScanView;
import app.util.VersionUtils;
import app.common.util.DensityUtil;
import app.factory.PoolHolder;
import app.service2.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常设备验证认证方式选择
 */
@Route(path = "/activity/logindevicecheck")
public class LoginDeviceCheckActivity extends FrmBaseActivity implements ScanView {

    /**
     * Created in onCreate before initData runs, so a value the presenter needs afterwards, such as
     * the phone, is pushed to it with a setter.
     */
    public ILoginDeviceCheck.IPresenter presenter;
    public LoginDeviceCheckBinding binding;


    /**
     * The empty-string defaults are replaced by whatever the intent carries, and getStringExtra
     * returns null when an extra is absent; these values are forwarded unchanged to later pages.
     */
    public String loginId = "";
    public String pwd = "";
    public String phone = "";
    /**
     * Both flags default to false and stay false unless the launching intent sets "isface" or
     * "isphone"; initView reads them to decide which rows exist.
     */
    public boolean isFaceEnabled = false;
    public boolean isPhoneEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginDeviceCheckBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right,
                com.quaralia.ui.R.anim.frm_slide_out_to_left);
        presenter = createPresenter();
        initData();
        initView();

        // Sent only after initData has filled phone; when the presenter was created the field
        // still held its default.
        presenter.setPhone(phone);

    }

    /**
     * Reads the extras under the same keys the password screen writes when it routes here after a
     * device check is required.
     */
    public void initData() {
        if (pageControl.getActivity().getIntent() != null) {
            loginId = pageControl.getActivity().getIntent().getStringExtra("loginid");
            pwd = pageControl.getActivity().getIntent().getStringExtra("pwd");
            phone = pageControl.getActivity().getIntent().getStringExtra("phone");
            isPhoneEnabled = pageControl.getActivity().getIntent().getBooleanExtra("isphone", false);
            isFaceEnabled = pageControl.getActivity().getIntent().getBooleanExtra("isface", false);
        }

    }

    public void initView() {

        pageControl.getNbBar().hide();

        // colorList runs parallel to iconNameList, and every add to one is paired with an add to
        // the other, so index i picks the matching background. Example: with SMS off and face on
        // there are two rows, the code row with E3E9FE and then the face row with E1EDFE.
        List<Integer> colorList = new ArrayList<>(3);

        //新设备授权认证方式以及背景色
        List<Pair<Integer, String>> iconNameList = new ArrayList<>();

        //老设备授权码
        iconNameList.add(new Pair<>(R.mipmap.img_verify_icon_code, getString(R.string.old_device_code)));
        colorList.add(androidx.core.content.ContextCompat.getColor(this, R.color.item_background_E3E9FE));

        //短信验证码
        if (VersionUtils.isSmsEnabled() && isPhoneEnabled) {
            iconNameList.add(new Pair<>(R.mipmap.img_verify_icon_sms, getString(R.string.sms_verification_code)));
            colorList.add(androidx.core.content.ContextCompat.getColor(this, R.color.item_background_FFF0E4));
        }

        //人脸识别
        if (isFaceEnabled) {
            iconNameList.add(new Pair<>(R.mipmap.img_verify_icon_face, getString(R.string.face_verification)));
            colorList.add(androidx.core.content.ContextCompat.getColor(this, R.color.item_background_E1EDFE));
        }


        for (int i = 0; i < iconNameList.size(); i++) {
            OtherLoginWayItemView item = new OtherLoginWayItemView(this);


            // Each row fills the width and is followed by a 20 dp gap, converted to pixels for the
            // current density.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtil.dp2px(20.0F);


            Pair<Integer, String> pair = iconNameList.get(i);
            item.setText(pair.second);
            item.setBackgroundColor(colorList.get(i));
            Glide.with(this).load(pair.first).into(item.getIvIcon());

            binding.llOtherWaysContainer.addView(item, lp);

            // pair is a fresh local in each iteration, so each listener keeps its own icon id,
            // which onWayItemClicked uses as the method key.
            item.setOnClickListener(v -> onWayItemClicked(pair.first));
        }
    }

    /**
     * Dispatches on the icon resource id rather than on a position, so rows can be added or
     * skipped in initView without changing this mapping; an id matching none of the three does
     * nothing.
     */
    public void onWayItemClicked(int iconResId) {
        if (iconResId == R.mipmap.img_verify_icon_code) {
            //老设备授权码
                PageRouter.getsInstance().build("/activity/logindevicecode")
                        .withString("loginid", loginId)
                        .withString("pwd", pwd)
                        .navigation();

        } else if (iconResId == R.mipmap.img_verify_icon_sms) {
            //短信验证码
            presenter.getSmsCode(loginId);
        } else if (iconResId == R.mipmap.img_verify_icon_face) {
            //人脸识别
            presenter.addReliableByFace(loginId);
        }
    }


    /**
     * Obtains the presenter from the shared pool by name, passing the page control and this
     * activity as its view.
     */
    public ILoginDeviceCheck.IPresenter createPresenter() {
        return (ILoginDeviceCheck.IPresenter) PoolHolder.presenterPool.create("LoginDeviceCheckPresenter", pageControl, LoginDeviceCheckActivity.this);
    }

    /**
     * Marks the user logged in before opening the main page with fromlogin set to 1.
     */
    @Override
    public void onScanStart() {
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(true);
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
    }

    /**
     * Opens the SMS validation page in phone-login mode with request code 1002, without a code
     * extra.
     */
    @Override
    public void onScanStop() {
        hideLoading();
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withString("loginid", loginId).withBoolean("isphonelogin", true).navigation(LoginDeviceCheckActivity.this.getContext(), 1002);
    }

    @Override
    public void onScanResult(String msg) {
        hideLoading();
        toast(msg);
    }

    /**
     * Same route as onScanStop, but msg is passed as the "code" extra to the validation page.
     */
    @Override
    public void onScanError(String msg) {
        hideLoading();

        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withString("code", msg).withString("loginid", loginId).withBoolean("isphonelogin", true).navigation(LoginDeviceCheckActivity.this.getContext(), 1002);
    }

    /**
     * Skips the message once the activity is finishing.
     */
    @Override
    public void onScanCancel() {
        if (!isFinishing()) {
            toast(getString(R.string.face_verification_fail));
        }
    }


    /**
     * Closes this page only for request code 1003 returning result 101; any other pair is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003 && resultCode == 101) {
            finish();
        }
    }


}
