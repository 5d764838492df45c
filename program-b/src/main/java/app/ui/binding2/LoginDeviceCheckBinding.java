/*
 * Binds the wpl_login_device_check_activity layout, whose root must be a ConstraintLayout.
 * Inflation goes through the inflate overloads into bind. bind requires four child ids, checked in
 * order, before it builds the binding, and it throws with the resource name of the first id it
 * cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class LoginDeviceCheckBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llOtherWaysContainer;

  public LoginDeviceCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTitleIcon, @NonNull LinearLayout llOtherWaysContainer,
      @NonNull TextView tvTipTitle, @NonNull TextView tvTipTitleSecond) {
    this.rootView = rootView;
    this.llOtherWaysContainer = llOtherWaysContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDeviceCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root keeps no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDeviceCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout params from parent,
    // while the attach happens only in addView below; that step needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_login_device_check_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDeviceCheckBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one is named in the exception below.
    int id;
    // iv_title_icon is checked first and tv_tip_title_second last, so a layout missing both
    // reports iv_title_icon.
    missingId: {
      id = R.id.iv_title_icon;
      ImageView ivTitleIcon = rootView.findViewById(id);
      if (ivTitleIcon == null) {
        break missingId;
      }

      id = R.id.ll_other_ways_container;
      // llOtherWaysContainer is typed as LinearLayout, so a different view class under this id
      // throws ClassCastException here rather than being reported as missing.
      LinearLayout llOtherWaysContainer = rootView.findViewById(id);
      if (llOtherWaysContainer == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = rootView.findViewById(id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = R.id.tv_tip_title_second;
      TextView tvTipTitleSecond = rootView.findViewById(id);
      if (tvTipTitleSecond == null) {
        break missingId;
      }

      // The cast requires the top view to be a ConstraintLayout, which matches getRoot's return
      // type.
      return new LoginDeviceCheckBinding((ConstraintLayout) rootView, ivTitleIcon,
          llOtherWaysContainer, tvTipTitle, tvTipTitleSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
