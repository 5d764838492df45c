/*
 * Collects the views of the first-login dialog layout into one object with typed, non-null fields.
 * inflate builds the layout from its resource and passes the root to bind. bind looks up eight
 * child ids in a fixed order and throws for the first one that is missing. Only when all eight are
 * found does bind cast the root to ConstraintLayout and build the holder, which keeps final
 * references to the buttons, the image and text views, and a container.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

@SuppressWarnings("all")
public final class FirstLoginDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnNegative;

  @NonNull
  public final QMUIRoundButton btnPositive;

  @NonNull
  public final ImageView ivDontCheck;

  @NonNull
  public final LinearLayout llOtherWaysContainer;

  @NonNull
  public final TextView tvDontTip;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes every view that bind checked, and keeps the ones the dialog code reads through fields;
   * rootView must be the dialog layout's top-level view.
   */
  public FirstLoginDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnNegative, @NonNull QMUIRoundButton btnPositive,
      @NonNull ImageView ivDontCheck, @NonNull ImageView ivTipIcon,
      @NonNull LinearLayout llOtherWaysContainer, @NonNull TextView tvDontTip,
      @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.ivDontCheck = ivDontCheck;
    this.llOtherWaysContainer = llOtherWaysContainer;
    this.tvDontTip = tvDontTip;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params for that container but leaves it
    // detached, so bind receives the dialog layout itself and not the parent that inflate would
    // otherwise return.
    View root = inflater.inflate(R.layout.wpl_first_login_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstLoginDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A failed check breaks to the throw below the block, and id still holds the lookup that
    // failed; a layout without tv_tip, for example, reports R.id.tv_tip.
    missingId: {
      // findViewById is generic, so if the view under this id is not a QMUIRoundButton, the
      // assignment throws ClassCastException before the null check runs.
      id = R.id.btn_negative;
      QMUIRoundButton btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      QMUIRoundButton btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.iv_dont_check;
      ImageView ivDontCheck = rootView.findViewById(id);
      if (ivDontCheck == null) {
        break missingId;
      }

      id = R.id.iv_tip_icon;
      ImageView ivTipIcon = rootView.findViewById(id);
      if (ivTipIcon == null) {
        break missingId;
      }

      id = R.id.ll_other_ways_container;
      LinearLayout llOtherWaysContainer = rootView.findViewById(id);
      if (llOtherWaysContainer == null) {
        break missingId;
      }

      id = R.id.tv_dont_tip;
      TextView tvDontTip = rootView.findViewById(id);
      if (tvDontTip == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and runs only after all eight lookups
      // have passed.
      return new FirstLoginDialogBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          ivDontCheck, ivTipIcon, llOtherWaysContainer, tvDontTip, tvTip, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
