/*
 * Inflates or wraps a message notice screen made of a FrameLayout root, a status FrameLayout and a
 * SwipeRecyclerView from the app's own message package. bind looks up the two children, throws if
 * either is absent, and both inflate overloads delegate to it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.message.swiperecyclerview.SwipeRecyclerView;

public final class MessageNoticeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final SwipeRecyclerView rvModule;

  public MessageNoticeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flStatus,
      @NonNull SwipeRecyclerView rvModule) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.rvModule = rvModule;
  }

  @NonNull
  public static MessageNoticeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.fl_status;
      // If fl_status is absent, rv_module is not looked up at all, and the message names
      // fl_status.
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.rv_module;
      // The view under rv_module must be this SwipeRecyclerView class or a subclass, or the
      // assignment throws ClassCastException.
      SwipeRecyclerView rvModule = rootView.findViewById(id);
      if (rvModule == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; another type throws ClassCastException here.
      return new MessageNoticeBinding((FrameLayout) rootView, flStatus, rvModule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new view instead of parent, and the optional add below keeps
    // it that way.
    View root = inflater.inflate(R.layout.wpl_message_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
