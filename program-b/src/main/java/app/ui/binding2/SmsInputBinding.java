/*
 * Binds a login SMS-input layout whose ConstraintLayout root holds a send button, a phone
 * NbEditText, two TextViews and a line View. inflate makes the tree, optionally attaches it and
 * calls bind. bind resolves five ids in a fixed order and either returns a binding or throws
 * naming the first id it could not find.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class SmsInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnSend;

  @NonNull
  public final NbEditText etLoginPhone;

  public SmsInputBinding(@NonNull ConstraintLayout rootView, @NonNull QMUIRoundButton btnSend,
      @NonNull NbEditText etLoginPhone, @NonNull TextView tvLoginPhone,
      @NonNull TextView tvLoginSms, @NonNull View vLinePnone) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etLoginPhone = etLoginPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root has no parent and no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root; the addView below does so only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_login_smsinput_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsInputBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_send;
      QMUIRoundButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_login_phone;
      NbEditText etLoginPhone = rootView.findViewById(id);
      if (etLoginPhone == null) {
        break missingId;
      }

      // tv_login_phone, tv_login_sms and v_line_pnone must be present for bind to succeed, just
      // like the button and the edit field.
      id = R.id.tv_login_phone;
      TextView tvLoginPhone = rootView.findViewById(id);
      if (tvLoginPhone == null) {
        break missingId;
      }

      id = R.id.tv_login_sms;
      TextView tvLoginSms = rootView.findViewById(id);
      if (tvLoginSms == null) {
        break missingId;
      }

      id = R.id.v_line_pnone;
      // Typed as a plain View, so any widget carrying the v_line_pnone id satisfies the lookup.
      View vLinePnone = rootView.findViewById(id);
      if (vLinePnone == null) {
        break missingId;
      }

      return new SmsInputBinding((ConstraintLayout) rootView, btnSend, etLoginPhone, tvLoginPhone,
          tvLoginSms, vLinePnone);
    }
    // Example: if et_login_phone is missing, id is R.id.et_login_phone and the three later lookups
    // are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
