/*
 * Binds the message_top_window layout, whose root is a FrameLayout holding a MaxHeightRecyclerView
 * and a TextView. bind looks up rv and then tv_delete, and throws a NullPointerException naming
 * the first absent ID. Otherwise it casts the root and builds the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.contact.MaxHeightRecyclerView;

public final class MessageTopWindowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final TextView tvDelete;

  public MessageTopWindowBinding(@NonNull FrameLayout rootView,
      @NonNull MaxHeightRecyclerView recyclerView, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTopWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageTopWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the FrameLayout root itself, which bind needs; a given parent
    // only contributes layout params here.
    View root = inflater.inflate(R.layout.message_top_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTopWindowBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // The ID is rv while the field is recyclerView, so a failure message names rv.
      id = R.id.rv;
      MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed.
      return new MessageTopWindowBinding((FrameLayout) rootView, recyclerView, tvDelete);
    }
    // getResourceName turns the failing ID into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
