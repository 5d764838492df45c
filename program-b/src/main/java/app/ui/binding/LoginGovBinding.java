/*
 * Holds typed references to views of the ybs_login_gov_activity layout: a round button, two
 * EditText fields, two images and a text view. inflate creates the layout unattached, adds it to
 * the parent only when asked, then calls bind. bind checks seven children in order and throws on
 * the first missing one, naming it. The viewBg view is among those checked, but the constructor
 * does not keep it, so callers cannot reach it through this binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galsania.yiyang.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class LoginGovBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnLogin;

  @NonNull
  public final EditText etGovAccount;

  @NonNull
  public final EditText etGovPsw;

  @NonNull
  public final ImageView ivAgreement;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvPrivacyTip;

  public LoginGovBinding(@NonNull ConstraintLayout rootView, @NonNull QMUIRoundButton btnLogin,
      @NonNull EditText etGovAccount, @NonNull EditText etGovPsw, @NonNull ImageView ivAgreement,
      @NonNull ImageView ivClose, @NonNull TextView tvPrivacyTip, @NonNull View viewBg) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etGovAccount = etGovAccount;
    this.etGovPsw = etGovPsw;
    this.ivAgreement = ivAgreement;
    this.ivClose = ivClose;
    this.tvPrivacyTip = tvPrivacyTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginGovBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginGovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout's own root rather than the parent;
    // attaching is then done manually below.
    View root = inflater.inflate(R.layout.ybs_login_gov_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginGovBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out of this block, skipping the remaining lookups and the
    // constructor.
    missingId: {
      id = R.id.btn_login;
      QMUIRoundButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_gov_account;
      EditText etGovAccount = rootView.findViewById(id);
      if (etGovAccount == null) {
        break missingId;
      }

      id = R.id.et_gov_psw;
      EditText etGovPsw = rootView.findViewById(id);
      if (etGovPsw == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      ImageView ivAgreement = rootView.findViewById(id);
      if (ivAgreement == null) {
        break missingId;
      }

      // The close image's id comes from com.quaralia.ui.R rather than this file's R; findViewById
      // matches only that exact integer, so the layout must assign that resource's id.
      id = com.quaralia.ui.R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_privacy_tip;
      TextView tvPrivacyTip = rootView.findViewById(id);
      if (tvPrivacyTip == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new LoginGovBinding((ConstraintLayout) rootView, btnLogin, etGovAccount, etGovPsw,
          ivAgreement, ivClose, tvPrivacyTip, viewBg);
    }
    // Example: if et_gov_psw is missing, btnLogin and etGovAccount are found, id holds
    // R.id.et_gov_psw, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
