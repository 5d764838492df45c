/*
 * Binds the wpl_common_contact_fragment layout, whose root is a LinearLayout, to typed fields.
 * inflate creates the tree, and bind resolves eight child IDs in order, stopping with a
 * NullPointerException at the first missing one. On success the constructor stores the constraint
 * layout, refresh layout, status frame and RecyclerView in fields for callers.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class CommonContactFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContactMyGroup;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final RecyclerView rvCommon;

  public CommonContactFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContactMyGroup, @NonNull CustomRefreshLayout customRefreshLayout,
      @NonNull FrameLayout flStatus, @NonNull NbImageView ivMyGroup,
      @NonNull ImageView ivNextGroup, @NonNull RecyclerView rvCommon,
      @NonNull TextView tvMyGroup, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.clContactMyGroup = clContactMyGroup;
    this.customRefreshLayout = customRefreshLayout;
    this.flStatus = flStatus;
    this.rvCommon = rvCommon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as this layout's root even when a parent
    // is given; the parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.wpl_common_contact_fragment, parent, false);
    if (attachToParent) {
      // addView is called on parent directly, so attachToParent must only be true when parent is
      // non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonContactFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each failed check breaks out of this block to the throw and leaves id set to the lookup that
    // failed. For example, id is R.id.iv_my_group when the first three views were found but that
    // one was not.
    missingId: {
      id = R.id.cl_contact_my_group;
      ConstraintLayout clContactMyGroup = rootView.findViewById(id);
      if (clContactMyGroup == null) {
        break missingId;
      }

      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.iv_my_group;
      // findViewById is generic, so a view under iv_my_group whose class is not compatible with
      // NbImageView throws ClassCastException here, not the missing-view error.
      NbImageView ivMyGroup = rootView.findViewById(id);
      if (ivMyGroup == null) {
        break missingId;
      }

      id = R.id.iv_next_group;
      ImageView ivNextGroup = rootView.findViewById(id);
      if (ivNextGroup == null) {
        break missingId;
      }

      id = R.id.rv_common;
      RecyclerView rvCommon = rootView.findViewById(id);
      if (rvCommon == null) {
        break missingId;
      }

      id = R.id.tv_my_group;
      TextView tvMyGroup = rootView.findViewById(id);
      if (tvMyGroup == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // This is reached only when all eight lookups returned non-null; the LinearLayout cast of
      // the root happens last.
      return new CommonContactFragmentBinding((LinearLayout) rootView, clContactMyGroup,
          customRefreshLayout, flStatus, ivMyGroup, ivNextGroup, rvCommon, tvMyGroup, tvText);
    }
    // The resource name, not the raw integer, goes into the exception text, so the failing view
    // can be identified from the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
