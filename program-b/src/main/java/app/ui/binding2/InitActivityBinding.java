/*
 * Binds the wpl_init_activity layout, whose root must be a RelativeLayout. bind looks up bt_jump,
 * fl_error, iv_init_bg and iv_init_full_bg in that order. The constructor keeps the root plus the
 * button, the error container and the full background image as fields. Both inflate overloads end
 * in bind, so a layout change that drops any of the four ids makes inflation throw.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class InitActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btJump;

  @NonNull
  public final FrameLayout flError;

  @NonNull
  public final ImageView ivInitFullBg;

  public InitActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btJump,
      @NonNull FrameLayout flError, @NonNull ImageView ivInitBg, @NonNull ImageView ivInitFullBg) {
    this.rootView = rootView;
    this.btJump = btJump;
    this.flError = flError;
    this.ivInitFullBg = ivInitFullBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent and does not attach, so the returned root has no parent until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view manually means bind always receives
    // the inflated root itself. When attaching, the inflater would instead return the parent.
    View root = inflater.inflate(R.layout.wpl_init_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.bt_jump;
      Button btJump = (Button) rootView.findViewById(id);
      if (btJump == null) {
        break missingId;
      }

      id = R.id.fl_error;
      FrameLayout flError = (FrameLayout) rootView.findViewById(id);
      if (flError == null) {
        break missingId;
      }

      // bind requires iv_init_bg as well, and there is no field for it on the binding.
      id = R.id.iv_init_bg;
      ImageView ivInitBg = (ImageView) rootView.findViewById(id);
      if (ivInitBg == null) {
        break missingId;
      }

      id = R.id.iv_init_full_bg;
      ImageView ivInitFullBg = (ImageView) rootView.findViewById(id);
      if (ivInitFullBg == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new InitActivityBinding((RelativeLayout) rootView, btJump, flError, ivInitBg,
          ivInitFullBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
