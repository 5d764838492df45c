/*
 * Binds the wpl_activity_notice_multiple layout, whose root must be a ConstraintLayout, to typed
 * fields. The inflate overloads create the view tree and hand its root to bind. bind looks up five
 * ids in a fixed order and constructs the binding only when none of them is null. A missing id
 * ends the lookups and raises an exception naming that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.message.swiperecyclerview.SwipeRecyclerView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class NoticeMultipleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  /**
   * Typed as the app's SwipeRecyclerView, so the layout must use that class under rv_notice, not a
   * plain RecyclerView.
   */
  @NonNull
  public final SwipeRecyclerView rvNotice;

  @NonNull
  public final TextView tvAllIgnore;

  @NonNull
  public final View viewTouch;

  public NoticeMultipleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomRefreshLayout customRefreshLayout, @NonNull SwipeRecyclerView rvNotice,
      @NonNull TextView tvAllIgnore, @NonNull TextView tvNoticeName, @NonNull View viewTouch) {
    this.rootView = rootView;
    this.customRefreshLayout = customRefreshLayout;
    this.rvNotice = rvNotice;
    this.tvAllIgnore = tvAllIgnore;
    this.viewTouch = viewTouch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching takes layout params from it; the attach itself is
    // done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_activity_notice_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeMultipleBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one is named in the exception below.
    int id;
    // The order matters for the message. With rv_notice and view_touch both absent, id is
    // R.id.rv_notice at the break, because rv_notice is checked second and view_touch last.
    missingId: {
      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_notice;
      // A plain RecyclerView under rv_notice throws ClassCastException at this assignment instead
      // of reaching the null check.
      SwipeRecyclerView rvNotice = rootView.findViewById(id);
      if (rvNotice == null) {
        break missingId;
      }

      id = R.id.tv_all_ignore;
      TextView tvAllIgnore = rootView.findViewById(id);
      if (tvAllIgnore == null) {
        break missingId;
      }

      id = R.id.tv_notice_name;
      TextView tvNoticeName = rootView.findViewById(id);
      if (tvNoticeName == null) {
        break missingId;
      }

      id = R.id.view_touch;
      View viewTouch = rootView.findViewById(id);
      if (viewTouch == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's top view is a ConstraintLayout.
      return new NoticeMultipleBinding((ConstraintLayout) rootView, customRefreshLayout, rvNotice,
          tvAllIgnore, tvNoticeName, viewTouch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
