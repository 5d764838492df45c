/*
 * Binds a layout with a resend button, several text views and a VerifyCodeView to typed fields.
 * The inflate overloads build the view tree from the layout resource and call bind, which looks up
 * eight ids in order and throws naming the first absent one. Six of the eight become fields;
 * tvInputCodeTip and tvMobilenumTip are only required to exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class LoginSmsValidateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final QMUIRoundButton btnResend;

    @NonNull
    public final TextView tvCodeErrorTip;

    @NonNull
    public final TextView tvCountDownTip;

    @NonNull
    public final TextView tvMobileNum;

    @NonNull
    public final TextView tvSendCodeTip;

    @NonNull
    public final VerifyCodeView verifycode;

    public LoginSmsValidateBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull QMUIRoundButton btnResend,
                                    @NonNull TextView tvCodeErrorTip,
                                    @NonNull TextView tvCountDownTip,
                                    @NonNull TextView tvInputCodeTip,
                                    @NonNull TextView tvMobileNum,
                                    @NonNull TextView tvMobilenumTip,
                                    @NonNull TextView tvSendCodeTip,
                                    @NonNull VerifyCodeView verifycode) {
        this.rootView = rootView;
        this.btnResend = btnResend;
        this.tvCodeErrorTip = tvCodeErrorTip;
        this.tvCountDownTip = tvCountDownTip;
        this.tvMobileNum = tvMobileNum;
        this.tvSendCodeTip = tvSendCodeTip;
        this.verifycode = verifycode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginSmsValidateBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent with no attachment, which leaves the root without
        // parent-generated layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginSmsValidateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attachment flag is applied by hand after inflation, so a true value with a null
        // parent throws NullPointerException from addView.
        View root = inflater.inflate(R.layout.wpl_login_smsvalidate_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginSmsValidateBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup so that, after any break, it identifies the missing
        // view for the message.
        int id;
        // Any break lands after this block, skipping construction and reaching the single throw.
        missingId:
        {
            // For example, a layout with btn_resend and tv_code_error_tip but no tv_count_down_tip
            // breaks on the third check, leaving five ids unchecked.
            id = R.id.btn_resend;
            QMUIRoundButton btnResend = rootView.findViewById(id);
            if (btnResend == null) {
                break missingId;
            }

            id = R.id.tv_code_error_tip;
            TextView tvCodeErrorTip = rootView.findViewById(id);
            if (tvCodeErrorTip == null) {
                break missingId;
            }

            id = R.id.tv_count_down_tip;
            TextView tvCountDownTip = rootView.findViewById(id);
            if (tvCountDownTip == null) {
                break missingId;
            }

            id = R.id.tv_input_code_tip;
            TextView tvInputCodeTip = rootView.findViewById(id);
            if (tvInputCodeTip == null) {
                break missingId;
            }

            id = R.id.tv_mobile_num;
            TextView tvMobileNum = rootView.findViewById(id);
            if (tvMobileNum == null) {
                break missingId;
            }

            id = R.id.tv_mobilenum_tip;
            TextView tvMobilenumTip = rootView.findViewById(id);
            if (tvMobilenumTip == null) {
                break missingId;
            }

            id = R.id.tv_send_code_tip;
            TextView tvSendCodeTip = rootView.findViewById(id);
            if (tvSendCodeTip == null) {
                break missingId;
            }

            // verifycode must be a VerifyCodeView; a view of another type under this id fails the
            // implicit cast with ClassCastException before the null check.
            id = R.id.verifycode;
            VerifyCodeView verifycode = rootView.findViewById(id);
            if (verifycode == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new LoginSmsValidateBinding((ConstraintLayout) rootView, btnResend, tvCodeErrorTip,
                    tvCountDownTip, tvInputCodeTip, tvMobileNum, tvMobilenumTip, tvSendCodeTip,
                    verifycode);
        }
        // The message carries the full package:type/entry resource name of the id left by the
        // break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
