/*
 * Binds the wpl_main_contact_fragment layout, whose root is a FrameLayout. Its views are four
 * ConstraintLayouts, a RecyclerView, a CustomRefreshLayout, four NbImageViews, four ImageViews and
 * five TextViews. bind walks these nineteen child ids in a fixed order, takes the root FrameLayout
 * without a lookup, and throws a NullPointerException naming the first missing id. The constructor
 * receives every resolved view plus the root twice.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class MainContactFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContactDevice;

  @NonNull
  public final ConstraintLayout clContactMyDept;

  @NonNull
  public final ConstraintLayout clContactMyGroup;

  @NonNull
  public final ConstraintLayout clContactOrg;

  @NonNull
  public final RecyclerView contactRecentUser;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final TextView tvContactRecentTip;

  /**
   * When called from bind, flRootView is the same object as rootView. The parameter list follows
   * bind's lookup order, so adding a view means inserting it at the same position in both places.
   */
  public MainContactFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContactDevice, @NonNull ConstraintLayout clContactMyDept,
      @NonNull ConstraintLayout clContactMyGroup, @NonNull ConstraintLayout clContactOrg,
      @NonNull RecyclerView contactRecentUser, @NonNull CustomRefreshLayout customRefreshLayout,
      @NonNull FrameLayout flRootView, @NonNull NbImageView ivContactDevice,
      @NonNull NbImageView ivMyDept, @NonNull NbImageView ivMyGroup,
      @NonNull ImageView ivNextContactDevice, @NonNull ImageView ivNextDept,
      @NonNull ImageView ivNextGroup, @NonNull ImageView ivNextOrg, @NonNull NbImageView ivOrg,
      @NonNull TextView tvContactDevice, @NonNull TextView tvContactRecentTip,
      @NonNull TextView tvMyDept, @NonNull TextView tvMyGroup, @NonNull TextView tvOrg) {
    this.rootView = rootView;
    this.clContactDevice = clContactDevice;
    this.clContactMyDept = clContactMyDept;
    this.clContactMyGroup = clContactMyGroup;
    this.clContactOrg = clContactOrg;
    this.contactRecentUser = contactRecentUser;
    this.customRefreshLayout = customRefreshLayout;
    this.tvContactRecentTip = tvContactRecentTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attach stays false; addView attaches the root only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_main_contact_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContactFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A break leaves id at the view that was absent. For example, a layout missing only
    // iv_next_org passes the twelve lookups before it (the root cast is not a lookup), and the
    // exception names iv_next_org.
    missingId: {
      id = R.id.cl_contact_device;
      ConstraintLayout clContactDevice = rootView.findViewById(id);
      if (clContactDevice == null) {
        break missingId;
      }

      id = R.id.cl_contact_my_dept;
      ConstraintLayout clContactMyDept = rootView.findViewById(id);
      if (clContactMyDept == null) {
        break missingId;
      }

      id = R.id.cl_contact_my_group;
      ConstraintLayout clContactMyGroup = rootView.findViewById(id);
      if (clContactMyGroup == null) {
        break missingId;
      }

      id = R.id.cl_contact_org;
      ConstraintLayout clContactOrg = rootView.findViewById(id);
      if (clContactOrg == null) {
        break missingId;
      }

      id = R.id.contact_recent_user;
      RecyclerView contactRecentUser = rootView.findViewById(id);
      if (contactRecentUser == null) {
        break missingId;
      }

      // Unlike the other ids this one is camelCase, so its constant is R.id.customRefreshLayout;
      // renaming it in the layout changes this constant.
      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      // The root FrameLayout is cast without a lookup or null check. A root of another type throws
      // ClassCastException here, after the six preceding lookups have succeeded.
      FrameLayout flRootView = (FrameLayout) rootView;

      id = R.id.iv_contact_device;
      NbImageView ivContactDevice = rootView.findViewById(id);
      if (ivContactDevice == null) {
        break missingId;
      }

      id = R.id.iv_my_dept;
      NbImageView ivMyDept = rootView.findViewById(id);
      if (ivMyDept == null) {
        break missingId;
      }

      id = R.id.iv_my_group;
      NbImageView ivMyGroup = rootView.findViewById(id);
      if (ivMyGroup == null) {
        break missingId;
      }

      id = R.id.iv_next_contact_device;
      ImageView ivNextContactDevice = rootView.findViewById(id);
      if (ivNextContactDevice == null) {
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

      id = R.id.tv_contact_device;
      TextView tvContactDevice = rootView.findViewById(id);
      if (tvContactDevice == null) {
        break missingId;
      }

      id = R.id.tv_contact_recent_tip;
      TextView tvContactRecentTip = rootView.findViewById(id);
      if (tvContactRecentTip == null) {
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

      return new MainContactFragmentBinding(flRootView, clContactDevice, clContactMyDept,
          clContactMyGroup, clContactOrg, contactRecentUser, customRefreshLayout, flRootView,
          ivContactDevice, ivMyDept, ivMyGroup, ivNextContactDevice, ivNextDept, ivNextGroup,
          ivNextOrg, ivOrg, tvContactDevice, tvContactRecentTip, tvMyDept, tvMyGroup, tvOrg);
    }
    // getResourceName gives the id's package:type/entry name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
