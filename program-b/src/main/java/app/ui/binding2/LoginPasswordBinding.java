/*
 * Binds the password-login layout, exposing its ConstraintLayout root and twelve views as final,
 * non-null fields. inflate inflates the layout and then calls bind, and bind can also be called
 * directly on a root inflated elsewhere. bind finds each child in a fixed order, and a single
 * missing view aborts it with a NullPointerException that names that view's resource. The root is
 * cast to ConstraintLayout part way through the lookups. That placement decides which error
 * surfaces when both the root type and a child are wrong.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.head.HeadImageView;
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class LoginPasswordBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton loginButton;

  @androidx.annotation.NonNull
  public final com.quaralia.ui.widget.NbEditText passwordInput;

  @androidx.annotation.NonNull
  public final com.quaralia.app.v820.widget.view.head.HeadImageView shenheHeadImage;

  @androidx.annotation.NonNull
  public final android.widget.ImageView showPassword;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvChangeLogin;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvFaceLogin;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvLoginForgetPwd;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvLoginPwd;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvLoginid;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvPhoneLogin;

  @androidx.annotation.NonNull
  public final android.view.View vLinePassword;

  @androidx.annotation.NonNull
  public final android.view.View viewLine;

  public LoginPasswordBinding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout clLogin,
      @androidx.annotation.NonNull com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton loginButton,
      @androidx.annotation.NonNull com.quaralia.ui.widget.NbEditText passwordInput,
      @androidx.annotation.NonNull com.quaralia.app.v820.widget.view.head.HeadImageView shenheHeadImage,
      @androidx.annotation.NonNull android.widget.ImageView showPassword,
      @androidx.annotation.NonNull android.widget.TextView tvChangeLogin,
      @androidx.annotation.NonNull android.widget.TextView tvFaceLogin,
      @androidx.annotation.NonNull android.widget.TextView tvLoginForgetPwd,
      @androidx.annotation.NonNull android.widget.TextView tvLoginPwd,
      @androidx.annotation.NonNull android.widget.TextView tvLoginid,
      @androidx.annotation.NonNull android.widget.TextView tvPhoneLogin,
      @androidx.annotation.NonNull android.view.View vLinePassword,
      @androidx.annotation.NonNull android.view.View viewLine) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.passwordInput = passwordInput;
    this.shenheHeadImage = shenheHeadImage;
    this.showPassword = showPassword;
    this.tvChangeLogin = tvChangeLogin;
    this.tvFaceLogin = tvFaceLogin;
    this.tvLoginForgetPwd = tvLoginForgetPwd;
    this.tvLoginPwd = tvLoginPwd;
    this.tvLoginid = tvLoginid;
    this.tvPhoneLogin = tvPhoneLogin;
    this.vLinePassword = vLinePassword;
    this.viewLine = viewLine;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LoginPasswordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without parent-generated
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LoginPasswordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a parent only supplies LayoutParams and addView does the
    // attaching; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.wpl_login_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LoginPasswordBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Twelve child lookups, each breaking to the error path on null, so the constructor call at
    // the end runs only when all of them were found.
    missingId: {
      // Several fields are named differently from their ids: loginButton comes from btn_login,
      // passwordInput from et_login_password, shenheHeadImage from iv_header and showPassword from
      // iv_showpwd. An XML rename has to be matched here.
      id = R.id.btn_login;
      QMUIRoundButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      NbEditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.iv_header;
      HeadImageView shenheHeadImage = rootView.findViewById(id);
      if (shenheHeadImage == null) {
        break missingId;
      }

      id = R.id.iv_showpwd;
      ImageView showPassword = rootView.findViewById(id);
      if (showPassword == null) {
        break missingId;
      }

      // The cast sits between the lookups, so its result depends on what was found before it. A
      // missing iv_showpwd is reported by name even if the root is the wrong type. With all four
      // earlier views present, a root that is not a ConstraintLayout throws ClassCastException
      // before tv_change_login is checked.
      ConstraintLayout clLogin = (ConstraintLayout) rootView;

      id = R.id.tv_change_login;
      TextView tvChangeLogin = rootView.findViewById(id);
      if (tvChangeLogin == null) {
        break missingId;
      }

      id = R.id.tv_face_login;
      TextView tvFaceLogin = rootView.findViewById(id);
      if (tvFaceLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_forgetpwd;
      TextView tvLoginForgetPwd = rootView.findViewById(id);
      if (tvLoginForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd;
      TextView tvLoginPwd = rootView.findViewById(id);
      if (tvLoginPwd == null) {
        break missingId;
      }

      id = R.id.tv_loginid;
      TextView tvLoginid = rootView.findViewById(id);
      if (tvLoginid == null) {
        break missingId;
      }

      id = R.id.tv_phone_login;
      TextView tvPhoneLogin = rootView.findViewById(id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      // vLinePassword and viewLine are typed as plain View, so any view class carrying these ids
      // satisfies the lookup.
      id = R.id.v_line_password;
      View vLinePassword = rootView.findViewById(id);
      if (vLinePassword == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root is cast again here, which succeeds
      // because the cast above already did.
      return new LoginPasswordBinding((ConstraintLayout) rootView, clLogin, loginButton,
          passwordInput, shenheHeadImage, showPassword, tvChangeLogin, tvFaceLogin,
          tvLoginForgetPwd, tvLoginPwd, tvLoginid, tvPhoneLogin, vLinePassword, viewLine);
    }
    // Only a break reaches this point, so id names the first lookup that returned null, and
    // getResourceName turns it into text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
