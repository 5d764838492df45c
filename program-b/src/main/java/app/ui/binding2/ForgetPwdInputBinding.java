/*
 * Inflates or wraps a password-recovery input screen and keeps three views: the ConstraintLayout
 * root, a QMUI round button and a custom edit text. bind checks five ids, so the layout must also
 * contain tv_forget, tv_forget_account and v_line_pnone. Those three are handed to the constructor
 * and dropped. Both inflate overloads end in bind, so every instance goes through the same checks.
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

public final class ForgetPwdInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnFind;

  @NonNull
  public final NbEditText etForgetAccount;

  /**
   * tvForget, tvForgetAccount and vLinePnone are accepted but never stored, so they cannot be read
   * back from this object.
   */
  public ForgetPwdInputBinding(@NonNull ConstraintLayout rootView, @NonNull QMUIRoundButton btnFind,
      @NonNull NbEditText etForgetAccount, @NonNull TextView tvForget,
      @NonNull TextView tvForgetAccount, @NonNull View vLinePnone) {
    this.rootView = rootView;
    this.btnFind = btnFind;
    this.etForgetAccount = etForgetAccount;
  }

  @NonNull
  public static ForgetPwdInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The five lookups run in the order written. For example, a tree with btn_find but no
    // et_forget_account throws naming et_forget_account, and the last three ids are not searched.
    missingId: {
      id = R.id.btn_find;
      QMUIRoundButton btnFind = rootView.findViewById(id);
      if (btnFind == null) {
        break missingId;
      }

      id = R.id.et_forget_account;
      // The view under et_forget_account must be the custom edit text class or a subclass, or this
      // assignment throws ClassCastException.
      NbEditText etForgetAccount = rootView.findViewById(id);
      if (etForgetAccount == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = rootView.findViewById(id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_forget_account;
      TextView tvForgetAccount = rootView.findViewById(id);
      if (tvForgetAccount == null) {
        break missingId;
      }

      id = R.id.v_line_pnone;
      View vLinePnone = rootView.findViewById(id);
      if (vLinePnone == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type fails here with
      // ClassCastException.
      return new ForgetPwdInputBinding((ConstraintLayout) rootView, btnFind, etForgetAccount,
          tvForget, tvForgetAccount, vLinePnone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ForgetPwdInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPwdInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand keeps root as the inflated view rather than parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.wpl_forgetpwd_input_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
