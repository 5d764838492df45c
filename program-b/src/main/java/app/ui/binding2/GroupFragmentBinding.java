/*
 * Inflates or wraps a group list fragment and exposes its expandable list, swipe-refresh
 * container, create row and two tab text views. bind searches ten ids in order. fl_status, line
 * and ll_type must exist for bind to succeed, yet the constructor discards them, so the binding
 * keeps seven children plus the root. Both inflate overloads route through bind, so every way of
 * obtaining an instance enforces the same ten checks.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbTextView;

public final class GroupFragmentBinding implements ViewBinding {
  /**
   * This is the same view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ExpandableListView elv;

  @NonNull
  public final LinearLayout llCreate;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final DrawableText tvCreate;

  @NonNull
  public final NbTextView tvMy;

  @NonNull
  public final NbTextView tvPublic;

  @NonNull
  public final View viewSlide;

  /**
   * flStatus, line and llType are received but never assigned, so they are not reachable from this
   * object.
   */
  public GroupFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView elv, @NonNull FrameLayout flStatus, @NonNull View line,
      @NonNull LinearLayout llCreate, @NonNull LinearLayout llType,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull DrawableText tvCreate,
      @NonNull NbTextView tvMy, @NonNull NbTextView tvPublic, @NonNull View viewSlide) {
    this.rootView = rootView;
    this.elv = elv;
    this.llCreate = llCreate;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCreate = tvCreate;
    this.tvMy = tvMy;
    this.tvPublic = tvPublic;
    this.viewSlide = viewSlide;
  }

  /**
   * Lookups stop at the first absent id. For example, if elv is present but fl_status is absent,
   * bind throws with fl_status's resource name after two lookups, and ll_create and the rest are
   * never searched.
   */
  @NonNull
  public static GroupFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The break leaves id holding the failed lookup's id, which the throw below converts to a
    // resource name.
    missingId: {
      id = R.id.elv;
      ExpandableListView elv = rootView.findViewById(id);
      if (elv == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_create;
      LinearLayout llCreate = rootView.findViewById(id);
      if (llCreate == null) {
        break missingId;
      }

      id = R.id.ll_type;
      LinearLayout llType = rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_create;
      // tv_create must hold a DrawableText or a subclass; any other class there fails this
      // assignment with ClassCastException, not the missing-view error.
      DrawableText tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_my;
      NbTextView tvMy = rootView.findViewById(id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.tv_public;
      NbTextView tvPublic = rootView.findViewById(id);
      if (tvPublic == null) {
        break missingId;
      }

      id = R.id.view_slide;
      View viewSlide = rootView.findViewById(id);
      if (viewSlide == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException here, after all ten lookups have passed.
      return new GroupFragmentBinding((LinearLayout) rootView, elv, flStatus, line, llCreate,
          llType, swipeRefreshLayout, tvCreate, tvMy, tvPublic, viewSlide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GroupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated standalone and returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new view; with true it would return parent, and bind would
    // search the wrong root.
    View root = inflater.inflate(R.layout.wpl_group_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
