/*
 * Binds a login SMS-tip layout whose ConstraintLayout root holds two QMUIRoundButtons, a title
 * image and two TextViews. inflate creates the view tree and passes it to bind, which fetches
 * btn_not_ok, btn_ok, iv_title_icon, tv_mobile_num and tv_mobilenum_tip in that order. The binding
 * is built only when all five are found. Otherwise the id of the first absent view is turned into
 * its resource name and thrown in a NullPointerException.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class SmsTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnNotOk;

  @NonNull
  public final QMUIRoundButton btnOk;

  @NonNull
  public final ImageView ivTitleIcon;

  @NonNull
  public final TextView tvMobileNum;

  @NonNull
  public final TextView tvMobilenumTip;

  public SmsTipBinding(@NonNull ConstraintLayout rootView, @NonNull QMUIRoundButton btnNotOk,
      @NonNull QMUIRoundButton btnOk, @NonNull ImageView ivTitleIcon,
      @NonNull TextView tvMobileNum, @NonNull TextView tvMobilenumTip) {
    this.rootView = rootView;
    this.btnNotOk = btnNotOk;
    this.btnOk = btnOk;
    this.ivTitleIcon = ivTitleIcon;
    this.tvMobileNum = tvMobileNum;
    this.tvMobilenumTip = tvMobilenumTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller gets a detached root and must add it to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by hand below; when it is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.wpl_login_smstip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsTipBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_not_ok;
      // Both buttons are resolved as QMUIRoundButton, so a view of another class under btn_not_ok
      // or btn_ok throws ClassCastException at the assignment rather than reaching the break.
      QMUIRoundButton btnNotOk = rootView.findViewById(id);
      if (btnNotOk == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      QMUIRoundButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iv_title_icon;
      ImageView ivTitleIcon = rootView.findViewById(id);
      if (ivTitleIcon == null) {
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

      // The root is cast last, so a non-ConstraintLayout root with all five ids fails here with
      // ClassCastException.
      return new SmsTipBinding((ConstraintLayout) rootView, btnNotOk, btnOk, ivTitleIcon,
          tvMobileNum, tvMobilenumTip);
    }
    // Example: if iv_title_icon is missing, id is R.id.iv_title_icon and the two text lookups
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
