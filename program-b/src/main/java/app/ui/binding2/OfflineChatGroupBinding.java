/*
 * Binds a fragment layout whose LinearLayout root holds a CustomRefreshLayout, an
 * ExpandableListView and a status FrameLayout. The short inflate delegates with no parent. The
 * long form inflates without attaching, adds the root to the parent when asked, and hands the tree
 * to bind. bind searches for customRefreshLayout, elv and fl_status in that order and builds the
 * binding only when all three are found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class OfflineChatGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final ExpandableListView expandableListView;

  @NonNull
  public final FrameLayout statusLayout;

  public OfflineChatGroupBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRefreshLayout customRefreshLayout,
      @NonNull ExpandableListView expandableListView, @NonNull FrameLayout statusLayout) {
    this.rootView = rootView;
    this.customRefreshLayout = customRefreshLayout;
    this.expandableListView = expandableListView;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineChatGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and nothing is attached, so
    // the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineChatGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_offline_chatgroup_fragment, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so a null parent is allowed as long as attachToParent is
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineChatGroupBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.customRefreshLayout;
      // findViewById searches the root itself and its descendants, so the required view may sit at
      // any depth below the root.
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.elv;
      ExpandableListView expandableListView = rootView.findViewById(id);
      if (expandableListView == null) {
        break missingId;
      }

      // The same fl_status id is looked up by MyGroupBinding, and each binding resolves it only
      // within its own root.
      id = R.id.fl_status;
      FrameLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      return new OfflineChatGroupBinding((LinearLayout) rootView, customRefreshLayout,
          expandableListView, statusLayout);
    }
    // Example: if elv is missing, id is R.id.elv and fl_status is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
