/*
 * Inflates or wraps a settings screen and keeps its logout button, setting item list and one text
 * view. bind requires six ids, including iv_icon, tv_appname and view, which the constructor
 * accepts but does not keep. Both inflate overloads go through bind, so a layout missing any of
 * the six fails when the binding is created.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class SystemSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnLogout;

  @NonNull
  public final RecyclerView rvSettingItem;

  @NonNull
  public final TextView tvVersion;

  /**
   * ivIcon, tvAppname and view are parameters only; none of them is stored in a field.
   */
  public SystemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnLogout, @NonNull ImageView ivIcon,
      @NonNull RecyclerView rvSettingItem, @NonNull TextView tvAppname,
      @NonNull TextView tvVersion, @NonNull View view) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.rvSettingItem = rvSettingItem;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static SystemSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The ids are checked in the order written. For example, a tree lacking only view passes five
    // lookups and throws at the last, naming view.
    missingId: {
      id = R.id.btn_logout;
      QMUIRoundButton btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rv_setting_item;
      RecyclerView rvSettingItem = rootView.findViewById(id);
      if (rvSettingItem == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      TextView tvAppname = rootView.findViewById(id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The id named view is read as a plain View, so any widget type with that id satisfies the
      // lookup.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all six
      // lookups.
      return new SystemSettingBinding((ConstraintLayout) rootView, btnLogout, ivIcon, rvSettingItem,
          tvAppname, tvVersion, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated view, and the explicit addView below attaches it only on
    // request.
    View root = inflater.inflate(R.layout.wpl_system_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
