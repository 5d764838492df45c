/*
 * Wraps R.layout.wpl_login_ways_tip_activity, whose root must be a ConstraintLayout, in an object
 * with typed fields for its button, container and title. inflate hands the inflated root to bind.
 * bind resolves five ids in turn and constructs the object only when each lookup returns a view;
 * otherwise it throws a NullPointerException naming the first missing id.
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

public final class LoginWaysTipActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as the QMUI library's round button, so the layout must declare that widget class for
   * this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final QMUIRoundButton btnOut;

  @NonNull
  public final LinearLayout llOtherWaysContainer;

  @NonNull
  public final TextView tvTipTitle;

  public LoginWaysTipActivityBinding(@NonNull ConstraintLayout root,
      @NonNull QMUIRoundButton btnOut, @NonNull ImageView ivTitleIcon,
      @NonNull LinearLayout llOtherWaysContainer, @NonNull TextView tvTipChoose,
      @NonNull TextView tvTipTitle) {
    this.root = root;
    this.btnOut = btnOut;
    this.llOtherWaysContainer = llOtherWaysContainer;
    this.tvTipTitle = tvTipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginWaysTipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginWaysTipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so bind gets the layout's root. A true flag
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.wpl_login_ways_tip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginWaysTipActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with id still set
    // to the failing id.
    missingId: {
      id = R.id.btn_out;
      QMUIRoundButton btnOut = rootView.findViewById(id);
      if (btnOut == null) {
        break missingId;
      }

      id = R.id.iv_title_icon;
      ImageView ivTitleIcon = rootView.findViewById(id);
      if (ivTitleIcon == null) {
        break missingId;
      }

      id = R.id.ll_other_ways_container;
      LinearLayout llOtherWaysContainer = rootView.findViewById(id);
      if (llOtherWaysContainer == null) {
        break missingId;
      }

      id = R.id.tv_tip_choose;
      TextView tvTipChoose = rootView.findViewById(id);
      if (tvTipChoose == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = rootView.findViewById(id);
      if (tvTipTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new LoginWaysTipActivityBinding((ConstraintLayout) rootView, btnOut, ivTitleIcon,
          llOtherWaysContainer, tvTipChoose, tvTipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
