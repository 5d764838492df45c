/*
 * Gives typed access to the twenty-four child views of the wpl_login_account_activity layout and
 * to its ConstraintLayout root. The inflate overloads create the view tree and hand its root to
 * bind, and a caller that already has a root can call bind directly. bind fetches each required id
 * in the order listed and stops at the first one it does not find. It calls the constructor only
 * after every lookup succeeds, so bind never builds a binding with a null view.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class LoginAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnLogin;

  @NonNull
  public final NbEditText etLoginAccount;

  @NonNull
  public final NbEditText etLoginPassword;

  /**
   * A ConstraintLayout Group is itself a View subclass, which is why it is found with findViewById
   * like the other children.
   */
  @NonNull
  public final Group groupPrompt;

  @NonNull
  public final ImageView ivAgreement;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivLoginError;

  @NonNull
  public final ImageView ivLoginRed;

  @NonNull
  public final ImageView ivPullDown;

  @NonNull
  public final ImageView ivShowpwd;

  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvLoginAccount;

  @NonNull
  public final TextView tvLoginError;

  @NonNull
  public final TextView tvLoginForgetpwd;

  @NonNull
  public final TextView tvLoginPwd;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvLoginWelcome;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvPlatformConfig;

  @NonNull
  public final TextView tvPrivacyTip;

  @NonNull
  public final View vLineAccount;

  @NonNull
  public final View vLinePassword;

  @NonNull
  public final View viewLine;

  /**
   * Takes the views in the same order that bind finds them. Callers other than bind must supply
   * non-null views themselves, because the constructor only assigns them.
   */
  public LoginAccountBinding(@NonNull ConstraintLayout rootView, @NonNull QMUIRoundButton btnLogin,
      @NonNull NbEditText etLoginAccount, @NonNull NbEditText etLoginPassword,
      @NonNull Group groupPrompt, @NonNull ImageView ivAgreement, @NonNull ImageView ivClear,
      @NonNull ImageView ivLoginError, @NonNull ImageView ivLoginRed,
      @NonNull ImageView ivPullDown, @NonNull ImageView ivShowpwd, @NonNull RecyclerView rvAccount,
      @NonNull TextView tvAppVersion, @NonNull TextView tvLoginAccount,
      @NonNull TextView tvLoginError, @NonNull TextView tvLoginForgetpwd,
      @NonNull TextView tvLoginPwd, @NonNull TextView tvLoginTitle, @NonNull TextView tvLoginWelcome,
      @NonNull TextView tvPhoneLogin, @NonNull TextView tvPlatformConfig,
      @NonNull TextView tvPrivacyTip, @NonNull View vLineAccount, @NonNull View vLinePassword,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etLoginAccount = etLoginAccount;
    this.etLoginPassword = etLoginPassword;
    this.groupPrompt = groupPrompt;
    this.ivAgreement = ivAgreement;
    this.ivClear = ivClear;
    this.ivLoginError = ivLoginError;
    this.ivLoginRed = ivLoginRed;
    this.ivPullDown = ivPullDown;
    this.ivShowpwd = ivShowpwd;
    this.rvAccount = rvAccount;
    this.tvAppVersion = tvAppVersion;
    this.tvLoginAccount = tvLoginAccount;
    this.tvLoginError = tvLoginError;
    this.tvLoginForgetpwd = tvLoginForgetpwd;
    this.tvLoginPwd = tvLoginPwd;
    this.tvLoginTitle = tvLoginTitle;
    this.tvLoginWelcome = tvLoginWelcome;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPlatformConfig = tvPlatformConfig;
    this.tvPrivacyTip = tvPrivacyTip;
    this.vLineAccount = vLineAccount;
    this.vLinePassword = vLinePassword;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved into layout params
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so parent only supplies layout params; the actual attach is
    // the addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.wpl_login_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginAccountBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one is named in the exception below.
    int id;
    // The lookups run top to bottom and the first null wins. If both iv_clear and tv_login_error
    // are absent, id is R.id.iv_clear when the break fires, and none of the eighteen later lookups
    // run.
    missingId: {
      id = R.id.btn_login;
      QMUIRoundButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_login_account;
      // The declared type is NbEditText, so a plain EditText under this id fails with
      // ClassCastException rather than with the missing-view message.
      NbEditText etLoginAccount = rootView.findViewById(id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      NbEditText etLoginPassword = rootView.findViewById(id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.group_prompt;
      Group groupPrompt = rootView.findViewById(id);
      if (groupPrompt == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      ImageView ivAgreement = rootView.findViewById(id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_login_error;
      ImageView ivLoginError = rootView.findViewById(id);
      if (ivLoginError == null) {
        break missingId;
      }

      id = R.id.iv_login_red;
      ImageView ivLoginRed = rootView.findViewById(id);
      if (ivLoginRed == null) {
        break missingId;
      }

      id = R.id.iv_pull_down;
      ImageView ivPullDown = rootView.findViewById(id);
      if (ivPullDown == null) {
        break missingId;
      }

      id = R.id.iv_showpwd;
      ImageView ivShowpwd = rootView.findViewById(id);
      if (ivShowpwd == null) {
        break missingId;
      }

      id = R.id.rv_account;
      // The same rule holds for each lookup here: a view whose class does not match the variable's
      // type throws at the assignment, before its null check runs.
      RecyclerView rvAccount = rootView.findViewById(id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_login_account;
      TextView tvLoginAccount = rootView.findViewById(id);
      if (tvLoginAccount == null) {
        break missingId;
      }

      id = R.id.tv_login_error;
      TextView tvLoginError = rootView.findViewById(id);
      if (tvLoginError == null) {
        break missingId;
      }

      id = R.id.tv_login_forgetpwd;
      TextView tvLoginForgetpwd = rootView.findViewById(id);
      if (tvLoginForgetpwd == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd;
      TextView tvLoginPwd = rootView.findViewById(id);
      if (tvLoginPwd == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = rootView.findViewById(id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tv_login_welcome;
      TextView tvLoginWelcome = rootView.findViewById(id);
      if (tvLoginWelcome == null) {
        break missingId;
      }

      id = R.id.tv_phone_login;
      TextView tvPhoneLogin = rootView.findViewById(id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_platform_config;
      TextView tvPlatformConfig = rootView.findViewById(id);
      if (tvPlatformConfig == null) {
        break missingId;
      }

      id = R.id.tv_privacy_tip;
      TextView tvPrivacyTip = rootView.findViewById(id);
      if (tvPrivacyTip == null) {
        break missingId;
      }

      id = R.id.v_line_account;
      // vLineAccount, vLinePassword and viewLine are typed as plain View, so any widget class
      // under those ids is accepted.
      View vLineAccount = rootView.findViewById(id);
      if (vLineAccount == null) {
        break missingId;
      }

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

      // Reached only after all twenty-four lookups returned non-null; the root cast requires the
      // layout's top view to be a ConstraintLayout.
      return new LoginAccountBinding((ConstraintLayout) rootView, btnLogin, etLoginAccount,
          etLoginPassword, groupPrompt, ivAgreement, ivClear, ivLoginError, ivLoginRed, ivPullDown,
          ivShowpwd, rvAccount, tvAppVersion, tvLoginAccount, tvLoginError, tvLoginForgetpwd,
          tvLoginPwd, tvLoginTitle, tvLoginWelcome, tvPhoneLogin, tvPlatformConfig, tvPrivacyTip,
          vLineAccount, vLinePassword, viewLine);
    }
    // getResourceName maps the stored id to its package:type/entry name, and it throws
    // Resources.NotFoundException instead if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
