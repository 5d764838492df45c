/*
 * Non-cancelable agreement dialog fragment. It inflates a view binding and toggles a check icon
 * when either the icon or its label is tapped. It also shows a tip with one phrase coloured, and
 * forwards its two buttons to listeners the caller supplies. The positive button goes to
 * agreementClickListener and the negative button to privacyClickListener. Callers read the tick
 * state through isChecked.
 */
package app.login.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;

import app.ui.binding2.FirstLoginDialogBinding;
import app.dialog.BaseDialogFragment;
import app.common.AppContext;

/**
 * 登录时弹出的协议框
 */
public class LoginAgreementFragment extends BaseDialogFragment {

    public FirstLoginDialogBinding binding;
    // 是否已经勾选
    public boolean checked = false;
    public View.OnClickListener privacyClickListener;
    public View.OnClickListener agreementClickListener;

    @Override
    public void configure() {
        // The dialog width is 80% of the display width, for example 1080 px gives 864 px.
        width = AppContext.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8f;
    }

    public FirstLoginDialogBinding getBinding() {
        return binding;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is null until this runs, and bindView and getBinding both depend on it.
        binding = FirstLoginDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {
        // Back presses and outside taps will not close the dialog, so one of the buttons has to be
        // used.
        setCancelable(false);
        View.OnClickListener eventLisener = view -> {
            // The assignment flips checked and then tests the new value. The first tap turns false
            // into true and shows the clicked icon.
            if (checked = !checked) {
                binding.ivDontCheck.setImageResource(R.mipmap.login_btn_choose_clicked);
            } else {
                binding.ivDontCheck.setImageResource(R.mipmap.login_btn_choose_normal);
            }
        };
        // One listener serves both the icon and its label, so tapping either one toggles the same
        // flag.
        binding.ivDontCheck.setOnClickListener(eventLisener);
        binding.tvDontTip.setOnClickListener(eventLisener);
        // 加颜色
        SpannableStringBuilder builder = new SpannableStringBuilder("亦可在\"");
        builder.append("我的-账号与安全");
        builder.append("\"菜单中找到绑定入口");
        // The span covers characters 4 to 12: the 4-character prefix, then the 8-character menu
        // path. Only that path is coloured.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContext.getApplication(), R.color.login_accent_blue)),
                "亦可在\"".length(),
                "亦可在\"".length() + "我的-账号与安全".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvTip.setText(builder);
        bindClickListeners();
    }

    public void bindClickListeners() {
        // Listeners are read at click time, so setting them after the view is bound still takes
        // effect. An unset listener makes the button do nothing.
        binding.btnPositive.setOnClickListener(view -> {
            if (agreementClickListener != null) {
                agreementClickListener.onClick(view);
            }
        });
        binding.btnNegative.setOnClickListener(view -> {
            if (privacyClickListener != null) {
                privacyClickListener.onClick(view);
            }
        });
    }


    public void setPrivacyClickListener(View.OnClickListener privacyClickListener) {
        this.privacyClickListener = privacyClickListener;
    }

    public void setAgreementClickListener(View.OnClickListener agreementClickListener) {
        this.agreementClickListener = agreementClickListener;
    }
}
