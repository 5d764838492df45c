/*
 * Binds the new-contact fragment layout, keeping its FrameLayout root, three ConstraintLayout
 * rows, a CustomRefreshLayout and a LinearLayout as fields. inflate inflates the layout,
 * optionally attaches it to the parent, and passes the root to bind. bind requires fourteen child
 * ids to resolve, in a fixed order, before it builds the binding. The first id that does not
 * resolve ends the search and is reported by its resource name. The root is cast to FrameLayout
 * part way through the lookups.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class NewContactBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.FrameLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clContactDevice;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clContactExternal;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clContactMyGroup;

  @androidx.annotation.NonNull
  public final com.quaralia.ui.widget.refresh.CustomRefreshLayout customRefreshLayout;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout llDimension;

  public NewContactBinding(@androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout clContactDevice,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout clContactExternal,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout clContactMyGroup,
      @androidx.annotation.NonNull com.quaralia.ui.widget.refresh.CustomRefreshLayout customRefreshLayout,
      @androidx.annotation.NonNull android.widget.FrameLayout container,
      @androidx.annotation.NonNull com.quaralia.ui.widget.NbImageView ivMyDept,
      @androidx.annotation.NonNull com.quaralia.ui.widget.NbImageView ivMyGroup,
      @androidx.annotation.NonNull android.widget.ImageView ivNextDept,
      @androidx.annotation.NonNull android.widget.ImageView ivNextGroup,
      @androidx.annotation.NonNull android.widget.ImageView ivNextOrg,
      @androidx.annotation.NonNull com.quaralia.ui.widget.NbImageView ivOrg,
      @androidx.annotation.NonNull android.widget.LinearLayout llDimension,
      @androidx.annotation.NonNull android.widget.TextView tvMyDept,
      @androidx.annotation.NonNull android.widget.TextView tvMyGroup,
      @androidx.annotation.NonNull android.widget.TextView tvOrg) {
    this.rootView = rootView;
    this.clContactDevice = clContactDevice;
    this.clContactExternal = clContactExternal;
    this.clContactMyGroup = clContactMyGroup;
    this.customRefreshLayout = customRefreshLayout;
    this.llDimension = llDimension;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static NewContactBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root and give it
    // LayoutParams itself.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static NewContactBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams because attachToRoot is false; addView below
    // attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_new_contact_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NewContactBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if both iv_next_org and
    // tv_org are absent, the error names iv_next_org.
    missingId: {
      id = R.id.cl_contact_device;
      ConstraintLayout clContactDevice = rootView.findViewById(id);
      if (clContactDevice == null) {
        break missingId;
      }

      id = R.id.cl_contact_external;
      ConstraintLayout clContactExternal = rootView.findViewById(id);
      if (clContactExternal == null) {
        break missingId;
      }

      id = R.id.cl_contact_my_group;
      ConstraintLayout clContactMyGroup = rootView.findViewById(id);
      if (clContactMyGroup == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the snake-case ids around it, so it must match
      // the XML exactly as spelled here.
      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, but only when the four
      // lookups above have already succeeded; an earlier missing view is reported first.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.iv_my_dept;
      // findViewById is generic, so the NbImageView type is enforced when the result is assigned.
      // A view with this id but a different class throws ClassCastException here, not the
      // missing-view error.
      NbImageView ivMyDept = rootView.findViewById(id);
      if (ivMyDept == null) {
        break missingId;
      }

      id = R.id.iv_my_group;
      NbImageView ivMyGroup = rootView.findViewById(id);
      if (ivMyGroup == null) {
        break missingId;
      }

      id = R.id.iv_next_dept;
      ImageView ivNextDept = rootView.findViewById(id);
      if (ivNextDept == null) {
        break missingId;
      }

      id = R.id.iv_next_group;
      ImageView ivNextGroup = rootView.findViewById(id);
      if (ivNextGroup == null) {
        break missingId;
      }

      id = R.id.iv_next_org;
      ImageView ivNextOrg = rootView.findViewById(id);
      if (ivNextOrg == null) {
        break missingId;
      }

      id = R.id.iv_org;
      NbImageView ivOrg = rootView.findViewById(id);
      if (ivOrg == null) {
        break missingId;
      }

      // llDimension is one of only five children, along with the three ConstraintLayouts and the
      // refresh layout, that the binding exposes as fields.
      id = R.id.ll_dimension;
      LinearLayout llDimension = rootView.findViewById(id);
      if (llDimension == null) {
        break missingId;
      }

      id = R.id.tv_my_dept;
      TextView tvMyDept = rootView.findViewById(id);
      if (tvMyDept == null) {
        break missingId;
      }

      id = R.id.tv_my_group;
      TextView tvMyGroup = rootView.findViewById(id);
      if (tvMyGroup == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = rootView.findViewById(id);
      if (tvOrg == null) {
        break missingId;
      }

      // Built only after all fourteen lookups succeed; the second FrameLayout cast cannot fail,
      // because the same root already passed the cast above.
      return new NewContactBinding((FrameLayout) rootView, clContactDevice, clContactExternal,
          clContactMyGroup, customRefreshLayout, container, ivMyDept, ivMyGroup, ivNextDept,
          ivNextGroup, ivNextOrg, ivOrg, llDimension, tvMyDept, tvMyGroup, tvOrg);
    }
    // id is the lookup that returned null, and getResourceName turns it into a full resource name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
