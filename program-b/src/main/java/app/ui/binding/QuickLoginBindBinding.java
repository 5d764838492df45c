/*
 * Holds typed references to views of the ybs_quick_login_bind_activity layout: two round buttons
 * and two NbEditText fields. inflate creates the layout unattached, adds it to the parent only
 * when asked, then calls bind. bind checks six children in order and throws on the first absent
 * one, naming it. The two ImageView lookups serve only as presence checks, since the constructor
 * does not keep them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsania.yiyang.R;
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class QuickLoginBindBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final QMUIRoundButton btnGetcode;

  @NonNull
  public final QMUIRoundButton btnLogin;

  @NonNull
  public final NbEditText etLoginAccount;

  @NonNull
  public final NbEditText etLoginCode;

  public QuickLoginBindBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIRoundButton btnGetcode, @NonNull QMUIRoundButton btnLogin,
      @NonNull NbEditText etLoginAccount, @NonNull NbEditText etLoginCode,
      @NonNull ImageView ivAccountDrawable, @NonNull ImageView ivCodeDrawable) {
    this.rootView = rootView;
    this.btnGetcode = btnGetcode;
    this.btnLogin = btnLogin;
    this.etLoginAccount = etLoginAccount;
    this.etLoginCode = etLoginCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLoginBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLoginBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself instead of the parent; attaching, if wanted,
    // happens in the next step.
    View root = inflater.inflate(R.layout.ybs_quick_login_bind_activity, parent, false);
    // The parent must be non-null whenever attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLoginBindBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A break at any null lookup exits this block before the constructor, leaving id set to that
    // view's id.
    missingId: {
      id = R.id.btn_getcode;
      QMUIRoundButton btnGetcode = rootView.findViewById(id);
      if (btnGetcode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      QMUIRoundButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      // findViewById's result is cast to the declared NbEditText, so a view with this id of
      // another EditText type throws ClassCastException rather than the missing-view exception.
      id = R.id.et_login_account;
      NbEditText etLoginAccount = rootView.findViewById(id);
      if (etLoginAccount == null) {
        break missingId;
      }

      id = R.id.et_login_code;
      NbEditText etLoginCode = rootView.findViewById(id);
      if (etLoginCode == null) {
        break missingId;
      }

      id = R.id.iv_account_drawable;
      ImageView ivAccountDrawable = rootView.findViewById(id);
      if (ivAccountDrawable == null) {
        break missingId;
      }

      id = R.id.iv_code_drawable;
      ImageView ivCodeDrawable = rootView.findViewById(id);
      if (ivCodeDrawable == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new QuickLoginBindBinding((LinearLayout) rootView, btnGetcode, btnLogin,
          etLoginAccount, etLoginCode, ivAccountDrawable, ivCodeDrawable);
    }
    // Example: with no iv_account_drawable in the tree, the two buttons and both fields are found,
    // id holds R.id.iv_account_drawable, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
