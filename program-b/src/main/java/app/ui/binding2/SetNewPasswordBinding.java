/*
 * Binds a password-setting screen whose ConstraintLayout root holds a confirm button, two
 * NbEditText fields, two images, three TextViews and two plain line Views. inflate, with or
 * without a parent, produces the tree, and bind resolves ten ids in order. It builds the binding
 * only once every id is found and otherwise reports the first missing id by name. bind requires
 * all ten, including the title, the labels and the line views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class SetNewPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnConfirm;

  @NonNull
  public final NbEditText etPwd;

  @NonNull
  public final NbEditText etPwdAgain;

  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final ImageView ivShowPwdAgain;

  /**
   * Takes the root plus all ten views; bind calls it only after every lookup has succeeded.
   */
  public SetNewPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnConfirm, @NonNull NbEditText etPwd,
      @NonNull NbEditText etPwdAgain, @NonNull ImageView ivShowPwd,
      @NonNull ImageView ivShowPwdAgain,
      @NonNull TextView tvSetNewPwdTitle, @NonNull TextView tvSetPwd,
      @NonNull TextView tvSetPwdAgain, @NonNull View vLinePwd, @NonNull View vLinePwdAgain) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etPwd = etPwd;
    this.etPwdAgain = etPwdAgain;
    this.ivShowPwd = ivShowPwd;
    this.ivShowPwdAgain = ivShowPwdAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching, which returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attaching is done below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_login_set_new_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetNewPasswordBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      QMUIRoundButton btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // et_pwd and et_pwd_again are looked up separately by their own ids, so each field must
      // carry its own id in the layout.
      id = R.id.et_pwd;
      NbEditText etPwd = rootView.findViewById(id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_pwd_again;
      NbEditText etPwdAgain = rootView.findViewById(id);
      if (etPwdAgain == null) {
        break missingId;
      }

      id = R.id.iv_show_pwd;
      ImageView ivShowPwd = rootView.findViewById(id);
      if (ivShowPwd == null) {
        break missingId;
      }

      id = R.id.iv_show_pwd_again;
      ImageView ivShowPwdAgain = rootView.findViewById(id);
      if (ivShowPwdAgain == null) {
        break missingId;
      }

      id = R.id.tv_set_new_pwd_title;
      TextView tvSetNewPwdTitle = rootView.findViewById(id);
      if (tvSetNewPwdTitle == null) {
        break missingId;
      }

      id = R.id.tv_set_pwd;
      TextView tvSetPwd = rootView.findViewById(id);
      if (tvSetPwd == null) {
        break missingId;
      }

      id = R.id.tv_set_pwd_again;
      TextView tvSetPwdAgain = rootView.findViewById(id);
      if (tvSetPwdAgain == null) {
        break missingId;
      }

      id = R.id.v_line_pwd;
      // Looked up as a plain View, so any view type under this id passes; only absence triggers
      // the break.
      View vLinePwd = rootView.findViewById(id);
      if (vLinePwd == null) {
        break missingId;
      }

      id = R.id.v_line_pwd_again;
      View vLinePwdAgain = rootView.findViewById(id);
      if (vLinePwdAgain == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a ConstraintLayout but has every id
      // fails here with ClassCastException.
      return new SetNewPasswordBinding((ConstraintLayout) rootView, btnConfirm, etPwd, etPwdAgain,
          ivShowPwd, ivShowPwdAgain, tvSetNewPwdTitle, tvSetPwd, tvSetPwdAgain,
          vLinePwd, vLinePwdAgain);
    }
    // Example: with iv_show_pwd absent, id is R.id.iv_show_pwd and the five lookups after it never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
