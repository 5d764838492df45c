/*
 * Turns an inflated layout into an object holding typed references to its child views, so screen
 * code reads fields instead of calling findViewById. Either inflate path builds the view tree from
 * R.layout.wpl_change_environment_activity and hands its root to bind. bind looks up each child by
 * id in a fixed order and calls the constructor only when every lookup succeeded. If an id finds
 * no view, bind throws a NullPointerException naming that id instead of returning a partly filled
 * object. The fields are final and set once in the constructor, so a binding does not change after
 * bind returns.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class ChangeEnvironmentActivityBinding implements ViewBinding {
  /**
   * The same object as the view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etPlatformKey;

  @NonNull
  public final EditText etPlatformName;

  @NonNull
  public final EditText etPlatformUrl;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivScan1;

  @NonNull
  public final ImageView ivScan2;

  @NonNull
  public final TextView tvMyselfEnv;

  @NonNull
  public final TextView tvPlatformKey;

  @NonNull
  public final TextView tvPlatformName;

  @NonNull
  public final TextView tvRecommendEnv;

  @NonNull
  public final TextView tvReset;

  /**
   * The constructor takes seventeen views and keeps thirteen of them. The argument order must match
   * the call in bind exactly, because most parameters share a type.
   */
  public ChangeEnvironmentActivityBinding(@NonNull ConstraintLayout root,
      @NonNull Button btnSave, @NonNull EditText etPlatformKey, @NonNull EditText etPlatformName,
      @NonNull EditText etPlatformUrl, @NonNull ImageView ivBack, @NonNull ImageView ivScan1,
      @NonNull ImageView ivScan2, @NonNull TextView tvMyselfEnv, @NonNull TextView tvPlatformKey,
      @NonNull TextView tvPlatformName, @NonNull TextView tvPlatformUrl,
      @NonNull TextView tvRecommendEnv, @NonNull TextView tvReset, @NonNull View vLine1,
      @NonNull View vLine2, @NonNull View vLine3) {
    this.root = root;
    this.btnSave = btnSave;
    this.etPlatformKey = etPlatformKey;
    this.etPlatformName = etPlatformName;
    this.etPlatformUrl = etPlatformUrl;
    this.ivBack = ivBack;
    this.ivScan1 = ivScan1;
    this.ivScan2 = ivScan2;
    this.tvMyselfEnv = tvMyselfEnv;
    this.tvPlatformKey = tvPlatformKey;
    this.tvPlatformName = tvPlatformName;
    this.tvRecommendEnv = tvRecommendEnv;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored field rather than doing a new lookup, so calling it repeatedly costs
    // nothing.
    return root;
  }

  @NonNull
  public static ChangeEnvironmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree gets no parent layout params and is not
    // attached; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeEnvironmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params; attaching is done by addView
    // below, never by the inflater, because inflate with true would return the parent instead of
    // the layout's own root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.wpl_change_environment_activity, parent, false);
    // A true flag with a null parent reaches parent.addView and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeEnvironmentActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in this order, so when several views are missing the message names the first one
    // reached: btn_save before et_platform_key, and so on.
    missingId: {
      // id is set before every lookup so that after a break it still holds the id that failed.
      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_platform_key;
      EditText etPlatformKey = rootView.findViewById(id);
      if (etPlatformKey == null) {
        break missingId;
      }

      id = R.id.et_platform_name;
      EditText etPlatformName = rootView.findViewById(id);
      if (etPlatformName == null) {
        break missingId;
      }

      id = R.id.et_platform_url;
      EditText etPlatformUrl = rootView.findViewById(id);
      if (etPlatformUrl == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_scan1;
      ImageView ivScan1 = rootView.findViewById(id);
      if (ivScan1 == null) {
        break missingId;
      }

      id = R.id.iv_scan2;
      ImageView ivScan2 = rootView.findViewById(id);
      if (ivScan2 == null) {
        break missingId;
      }

      id = R.id.tv_myself_env;
      TextView tvMyselfEnv = rootView.findViewById(id);
      if (tvMyselfEnv == null) {
        break missingId;
      }

      id = R.id.tv_platform_key;
      TextView tvPlatformKey = rootView.findViewById(id);
      if (tvPlatformKey == null) {
        break missingId;
      }

      id = R.id.tv_platform_name;
      TextView tvPlatformName = rootView.findViewById(id);
      if (tvPlatformName == null) {
        break missingId;
      }

      id = R.id.tv_platform_url;
      TextView tvPlatformUrl = rootView.findViewById(id);
      if (tvPlatformUrl == null) {
        break missingId;
      }

      id = R.id.tv_recommend_env;
      TextView tvRecommendEnv = rootView.findViewById(id);
      if (tvRecommendEnv == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = rootView.findViewById(id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line2;
      View vLine2 = rootView.findViewById(id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.v_line3;
      View vLine3 = rootView.findViewById(id);
      if (vLine3 == null) {
        break missingId;
      }

      // Reached only when all sixteen child lookups found a view; the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ChangeEnvironmentActivityBinding((ConstraintLayout) rootView, btnSave,
          etPlatformKey, etPlatformName, etPlatformUrl, ivBack, ivScan1, ivScan2, tvMyselfEnv,
          tvPlatformKey, tvPlatformName, tvPlatformUrl, tvRecommendEnv, tvReset, vLine1, vLine2,
          vLine3);
    }
    // getResourceName gives the full package:type/entry form, for example a name ending in
    // id/btn_save; an id unknown to these resources makes it throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
