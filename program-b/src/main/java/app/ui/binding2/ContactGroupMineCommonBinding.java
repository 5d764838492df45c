/*
 * Binds the "mine common" fragment layout, giving callers its RelativeLayout root plus a button,
 * two FrameLayouts and a RecyclerView as final fields. inflate inflates the layout, attaches it to
 * the parent only on request, and passes the root to bind. bind checks the four children in a
 * fixed order and stops at the first one that is missing. Callers must keep the layout's root a
 * RelativeLayout, or the final cast fails.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

public final class ContactGroupMineCommonBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.Button btNewAddGroup;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout flStatus;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout flWatermark;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMineCommon;

  public ContactGroupMineCommonBinding(
      @androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull android.widget.Button btNewAddGroup,
      @androidx.annotation.NonNull android.widget.FrameLayout flStatus,
      @androidx.annotation.NonNull android.widget.FrameLayout flWatermark,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvMineCommon) {
    this.rootView = rootView;
    this.btNewAddGroup = btNewAddGroup;
    this.flStatus = flStatus;
    this.flWatermark = flWatermark;
    this.rvMineCommon = rvMineCommon;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ContactGroupMineCommonBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without parent-derived LayoutParams;
    // the caller adds it to a container itself.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ContactGroupMineCommonBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams apply; attachment happens through addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_contact_group_mine_common_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ContactGroupMineCommonBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // The order of the lookups decides which id gets reported: if both fl_status and
    // rv_mine_common are absent, only fl_status is named, because the first break ends the search.
    missingId: {
      id = R.id.bt_new_add_group;
      Button btNewAddGroup = rootView.findViewById(id);
      if (btNewAddGroup == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.fl_watermark;
      FrameLayout flWatermark = rootView.findViewById(id);
      if (flWatermark == null) {
        break missingId;
      }

      id = R.id.rv_mine_common;
      RecyclerView rvMineCommon = rootView.findViewById(id);
      if (rvMineCommon == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied after every child lookup has passed, so a mismatched
      // root type shows up as ClassCastException only when the children are all present.
      return new ContactGroupMineCommonBinding((RelativeLayout) rootView, btNewAddGroup, flStatus,
          flWatermark, rvMineCommon);
    }
    // Converts the int id of the failed lookup into its resource name so the NullPointerException
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
