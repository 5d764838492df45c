/*
 * Holds typed references to the views of the base_control layout, so callers do not need repeated
 * lookups. Both inflate methods build the layout from resources and hand its root to bind. bind
 * finds each required child by id and creates the binding only when all of them are present.
 * Otherwise it throws a NullPointerException that names the first missing id. getRoot returns the
 * root ConstraintLayout that bind received.
 */
package app.mvvm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.base.mvvm.R;
import com.quaralia.base.mvvm.widget.BaseFrameLayout;
import com.quaralia.base.mvvm.widget.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class BaseControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BaseFrameLayout container;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final FrameLayout toolbarExtra;

  @NonNull
  public final ConstraintLayout water;

  @NonNull
  public final MultiStateView multiStateView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public BaseControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseFrameLayout container, @NonNull FrameLayout toolbar,
      @NonNull FrameLayout toolbarExtra, @NonNull FrameLayout water,
      @NonNull ConstraintLayout water_, @NonNull MultiStateView multiStateView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
    this.toolbarExtra = toolbarExtra;
    this.water = water_;
    this.multiStateView = multiStateView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and attached by hand afterwards, while the parent is
    // still passed so the root gets layout params generated for it. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.base_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseControlBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // id is set before each lookup, so a failed lookup breaks out with id still holding the
    // missing view's id. For example, if fl_toolbar is absent, the error names fl_toolbar rather
    // than fl_container. Lookups run in order, so only the first missing view is reported.
    missingId: {
      id = R.id.fl_container;
      BaseFrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.fl_toolbar_extra;
      FrameLayout toolbarExtra = rootView.findViewById(id);
      if (toolbarExtra == null) {
        break missingId;
      }

      id = R.id.fl_water;
      FrameLayout water = rootView.findViewById(id);
      if (water == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException before any
      // later lookup runs.
      ConstraintLayout water_ = (ConstraintLayout) rootView;

      id = R.id.multi_state_view;
      MultiStateView multiStateView = rootView.findViewById(id);
      if (multiStateView == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new BaseControlBinding((ConstraintLayout) rootView, container, toolbar,
          toolbarExtra, water, water_, multiStateView, refreshLayout);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
