/*
 * Inflates R.layout.wpl_activity_auth without a parent and exposes its root and four child views
 * as typed final fields. The static inflate method is the only way to create it: it looks up each
 * view by id once and passes them all to the private constructor. getRoot returns the LinearLayout
 * that the caller puts on screen.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Binds R.layout.wpl_activity_auth under the names AuthActivity reads.
 */
public final class WplActivityAuthBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final QMUIRoundButton agreeButton;

  @NonNull
  public final ImageView authIcon;

  @NonNull
  public final TextView applyText;

  @NonNull
  public final TextView refuseText;

  private WplActivityAuthBinding(@NonNull LinearLayout rootView, @NonNull QMUIRoundButton agreeButton,
      @NonNull ImageView authIcon, @NonNull TextView applyText, @NonNull TextView refuseText) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.authIcon = authIcon;
    this.applyText = applyText;
    this.refuseText = refuseText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters from the XML are not applied until the
    // caller attaches the root, for example through setContentView.
    View root = inflater.inflate(R.layout.wpl_activity_auth, null, false);
    // The layout's root must be a LinearLayout, or the cast throws ClassCastException. All four
    // ids must exist in the layout for the NonNull fields to hold views; findViewById returns null
    // for a missing id.
    return new WplActivityAuthBinding((LinearLayout) root, root.findViewById(R.id.btn_auth_agree),
        root.findViewById(R.id.iv_auth_icon), root.findViewById(R.id.tv_auth_apply),
        root.findViewById(R.id.tv_auth_refuse));
  }
}
