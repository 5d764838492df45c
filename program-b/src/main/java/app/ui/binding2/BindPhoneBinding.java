/*
 * Wraps a layout holding two buttons and two text inputs so callers get typed references instead
 * of repeated view lookups. Either inflate overload builds the view tree from the layout resource
 * and hands its root to bind. bind looks up eleven child ids in a fixed order and stops at the
 * first one that is absent. When all are present bind constructs the binding; otherwise it throws
 * with the resource name of the missing id. Instances hold only final references and keep no other
 * state.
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
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.layout.QMUIButton;

public final class BindPhoneBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final QMUIButton btConfirm;

    @NonNull
    public final QMUIButton btObtainVerification;

    @NonNull
    public final NbEditText etPhone;

    @NonNull
    public final NbEditText etVerification;

    public BindPhoneBinding(@NonNull ConstraintLayout rootView,
                             @NonNull QMUIButton btConfirm,
                             @NonNull QMUIButton btObtainVerification,
                             @NonNull NbEditText etPhone,
                             @NonNull NbEditText etVerification,
                             @NonNull View line1,
                             @NonNull View line2,
                             @NonNull TextView textView2,
                             @NonNull TextView tvHint,
                             @NonNull TextView tvPhoneHint,
                             @NonNull TextView tvPhoneNumHint,
                             @NonNull TextView tvVerificationHint) {
        this.rootView = rootView;
        this.btConfirm = btConfirm;
        this.btObtainVerification = btObtainVerification;
        this.etPhone = etPhone;
        this.etVerification = etVerification;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attachment, so LayoutInflater does not create layout params for
     * the root from its XML attributes.
     */
    @NonNull
    public static BindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; the parent only supplies layout params, and addView
        // runs separately below. Passing attachToParent true with a null parent fails at addView
        // with a NullPointerException.
        View root = inflater.inflate(R.layout.wpl_bind_phone_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BindPhoneBinding bind(@NonNull View rootView) {
        // Each step assigns id before its lookup, so after a break id still holds the id whose
        // lookup returned null.
        int id;
        missingId:
        {
            // Lookup order decides which view the error names. With bt_confirm present and
            // bt_obtain_verification absent, the second check breaks and the remaining nine
            // lookups never run.
            id = R.id.bt_confirm;
            QMUIButton btConfirm = rootView.findViewById(id);
            if (btConfirm == null) {
                break missingId;
            }

            id = R.id.bt_obtain_verification;
            QMUIButton btObtainVerification = rootView.findViewById(id);
            if (btObtainVerification == null) {
                break missingId;
            }

            id = R.id.et_phone;
            NbEditText etPhone = rootView.findViewById(id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.et_verification;
            NbEditText etVerification = rootView.findViewById(id);
            if (etVerification == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = rootView.findViewById(id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = rootView.findViewById(id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = rootView.findViewById(id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_phone_hint;
            TextView tvPhoneHint = rootView.findViewById(id);
            if (tvPhoneHint == null) {
                break missingId;
            }

            id = R.id.tv_phone_num_hint;
            TextView tvPhoneNumHint = rootView.findViewById(id);
            if (tvPhoneNumHint == null) {
                break missingId;
            }

            id = R.id.tv_verification_hint;
            TextView tvVerificationHint = rootView.findViewById(id);
            if (tvVerificationHint == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here rather than the missing-view error.
            return new BindPhoneBinding((ConstraintLayout) rootView, btConfirm, btObtainVerification,
                    etPhone, etVerification, line1, line2, textView2, tvHint,
                    tvPhoneHint, tvPhoneNumHint, tvVerificationHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
